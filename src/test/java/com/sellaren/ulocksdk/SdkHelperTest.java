/*
 * Robolectric tests of small SDK helpers that need no device or server: byte swapping, sorting
 * pairs that hold nulls, the debug log switch, the two sets of response codes, parsing of a body
 * that is not JSON, and the layout of an unencrypted message. Tests that change global state, the
 * log switch and the code set, put it back in a finally block so later tests start from the same
 * values.
 */
package com.sellaren.ulocksdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sellaren.ulocksdk.util.ByteTools;
import com.sellaren.ulocksdk.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.DebugLog;
import unnamed.EncryptedMessage;
import unnamed.GatewayDevice;
import unnamed.GatewayRequest;
import unnamed.ResponseCodes;
import unnamed.SimpleResponse;
import unnamed.SsidParam;
import unnamed.VerifyGuestRequest;
import unnamed.VerifyGuestResponse;

/** The SDK's pure helpers: byte tools, pairs, the debug log, response codes, response parsing and messages. */
@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
    @Test
    public void swapsThePairsOfAnyLength() {
        // The word swap exchanges the two bytes of each pair: {1,2,3,4} becomes {2,1,4,3}.
        assertArrayEquals(new byte[]{2, 1, 4, 3}, ByteTools.revertBytesForWord(new byte[]{1, 2, 3, 4}));
        // With an odd length the trailing byte stays where it is: {1,2,3} becomes {2,1,3}.
        assertArrayEquals(new byte[]{2, 1, 3}, ByteTools.revertByte(new byte[]{1, 2, 3}));
    }

    @Test
    public void sortsPairsWithNullValues() {
        List<Pair> pairs = new ArrayList<>();
        // Two null values and two strings in descending order, so both the comparator and the sort
        // meet nulls.
        for (String value : Arrays.asList(null, "b", null, "a")) {
            Pair pair = new Pair();
            pair.value1 = value;
            pairs.add(pair);
        }
        // Two null values compare as equal.
        assertEquals(0, new Pair.ValueComparator().compare(pairs.get(0), pairs.get(2)));
        Pair.sortByValue1(pairs);
        // After sorting, the two non-null values come first in ascending order, which leaves the
        // nulls at indexes 2 and 3.
        assertEquals("a", pairs.get(0).value1);
        assertEquals("b", pairs.get(1).value1);
    }

    @Test
    public void debugLogTurnsOffAndWarnsWithAnyNumberOfParts() {
        // The enabled flag is global, so it is saved first and restored whether or not the
        // assertion fails.
        boolean was = DebugLog.isEnabled();
        try {
            DebugLog.enable(false);
            assertFalse(DebugLog.isEnabled());
        } finally {
            DebugLog.enable(was);
        }
        // Two message parts are passed after the switch is restored; the check is only that the
        // call returns without throwing.
        DebugLog.warningVarargs("SdkHelperTest", "two ", "parts");
    }

    @Test
    public void codeMessagesFollowTheCodeSetInForce() {
        // With the old code set in force, the not-logged-in code has a message.
        assertNotNull(ResponseCodes.getInstance().getResponseMessage(ResponseCodes.NOT_LOGIN_YET));
        try {
            // Switching sets changes the constant's own value, from 10 to 1101, so it has to be
            // read after the switch.
            ResponseCodes.setUseOldVersionCodes(false);
            assertEquals(1101, ResponseCodes.NOT_LOGIN_YET);
            assertNotNull(ResponseCodes.getInstance().getResponseMessage(ResponseCodes.NOT_LOGIN_YET));
        } finally {
            ResponseCodes.setUseOldVersionCodes(true);
        }
        assertEquals(10, ResponseCodes.NOT_LOGIN_YET);
    }

    @Test
    public void aBodyThatIsNoJsonObjectIsAParseError() {
        // Plain text such as "Bad Gateway" is not a JSON object, and both response types report -1
        // for it instead of throwing.
        GatewayDevice gateway = new GatewayDevice("GW1".getBytes(), new byte[]{1, 2}, new byte[16], "app");
        SimpleResponse deleted = new SimpleResponse(new GatewayRequest(gateway), gateway, "Bad Gateway");
        assertEquals(-1, deleted.getCode());
        VerifyGuestResponse verified = new VerifyGuestResponse(new VerifyGuestRequest("0a01", "code"), "0a01", "Bad Gateway");
        assertEquals(-1, verified.ack);
    }

    @Test
    public void aMessageWithoutARandomCodeCarriesThePlainKey() {
        byte[] key = new byte[16];
        // Setting one byte means the copied range can only match if the key bytes really arrive at
        // offsets 2 to 17.
        key[0] = 7;
        // A null random code yields a message whose first byte is 15 and whose 16 key bytes appear
        // unchanged from offset 2.
        byte[] data = new EncryptedMessage(null, key, Arrays.asList(new SsidParam("a"))).getData();
        assertEquals(15, data[0]);
        assertArrayEquals(key, Arrays.copyOfRange(data, 2, 18));
    }
}
