/*
 * Parses a raw BLE advertisement into fields and carries it as a Parcelable. parse splits the
 * bytes into length-type-value records and keeps the type 3 record as productKey. It goes on only
 * when matchesProductKey accepts that key; records of type 9 and -1 then fill vendorData and
 * advertisedPayload. A 10-byte payload is split into serviceData plus an 8-byte payload, and
 * hasNonZeroStatus and getLockType read only that 8-byte form.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public final class AdvertisementData implements Parcelable
{
    public String address;

    public byte[] productKey;
    public byte[] advertisedPayload;

    public byte[] vendorData;
    public int rssi;
    public long timestamp;

    public byte[] serviceData;
    int dataLength;
    byte[] rawData;

    public static final Creator<AdvertisementData> CREATOR = new
        RecordParcelCreator();

    /**
     * Reference keys for matchesProductKey: a type 3 record must equal one of these byte for byte,
     * and its length picks the table.
     */
    private static final byte[] expectedKey16 = new byte[]
    {
        0x4E, 0x7B, (byte)0xDD, 0x6E,
        0x58, (byte)0x94, 0x47, (byte)0xB0,
        (byte)0xCC, 0x4B, 0x79, 0x50,
        0x01, 0x00, 06, (byte)0xE9
    };

    private static final byte[] expectedKey4 = new byte[]
    {
        (byte)0xB1, (byte)0xFE,
        (byte)0xE7, (byte)0xFE
    };

    @Override
    public final void writeToParcel(
        Parcel out,
        int flags)
    {
        // Only rawData, rssi and address go into the parcel, in this order, and the parsed fields
        // are not written. rawData stays null until parse has run.
        out.writeInt(this.rawData.length);
        out.writeByteArray(this.rawData);
        out.writeInt(this.rssi);
        out.writeString(this.address);
    }

    private boolean matchesProductKey()
    {
        int keyLength = this.productKey.length;
        // Only lengths 16 and 4 can match; any other length, 0 included, is rejected.
        if (keyLength == 16)
        {
            for (int i = 0; i < keyLength; i ++)
            {
                if (this.productKey[i] != expectedKey16[i])
                {
                    return false;
                }
            }
        }
        else if (keyLength == 4)
        {
            for (int i = 0; i < keyLength; i ++)
            {
                if (this.productKey[i] != expectedKey4[i])
                {
                    return false;
                }
            }
        }
        else
        {
            return false;
        }

        return true;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    public final void parse(byte[] advData)
    {
        this.dataLength = advData.length;
        this.rawData = advData;

        // Records are keyed by their type byte, so a repeated type overwrites the earlier record.
        Map<Byte, byte[]> parsed = new HashMap();

        int index = 0;
        while(index < advData.length)
        {
            // Retrieve length.
            int fieldLength = advData[index] & 0xFF;
            if(fieldLength == 0)
            {
                // An 0 means the end of AD data.
                break;
            }

            index ++;
            if(index >= advData.length)
            {
                break;
            }

            byte typeCode = advData[index];

            // Byte array to collect values.
            byte[] value = null;
            // A length of 1 is a type byte with no data and is stored with a null value; index
            // then moves past the type byte onto the next length byte.
            if (fieldLength == 1)
            {
                parsed.put(typeCode, value);
                index +=fieldLength;

                continue;
            }

            // To test if we meet the end of bytes.
            index += fieldLength - 1;
            if(index >= advData.length)
            {
                break;
            }
            value = new byte[fieldLength - 1];
            // index now sits on the record's last byte, so the data starts fieldLength - 2 bytes
            // earlier. Example: bytes 02 01 06 give fieldLength 2 and type 0x01 at index 1. index
            // becomes 2, one byte is copied from 2, the value is {06}, and the next record starts
            // at 3.
            System.arraycopy(advData, (index -(fieldLength - 2)), value, 0, value.length);
            parsed.put(typeCode, value);

            index ++;
        }

        // Without a type 3 record, or when it fails to match, parse returns early and leaves
        // vendorData, advertisedPayload and serviceData as they were.
        this.productKey = parsed.get((byte)3);
        if(this.productKey == null)
        {
            return;
        }

        // Checks if the product key matches.
        if(!matchesProductKey())
        {
            this.productKey = null;
            return;
        }

        this.vendorData = parsed.get((byte)9);
        this.advertisedPayload = parsed.get((byte)-1);

        // To parse the service data.
        if (this.advertisedPayload != null && this.advertisedPayload.length == 10)
        {
            this.serviceData = new byte[2];
            // Example: payload {a0,a1,s0,s1,b4,b5,b6,b7,b8,b9} becomes serviceData {s0,s1} and
            // advertisedPayload {a0,a1,b4,...,b9}, so later readers see 8 bytes.
            byte[] value = new byte[(this.advertisedPayload.length -2)];
            value[0] = this.advertisedPayload[0];
            value[1] = this.advertisedPayload[1];

            this.serviceData[0] = advertisedPayload[2];
            this.serviceData[1] = advertisedPayload[3];

            value[2] = advertisedPayload[4];
            value[3] = advertisedPayload[5];
            value[4] = advertisedPayload[6];
            value[5] = advertisedPayload[7];

            value[6] = advertisedPayload[8];
            value[7] = advertisedPayload[9];

            this.advertisedPayload = value;
        }
        else
        {
            this.serviceData = null;
        }
    }

    public final boolean hasNonZeroStatus()
    {
        // True only for an 8-byte payload in which any of bytes 2 to 7 is non-zero; bytes 0 and 1
        // are not checked.
        if (this.advertisedPayload == null
        || this.advertisedPayload.length != 8)
        {
            return false;
        }

        for (int i = 2; i < 8; i ++)
        {
            if (this.advertisedPayload[i] != 0)
                return true;
        }

        return false;
    }

    public final int getLockType()
    {
        // Gives 0 unless the payload has 8 bytes, and otherwise 2 when byte 1 is 0xFE and 1 for
        // any other value.
        if (this.advertisedPayload == null
        || this.advertisedPayload.length != 8)
        {
            return 0;
        }

        return advertisedPayload[1] == (byte)0xFE ? 2 : 1;
    }
}
