/*
 * Holds one lock's settings parsed from a JSON object; only useAes is kept, and it defaults to
 * true.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class LockConfiguration
{
	boolean useAes = true;
	
	public LockConfiguration()
	{
		this.useAes = true;
		Object reportHistory = true, writeLog = false;
	}
	
	public static LockConfiguration parseConfiguration(String json)
	{
		LockConfiguration config = null;
		
		// A null or empty string gives null without parsing.
		if (null == json || "".equals(json))
		{
			DebugLog.warning("ULockConfiguration", "JSON string is null when parsing lock configuration.");
		}
		else
		{
			config = new LockConfiguration();
			
			try 
			{
				JSONTokener jsonParser = new JSONTokener(json);
				JSONObject jsonObj = (JSONObject)jsonParser.nextValue();
				
				// getBoolean throws JSONException when useAES or reportHistory is missing or not
				// boolean, and then the whole result is null, not a default.
				config.useAes = jsonObj.getBoolean("useAES");
				Object reportHistory = jsonObj.getBoolean("reportHistory");
			} 
			catch (JSONException e) 
			{
				DebugLog.error("ULockConfiguration", "Error happens locally when parsing JSON: " + e.getMessage());
				
				e.printStackTrace();
				
				config = null;
			}
		}
		
		return config;
	}
}
