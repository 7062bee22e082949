/*
 * Builds a request of type 9 that reports an error event to the web service. The constructor
 * stores device, SDK, lock and error details and, when ServerApiHolder has a ServerApi set, takes
 * the HTTP method and URL for type 9 from it. getBody turns the stored fields into a JSON string,
 * createResponse wraps the server's reply in an ErrorStatResponse, and describeError gives a short
 * text of the code and remark. getNetworkState is a static helper that reads the WiFi state
 * through the connectivity service of the application held by BleServiceManager.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellaren.ulocksdk.util.ByteTools;

import org.json.JSONObject;

/**
 * Error stat report request for JSON web service.
 * 
 */
public final class ErrorStatReport extends JsonRequest
{
    public String account;
    
    private String deviceModel;
    
    private String osVersion;
    
    private String sdkVersion;
    
    private int errorCode;
    
    private byte[] lockId;
    
    private String lockName;
    
    public long startTime, reportTime;
    
    public String remark;
    
    public ErrorStatReport(String account, String deviceModel, String osVersion, String sdkVersion, 
        byte[] lockBroadcastId, String lockName, int errorCode, String remark, long startUsingTime)
    {
        super(9);
        
        this.account = account;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        this.errorCode = errorCode;
        this.lockId = lockBroadcastId;
        this.lockName = lockName;
        this.startTime = startUsingTime;
        // reportTime is taken from the clock when the object is built, not when it is sent;
        // startTime is the caller's value as given.
        this.reportTime = System.currentTimeMillis();
        this.remark = remark;
        
        ServerApi serverApi = ServerApiHolder.getInstance().serverApi;
        
        // With no ServerApi set, the constructor stops here and leaves method and url as the
        // superclass left them.
        if (serverApi == null) return;
        
        // With ProductionServerApi or WwwServerApi, type 9 maps to POST and to the /records path
        // under the base address.
        super.method = serverApi.getMethodName(super.requestType);
        
        super.url = serverApi.getUrl(super.requestType);
    }

    /**
     * Describes the state of the WiFi network.
     * 
     * @return "Y" when connected or connecting, "N" otherwise, or a diagnostic string.
     */
    public final static String getNetworkState()
    {
        String stateString = "N";
            
        // Results are "NoContext" or "NoManager" when a dependency is missing, "NoState" for a
        // null state, "Y" for CONNECTED or CONNECTING, "N" for any other state, or an exception's
        // message.
        try 
        {
            Context sdkContext = BleServiceManager.getInstance().application;
            
            if (sdkContext == null) return "NoContext";
            
            ConnectivityManager connectivityManager = (ConnectivityManager)sdkContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            if (connectivityManager == null) return "NoManager";
            
            // Any exception thrown here, for example from a null NetworkInfo, is caught below and
            // its message returned.
            NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            
            if (wifiState == null)
            {
                stateString = "NoState";
            }
            else if (wifiState == NetworkInfo.State.CONNECTED
                || wifiState == NetworkInfo.State.CONNECTING)
            {
                stateString = "Y";
            }
            else
            {
                stateString = "N";
            }
        } 
        catch (Exception e) 
        {
            // Concatenating with "" turns a null exception message into the text "null".
            stateString = "" + e.getMessage();
        }
        
        return stateString;
    }
    
    @Override
    public final String getBody() 
    {
        try 
        {
            JSONObject jsonObject = new JSONObject();
            
            // For example, model "Pixel" and OS "13" give "Pixel Android 13".
            String deviceInfo = this.deviceModel + " Android " + this.osVersion;
                   
            jsonObject.put("model", deviceInfo);
            jsonObject.put("sdk_version", this.sdkVersion);
            jsonObject.put("error_code", this.errorCode);
            // JSONObject.put with a null value removes the key, so a null remark leaves no remark
            // entry.
            jsonObject.put("remark", this.remark);
            
            // lock_id and lock_name are added only when set; the id bytes go out as a hex string.
            if (this.lockId != null)
            {
                jsonObject.put("lock_id",
                    ByteTools.bytesToHexString(this.lockId));
            }
            
            if (this.lockName != null)
            {
                jsonObject.put("lock_name", this.lockName);
            }
            
            return jsonObject.toString();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        
        // Reached only when building the JSON throws; the body is then null.
        return null;
    }

    @Override
    public final BaseApiResponse createResponse(String resultString)
    {
        return new ErrorStatResponse(this, resultString);
    }
    
	public final String describeError() 
	{
	    // For code 5 and remark "timeout" this gives "Error Code: 5 Remark: timeout".
	    return "Error Code: " + this.errorCode + " Remark: " + this.remark;
	}
}
