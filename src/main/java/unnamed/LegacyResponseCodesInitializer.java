/*
 * Assigns the older numeric code set to the static fields of ResponseCodes, overwriting whatever
 * they held. ResponseCodes runs it after NewResponseCodesInitializer when its legacy flag is set,
 * so every field named here takes the value below, while fields left alone, such as LOCK_CODE_1512
 * and CODE_10000 through CODE_10003, keep their new values.
 */
package unnamed;

/**
 * The initializer for legacy server response codes.
 *
 */
public class LegacyResponseCodesInitializer 
{
    private static final String LOG_TAG = LegacyResponseCodesInitializer.class.getSimpleName();

    public static void initialize()
    {
        DebugLog.info(LOG_TAG, "Initializing...");
        
        ResponseCodes.OK = 0;
        
        ResponseCodes.DB_FAILED = 1;
        
        ResponseCodes.NOT_LOGIN_YET = 10;
        
        ResponseCodes.LOGIN_IN_ANOTHER_DEVICE = 11;
        
        ResponseCodes.NO_SUCH_USER = 12;
        
        ResponseCodes.USER_REGISTER_REPEATEDLY = 13;
        
        ResponseCodes.USER_ERROR_OR_PASSWORD_ERROR = 14;
        
        ResponseCodes.CODE_1201 = 20;
        
        ResponseCodes.CODE_1202 = 21;
        
        ResponseCodes.CODE_999 = 30;
        
        ResponseCodes.GUEST_EKEY_EXPIRED = 40;
        
        ResponseCodes.GUEST_EKEY_INVALID = 41;
        
        ResponseCodes.VERIFY_CODE_SEND_FAILED = 51;
        
        ResponseCodes.VERIFY_CODE_VERIFY_ERROR = 52;
        
        ResponseCodes.VERIFY_CODE_GET_FREQUENTLY = 53;
        
        ResponseCodes.LOCK_ERROR_DUPLICATED = 60;
        
        ResponseCodes.LOCK_ERROR_OR_PERMISSION_ERROR = 61;
        
        ResponseCodes.NO_SUCH_LOCK = 62;
        
        ResponseCodes.CODE_1504 = 63;
        
        ResponseCodes.CODE_1505 = 64;
        
        ResponseCodes.LOCK_ERROR_OR_EKEY_ERROR = 65;
        
        ResponseCodes.NO_LOCK_URL = 68;
        
        ResponseCodes.CODE_1901 = 80;
        
        ResponseCodes.RECEIVER_NOT_REGISTER = 90;
        
        ResponseCodes.RECEIVER_ROLE_ERROR = 91;
        
        ResponseCodes.RECEIVER_HAS_EKEY_ALREADY = 92;
        
        ResponseCodes.PHONE_NUM_NOT_EXIST = 100;
        
        ResponseCodes.APP_VERSION_TOO_LOW = 101;
        
        // APP_VERSION_TOO_LOW_LEGACY gets 110, apart from APP_VERSION_TOO_LOW's 101, so
        // ResponseCodes stores a message under each of the two codes.
        ResponseCodes.APP_VERSION_TOO_LOW_LEGACY = 110;
        
        ResponseCodes.WRONG_ACTION_OR_MISSING_PARAMETER = 404;
        
        // UNSPECIFIED_CODE ends as 99999 under both code sets.
        ResponseCodes.UNSPECIFIED_CODE = 99999;
    }
}
