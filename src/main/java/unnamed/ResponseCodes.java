package unnamed;

import com.sellaren.ulocksdk.ULockAPIStrings;

import java.util.HashMap;

/**
 * Response code definitions for JSON web service.
 * 
 */
@SuppressWarnings("unused")
public class ResponseCodes 
{
    private static final String LOG_TAG = ResponseCodes.class.getSimpleName();
    
    /// Singleton instance of this class.
    // Created before useOldVersionCodes is assigned, so its first refresh runs with the flag still false;
    // the static block below refreshes it again.
    private static ResponseCodes INSTANCE = new ResponseCodes();
    
    /**
     * Read by refreshResponseMessages to decide whether the legacy values overwrite the new ones.
     */
    private static boolean useOldVersionCodes = true;
    
    private HashMap<Integer, String> responseMessages;
    
    // Define response code
    public static int OK, DB_FAILED, NOT_LOGIN_YET, LOGIN_IN_ANOTHER_DEVICE, NO_SUCH_USER, USER_REGISTER_REPEATEDLY, USER_ERROR_OR_PASSWORD_ERROR,
    CODE_1201, CODE_1202, CODE_999, GUEST_EKEY_EXPIRED, GUEST_EKEY_INVALID, VERIFY_CODE_SEND_FAILED, VERIFY_CODE_VERIFY_ERROR, VERIFY_CODE_GET_FREQUENTLY, 
    LOCK_ERROR_DUPLICATED, LOCK_ERROR_OR_PERMISSION_ERROR, NO_SUCH_LOCK, CODE_1504, CODE_1505, LOCK_ERROR_OR_EKEY_ERROR, NO_LOCK_URL, CODE_1901,
    RECEIVER_NOT_REGISTER, RECEIVER_ROLE_ERROR, RECEIVER_HAS_EKEY_ALREADY, 
    PHONE_NUM_NOT_EXIST, APP_VERSION_TOO_LOW, 
    APP_VERSION_TOO_LOW_LEGACY, /// legacy code 110 instead of 101.
    WRONG_ACTION_OR_MISSING_PARAMETER, 
    LOCK_CODE_1512,
    UNSPECIFIED_CODE, 
    CODE_10000, 
    CODE_10001, 
    CODE_10002, 
    CODE_10003;
    
    /**
     * This block runs after INSTANCE and the flag are initialized. It applies the new codes, then,
     * with the flag true, the legacy codes, which overwrite every field they assign. Fields the
     * legacy set leaves alone, such as CODE_10000 or LOCK_CODE_1512, keep their new values. For
     * example, NOT_LOGIN_YET ends as 10, not 1101. INSTANCE's messages are then keyed on the same
     * codes.
     */
    static 
    {
        NewResponseCodesInitializer.initialize();
        
        if (useOldVersionCodes)
        {
            LegacyResponseCodesInitializer.initialize();
        }
        
        INSTANCE.refreshResponseMessages();
    }

    /**
     * Gets the singleton instance of this class.
     * 
     * @return The singleton instance of this class.
     */
    public static ResponseCodes getInstance()
    {
        return INSTANCE;
    }
    		
    private ResponseCodes()
    {
        this.responseMessages = new HashMap<Integer, String>();
        
        // The map is filled during construction. refreshResponseMessages assigns the code fields
        // itself before reading them.
        this.refreshResponseMessages();
    }
    
    public static void setUseOldVersionCodes(boolean useOldVersionCodes)
    {
        if (DebugLog.isEnabled())
        {
            DebugLog.info(LOG_TAG, "setUseOldVersionCodes: " + useOldVersionCodes);
        }
        
        ResponseCodes.useOldVersionCodes = useOldVersionCodes;
        
        if (ResponseCodes.INSTANCE != null)
        {
            ResponseCodes.INSTANCE.refreshResponseMessages();
        }
    }
    
