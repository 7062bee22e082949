/*
 * Assigns the newer numeric code set to the static fields of ResponseCodes. ResponseCodes calls it
 * first on each refresh, and LegacyResponseCodesInitializer may then overwrite most of these
 * fields. Many lines assign UNSPECIFIED_CODE in turn, so only its last assignment, 99999, remains
 * once the method returns. Codes that ResponseCodes gives no message, such as CODE_1201 or
 * CODE_1504, reach ApiResponse.getErrorMessage as unspecified unless resolveMessage supplies a
 * text.
 */
package unnamed;

/**
 * The initializer for new server response codes.
 *
 */
public class NewResponseCodesInitializer 
{
    private static final String LOG_TAG = NewResponseCodesInitializer.class.getSimpleName();

    public static void initialize()
    {
        // Logs at info level on every call, which happens each time ResponseCodes refreshes its
        // messages.
        DebugLog.info(LOG_TAG, "Initializing...");
        
        // OK and WRONG_ACTION_OR_MISSING_PARAMETER get the same values as in the legacy set, 0 and
        // 404, so applying the legacy codes leaves them unchanged.
        ResponseCodes.OK = 0;
        
        ResponseCodes.WRONG_ACTION_OR_MISSING_PARAMETER = 404;
        
        // CODE_999 is 999 here and 30 in the legacy set.
        ResponseCodes.CODE_999 = 999;
        
        ResponseCodes.DB_FAILED = 1001;
        
        // Each UNSPECIFIED_CODE line replaces the previous value, so 1002, 1003 and the later
        // values each last only until the next such line.
        ResponseCodes.UNSPECIFIED_CODE = 1002;
        
        ResponseCodes.UNSPECIFIED_CODE = 1003;
        
        // User related operations
        ResponseCodes.NOT_LOGIN_YET = 1101;
        
        // These user codes, together with CODE_10000 to CODE_10003, are the ones
        // ApiResponse.isKnownError compares against; with the legacy set applied,
        // LOGIN_IN_ANOTHER_DEVICE becomes 11 instead of 1102.
        ResponseCodes.LOGIN_IN_ANOTHER_DEVICE = 1102;
        
        ResponseCodes.NO_SUCH_USER = 1103;
        
        ResponseCodes.USER_REGISTER_REPEATEDLY = 1104;
        
        ResponseCodes.USER_ERROR_OR_PASSWORD_ERROR = 1105;
        
        ResponseCodes.UNSPECIFIED_CODE = 1106;
        
        ResponseCodes.UNSPECIFIED_CODE = 1107;
        
        ResponseCodes.UNSPECIFIED_CODE = 1108;
        
        ResponseCodes.UNSPECIFIED_CODE = 1150;
        
        ResponseCodes.UNSPECIFIED_CODE = 1151;
        
        ResponseCodes.UNSPECIFIED_CODE = 1152;
        
        ResponseCodes.UNSPECIFIED_CODE = 1153;
        
        ResponseCodes.UNSPECIFIED_CODE = 1154;

        ResponseCodes.UNSPECIFIED_CODE = 1155;
        
        ResponseCodes.UNSPECIFIED_CODE = 1156;
        
        ResponseCodes.UNSPECIFIED_CODE = 1157;
        
        ResponseCodes.UNSPECIFIED_CODE = 1158;
        
        ResponseCodes.UNSPECIFIED_CODE = 1159;
        
        ResponseCodes.UNSPECIFIED_CODE = 1160;
        
        ResponseCodes.UNSPECIFIED_CODE = 1161;
        
        ResponseCodes.UNSPECIFIED_CODE = 1162;
        
        // CODE_1201 and CODE_1202 have no message entry in ResponseCodes, so getErrorMessage
        // formats the unspecified-code text with their number.
        ResponseCodes.CODE_1201 = 1201;
        
        ResponseCodes.CODE_1202 = 1202;
        
        // ekey operations
        ResponseCodes.GUEST_EKEY_EXPIRED = 1301;
        
        // The legacy set turns 1301 and 1302 into 40 and 41.
        ResponseCodes.GUEST_EKEY_INVALID = 1302;
        
        ResponseCodes.UNSPECIFIED_CODE = 1303;
        
        ResponseCodes.UNSPECIFIED_CODE = 1304;

        ResponseCodes.UNSPECIFIED_CODE = 1305;
        
        ResponseCodes.UNSPECIFIED_CODE = 1306;
        
        ResponseCodes.UNSPECIFIED_CODE = 1307;
        
        ResponseCodes.UNSPECIFIED_CODE = 1308;
        
        ResponseCodes.UNSPECIFIED_CODE = 1309;
        
        ResponseCodes.UNSPECIFIED_CODE = 1310;
        
        ResponseCodes.UNSPECIFIED_CODE = 1311;

        ResponseCodes.UNSPECIFIED_CODE = 1312;
        
        ResponseCodes.UNSPECIFIED_CODE = 1313;
        
        ResponseCodes.UNSPECIFIED_CODE = 1314;
        
        ResponseCodes.UNSPECIFIED_CODE = 1315;
        
        ResponseCodes.UNSPECIFIED_CODE = 1316;
        
        ResponseCodes.UNSPECIFIED_CODE = 1317;

        ResponseCodes.UNSPECIFIED_CODE = 1318;
        
        ResponseCodes.UNSPECIFIED_CODE = 1350;
        
        ResponseCodes.UNSPECIFIED_CODE = 1351;
        
        ResponseCodes.UNSPECIFIED_CODE = 1352;
        
        ResponseCodes.UNSPECIFIED_CODE = 1353;

        ResponseCodes.UNSPECIFIED_CODE = 1354;
        
        ResponseCodes.UNSPECIFIED_CODE = 1355;
        
        ResponseCodes.UNSPECIFIED_CODE = 1356;
        
        ResponseCodes.UNSPECIFIED_CODE = 1357;
        
        ResponseCodes.UNSPECIFIED_CODE = 1358;
        
        ResponseCodes.UNSPECIFIED_CODE = 1359;

        ResponseCodes.UNSPECIFIED_CODE = 1360;
        
        ResponseCodes.UNSPECIFIED_CODE = 1361;
        
        ResponseCodes.UNSPECIFIED_CODE = 1362;
        
        ResponseCodes.UNSPECIFIED_CODE = 1363;
        
        ResponseCodes.UNSPECIFIED_CODE = 1364;

        ResponseCodes.UNSPECIFIED_CODE = 1365;
        
        ResponseCodes.UNSPECIFIED_CODE = 1366;
        
        // Message and Verification Code operations
        ResponseCodes.VERIFY_CODE_SEND_FAILED = 1401;
        
        ResponseCodes.VERIFY_CODE_VERIFY_ERROR = 1402;
        
        // The legacy set maps the three verification codes 1401 to 1403 onto 51 to 53.
        ResponseCodes.VERIFY_CODE_GET_FREQUENTLY = 1403;
        
        ResponseCodes.UNSPECIFIED_CODE = 1450;
        
        // Lock operations
        ResponseCodes.LOCK_ERROR_DUPLICATED = 1501;
        
        ResponseCodes.LOCK_ERROR_OR_PERMISSION_ERROR = 1502;
        
        ResponseCodes.NO_SUCH_LOCK = 1503;
        
        // CODE_1504 and CODE_1505 also have no message entry, so they take the unspecified-code
        // text.
        ResponseCodes.CODE_1504 = 1504;
        
        ResponseCodes.CODE_1505 = 1505;
        
        ResponseCodes.LOCK_ERROR_OR_EKEY_ERROR = 1506;
        
        ResponseCodes.UNSPECIFIED_CODE = 1507;
        
        ResponseCodes.UNSPECIFIED_CODE = 1508;
        
        // NO_LOCK_URL is 1509 here and 68 in the legacy set.
        ResponseCodes.NO_LOCK_URL = 1509;        
        
        ResponseCodes.UNSPECIFIED_CODE = 1510;
        
        ResponseCodes.UNSPECIFIED_CODE = 1511;
        
        // LOCK_CODE_1512 is set only in this set, so it stays 1512 even after the legacy codes are
        // applied.
        ResponseCodes.LOCK_CODE_1512 = 1512;
        
        ResponseCodes.UNSPECIFIED_CODE = 1513;
        
        ResponseCodes.UNSPECIFIED_CODE = 1550;
        
        ResponseCodes.UNSPECIFIED_CODE = 1551;
        
        ResponseCodes.UNSPECIFIED_CODE = 1552;
        
        ResponseCodes.UNSPECIFIED_CODE = 1553;
        
        ResponseCodes.UNSPECIFIED_CODE = 1554;

        ResponseCodes.UNSPECIFIED_CODE = 1555;
        
        ResponseCodes.UNSPECIFIED_CODE = 1556;
        
        ResponseCodes.UNSPECIFIED_CODE = 1557;
        
        // Guest ekey operations
        ResponseCodes.RECEIVER_NOT_REGISTER = 1601;
        
        // Under the legacy set the receiver codes 1601 to 1603 become 90 to 92.
        ResponseCodes.RECEIVER_ROLE_ERROR = 1602;
        
        ResponseCodes.RECEIVER_HAS_EKEY_ALREADY = 1603;
        
        ResponseCodes.UNSPECIFIED_CODE = 1604;
        
        ResponseCodes.UNSPECIFIED_CODE = 1605;
        
        // Application related errors
        ResponseCodes.PHONE_NUM_NOT_EXIST = 1701;
        
        ResponseCodes.UNSPECIFIED_CODE = 1702;
        
        // APP_VERSION_TOO_LOW and APP_VERSION_TOO_LOW_LEGACY both become 1801, so with only this
        // set in effect both message entries in ResponseCodes write the same key with the same
        // text.
        ResponseCodes.APP_VERSION_TOO_LOW = 1801;
        
        ResponseCodes.APP_VERSION_TOO_LOW_LEGACY = 1801;
        
        ResponseCodes.UNSPECIFIED_CODE = 1850;
        
        // CODE_1901 is 80 under the legacy set.
        ResponseCodes.CODE_1901 = 1901;
        
        ResponseCodes.UNSPECIFIED_CODE = 2050;
        
        ResponseCodes.UNSPECIFIED_CODE = 2051;
        
        ResponseCodes.UNSPECIFIED_CODE = 2101;
        
        ResponseCodes.UNSPECIFIED_CODE = 2102;
        
        ResponseCodes.UNSPECIFIED_CODE = 2150;
        
        ResponseCodes.UNSPECIFIED_CODE = 2201;
        
        ResponseCodes.UNSPECIFIED_CODE = 2350;
        
        ResponseCodes.UNSPECIFIED_CODE = 2351;
        
        ResponseCodes.UNSPECIFIED_CODE = 2352;
        
        ResponseCodes.UNSPECIFIED_CODE = 2401;
        
        ResponseCodes.UNSPECIFIED_CODE = 2402;
        
        ResponseCodes.UNSPECIFIED_CODE = 9999;
        
        // CODE_10000 through CODE_10003 are assigned only here and count as known errors in
        // ApiResponse.isKnownError whichever set is active.
        ResponseCodes.CODE_10000 = 10000;
        
        ResponseCodes.CODE_10001 = 10001;
        
        ResponseCodes.CODE_10002 = 10002;
        
        ResponseCodes.CODE_10003 = 10003;
        
        ResponseCodes.UNSPECIFIED_CODE = 10004;
        
        // The last assignment to UNSPECIFIED_CODE, so its final value is 99999, the same as in the
        // legacy set.
        ResponseCodes.UNSPECIFIED_CODE = 99999;
    }
}
