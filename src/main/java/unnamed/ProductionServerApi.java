/*
 * Maps the integer request types 1 to 9 to an HTTP method and to a URL built from a base address.
 * The base comes from a system property with a built-in default and is read once in the
 * constructor, so changing the property later does not affect an existing instance. getUrl fills
 * the %1$s slot from its first argument for types 5, 7 and 8 and returns the stored URL unchanged
 * for other types.
 */
package unnamed;

import java.util.HashMap;

/**
 * Server API for production lock web service.
 * 
 */
public class ProductionServerApi implements ServerApi
{
    private static final String LOG_TAG = ProductionServerApi.class.getSimpleName();
    
    private HashMap<Integer, String> urls;
    
    private HashMap<Integer, String> methodNames;
    
    public ProductionServerApi()
    {
        this.methodNames = new HashMap<Integer, String>();
        
        DebugLog.info(LOG_TAG, "Initializing methods for production server APIs.");

        // Keys are boxed Integers; getMethodName's int argument is autoboxed to the same key, and
        // a type never put here gives null.
        Integer key = 1;
        this.methodNames.put(key, "POST");
        
        key = 2;
        this.methodNames.put(key, "PUT");
        
        key = 3;
        this.methodNames.put(key, "GET");
        
        key = 6;
        this.methodNames.put(key, "POST");
        
        key = 7;
        this.methodNames.put(key, "DELETE");
        
        key = 4;
        this.methodNames.put(key, "POST");
        
        key = 5;
        this.methodNames.put(key, "DELETE");
        
        key = 8;
        this.methodNames.put(key, "GET");
        
        key = 9;
        this.methodNames.put(key, "POST"); 
        
        // The -Dulock.api.url system property points these URLs at another server.
        String base = System.getProperty("ulock.api.url", "https://lock.service.example/ilocks/api/apps/v1");
        this.urls = new HashMap<Integer, String>();
        
        DebugLog.info(LOG_TAG, "Initializing URLs for production server APIs.");
        
        key = 1;
        this.urls.put(key, base + "/users/accesstoken");
        
        key = 2;
        this.urls.put(key, base + "/users/accesstoken");
        
        key = 3;
        this.urls.put(key, base + "/model/bluetooth");
        
        key = 6;
        this.urls.put(key, base + "/locks");
        
        key = 7;
        // Types 5, 7 and 8 hold a %1$s placeholder that getUrl replaces; for example, type 7 with
        // argument "ab12" gives the base followed by /locks/ab12.
        this.urls.put(key, base + "/locks/%1$s");
        
        key = 4;
        this.urls.put(key, base + "/gateways");
        
        key = 5;
        this.urls.put(key, base + "/gateways/%1$s");
        
        key = 8;
        this.urls.put(key, base + "/locks/%1$s/guestKey");
        
        key = 9;
        this.urls.put(key, base + "/records");
    }
    
    @Override
    public final String getMethodName(int requestType)
    {
        return this.methodNames.get(requestType);
    }
    
    @Override
    public final String getUrl(int requestType, Object ... arguments)
    {
        String url = this.urls.get(requestType);
        
        // For these three types, arguments needs at least one element; with none, arguments[0]
        // throws ArrayIndexOutOfBoundsException.
        if (requestType == 5)
        {
            // String.format renders the argument through %s, so the URL holds its toString text,
            // or "null" for a null argument.
            url = String.format(url, arguments[0]);
        }
        else if (requestType == 7)
        {
            url = String.format(url, arguments[0]);
        }
        else if (requestType == 8)
        {
            url = String.format(url, arguments[0]);
        }
        else
        {
            // Other types, unknown ones included, return the stored URL or null, without
            // formatting.
            url = this.urls.get(requestType);
        }
        
        return url;
    }
}