    private void refreshResponseMessages()
    {
        // The initializers must run before the puts below, because each map key is read from a
        // code field at put time.
        NewResponseCodesInitializer.initialize();
        
        if (ResponseCodes.useOldVersionCodes)
        {
            LegacyResponseCodesInitializer.initialize();
        }
        
        if (DebugLog.isEnabled())
        {
            DebugLog.info(LOG_TAG, "Refreshing response code, useOldVersionCodes: " + ResponseCodes.useOldVersionCodes);
        }
        
        // Each put takes the field's current int value as its key, so the map reflects the code
        // set applied just above.
        this.responseMessages.put(0, ULockAPIStrings.getStringResource("HttpResponseOK"));
        this.responseMessages.put(ResponseCodes.DB_FAILED, ULockAPIStrings.getStringResource("HttpResponseDBFailed"));
        this.responseMessages.put(ResponseCodes.NOT_LOGIN_YET, ULockAPIStrings.getStringResource("HttpResponseNotLoginYet"));
        this.responseMessages.put(ResponseCodes.LOGIN_IN_ANOTHER_DEVICE, ULockAPIStrings.getStringResource("HttpResponseLoginInAnotherDevice"));
        this.responseMessages.put(ResponseCodes.NO_SUCH_USER, ULockAPIStrings.getStringResource("HttpResponseNoSuchUser"));
        this.responseMessages.put(ResponseCodes.USER_REGISTER_REPEATEDLY, ULockAPIStrings.getStringResource("HttpResponseUserRegisterRepeatly"));
        this.responseMessages.put(ResponseCodes.USER_ERROR_OR_PASSWORD_ERROR, ULockAPIStrings.getStringResource("HttpResponseUserErrorOrPasswordError"));
        this.responseMessages.put(ResponseCodes.GUEST_EKEY_EXPIRED, ULockAPIStrings.getStringResource("HttpResponseGuestEkeyExpired"));
        this.responseMessages.put(ResponseCodes.GUEST_EKEY_INVALID, ULockAPIStrings.getStringResource("HttpResponseGuestEkeyInvalid"));
        this.responseMessages.put(ResponseCodes.VERIFY_CODE_SEND_FAILED, ULockAPIStrings.getStringResource("HttpResponseVerifyCodeSendFailed"));
        this.responseMessages.put(ResponseCodes.VERIFY_CODE_VERIFY_ERROR, ULockAPIStrings.getStringResource("HttpResponseVerifyCodeVerifyError"));
        this.responseMessages.put(ResponseCodes.VERIFY_CODE_GET_FREQUENTLY, ULockAPIStrings.getStringResource("HttpResponseVerifyCodeGetFrequently"));
        this.responseMessages.put(ResponseCodes.LOCK_ERROR_DUPLICATED, ULockAPIStrings.getStringResource("HttpResponseLockErrorDuplicated"));
        this.responseMessages.put(ResponseCodes.LOCK_ERROR_OR_PERMISSION_ERROR, ULockAPIStrings.getStringResource("HttpResponseLockErrorOrPermissionError"));
        this.responseMessages.put(ResponseCodes.NO_SUCH_LOCK, ULockAPIStrings.getStringResource("HttpResponseNoSuchLock"));
        this.responseMessages.put(ResponseCodes.LOCK_ERROR_OR_EKEY_ERROR, ULockAPIStrings.getStringResource("HttpResponseLockErrorOrEkeyError"));
        this.responseMessages.put(ResponseCodes.NO_LOCK_URL, ULockAPIStrings.getStringResource("HttpResponseNoLockURL"));
        this.responseMessages.put(ResponseCodes.RECEIVER_NOT_REGISTER, ULockAPIStrings.getStringResource("HttpResponseReceiverNotRegister"));
        this.responseMessages.put(ResponseCodes.RECEIVER_ROLE_ERROR, ULockAPIStrings.getStringResource("HttpResponseReceiverRoleError"));
        this.responseMessages.put(ResponseCodes.RECEIVER_HAS_EKEY_ALREADY, ULockAPIStrings.getStringResource("HttpResponseReceiverHasEkeyAlready"));
        this.responseMessages.put(ResponseCodes.PHONE_NUM_NOT_EXIST, ULockAPIStrings.getStringResource("HttpResponsePhoneNumNotExist"));
        // In the new set both version codes are 1801, so these two puts share one key. In the
        // legacy set, 101 and 110 get the same message.
        this.responseMessages.put(ResponseCodes.APP_VERSION_TOO_LOW, ULockAPIStrings.getStringResource("HttpResponseAppVersionTooLow"));
        this.responseMessages.put(ResponseCodes.APP_VERSION_TOO_LOW_LEGACY, ULockAPIStrings.getStringResource("HttpResponseAppVersionTooLow"));
        this.responseMessages.put(ResponseCodes.WRONG_ACTION_OR_MISSING_PARAMETER, ULockAPIStrings.getStringResource("HttpResponseWrongActionOrMissingParameter"));
    }

    /**
     * Gets message by specified response code.
     * 
     * @param responseCode The response code to check with.
     * 
     * @return Response message by specified response code.
     */
    public final String getResponseMessage(int responseCode)
    {
        // Returns null for a code with no entry, and ApiResponse then falls back to a generic
        // message.
        return this.responseMessages.get(responseCode);
    }
}
