package unnamed;

/**
 * Server API interface.
 * 
 */
public interface ServerApi
{	
	/**
	 * Gets the HTTP method name with specified request type.
	 * 
	 * @param requestType The type of request.
	 * 
	 * @return The HTTP method name (GET, POST, PUT, DELETE) for the specified type of request.
	 */
	String getMethodName(int requestType);
	
    /**
	 * Gets the URL with specified request type.
	 * 
	 * @param requestType The type of request.
	 * @param arguments Optional arguments for the URL.
	 * 
	 * @return The URL for the specified type of request.
	 */
	String getUrl(int requestType, Object ... arguments);
}
