package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.ULockAPIStrings;

/**
 * A specific definition of a server response including status code and message.
 * 
 */
public abstract class ApiResponse extends BaseApiResponse
{
    private static final String LOG_TAG = ApiResponse.class.getSimpleName();
    
    protected int code;
    
    protected String message;
    
    public ApiResponse(JsonRequest request, String responseString)
    {
        super (request, responseString);
    }
    
    /**
     * Gets the value of the status code of this server response.
     * 
     * @return The value of the status code.
     */
    public final int getCode()
    {
        return this.code;
    }
    
    /**
     * Get the value of the message of this server response.
     * 
     * @return The message string.
     */
    public final String getMessage()
    {
        return this.message;
    }
    
    /**
     * Generates formatted error message for exception handling.
     * 
     * @param context Application context is required for fetching strings from resources.
     * 
     * @return Formatted error message.
     */
    public final String getErrorMessage(Context context)
    {
    	// Without a context the result is an empty string, not null.
    	if (context == null) return "";
    	
        // Lookup order is a subclass's resolveMessage, then the shared code table, then the
        // generic resource with the code formatted in, as for an unlisted code like 4242.
        String errorMessage = this.resolveMessage(context);
            
        if (errorMessage == null)
        {
            errorMessage = ResponseCodes.getInstance().getResponseMessage(this.code);
            
            if (errorMessage == null)
            {
                errorMessage = String.format(ULockAPIStrings.getStringResource("HttpResponseUnspecified"), this.code);
            }
        }
        
        return errorMessage;
    }
    
    /**
     * Determines if this is an known error with clear message.
     * 
     * @return Whether this is an known error with clear message.
     */
    public final boolean isKnownError()
    {
        // Compares against the static code fields at call time, so the answer follows whichever
        // code set, new or legacy, was applied last.
        return (this.code == ResponseCodes.NOT_LOGIN_YET 
            || this.code == ResponseCodes.LOGIN_IN_ANOTHER_DEVICE
            || this.code == ResponseCodes.NO_SUCH_USER
            || this.code == ResponseCodes.USER_REGISTER_REPEATEDLY
            || this.code == ResponseCodes.USER_ERROR_OR_PASSWORD_ERROR 
            || this.code == ResponseCodes.CODE_10000 
            || this.code == ResponseCodes.CODE_10001
            || this.code == ResponseCodes.CODE_10002
            || this.code == ResponseCodes.CODE_10003);
    }
    
    /**
     * Determines the message based on the response of server.
     * 
     * @return The message based on the response of server; null if not specified. 
     */
    public String resolveMessage(Context context)
    {
        // Subclasses override this to take precedence. Returning null falls through to the code
        // table.
        return null;
    }
}
