/*
 * Parses a server reply holding "ack" and "msg" into the code and message fields of ApiResponse.
 * The three constructors differ only in the request type they accept and in logging: the
 * ErrorStatReport one also logs the failure and prints the stack trace, while the other two only
 * set the fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ErrorStatResponse extends ApiResponse
{
	public ErrorStatResponse(ErrorStatReport report, String resultString)
	{
		super(report, resultString);
		
		try 
        {
            JSONTokener jsonParser = new JSONTokener(resultString);
            // The cast throws ClassCastException when the reply is a JSON array or a bare value
            // instead of an object; that case is caught below.
            JSONObject jsonObj = (JSONObject)jsonParser.nextValue();

            // ack is read as a string and parsed, so "0" gives code 0; a non-numeric ack throws
            // NumberFormatException, which is not among the caught types and leaves the
            // constructor.
            this.code = Integer.parseInt(jsonObj.getString("ack"));
            this.message = jsonObj.getString("msg");
        } 
        catch (JSONException | ClassCastException e) 
        {
        	// On a parse failure, code is -1, not the 0 of an OK answer, and message holds the
        	// local error text.
        	this.code = -1;
        	this.message = "Error happens locally when parsing JSON: " + e.getMessage();
        	
        	DebugLog.error("ErrorStatReportResponse", "Error happens locally when parsing JSON: " + e.getMessage());
        	
        	e.printStackTrace();
        }
	}

	public ErrorStatResponse(GatewayRegisterRequest request, String responseString) 
	{
		super(request, responseString);
		try 
        {
            JSONTokener jsonParser = new JSONTokener(responseString);
            JSONObject jsonObj = (JSONObject)jsonParser.nextValue();

            this.code = Integer.parseInt(jsonObj.getString("ack"));
            this.message = jsonObj.getString("msg");
        } 
        catch (JSONException | ClassCastException e) 
        {
        	// Same fallback as the first constructor: code -1 and the parser's message, without
        	// logging.
        	this.code = -1;
        	this.message = "Error happens locally when parsing JSON: " + e.getMessage();
        }
	}
	
	public ErrorStatResponse(LockKeysRequest lockKeysRequest, String responseString) 
	{
		super(lockKeysRequest, responseString);
		try 
        {
            JSONTokener jsonParser = new JSONTokener(responseString);
            JSONObject jsonObj = (JSONObject)jsonParser.nextValue();

            this.code = Integer.parseInt(jsonObj.getString("ack"));
            this.message = jsonObj.getString("msg");
        } 
        catch (JSONException | ClassCastException e) 
        {
        	this.code = -1;
        	this.message = "Error happens locally when parsing JSON: " + e.getMessage();
        }
	}
}
