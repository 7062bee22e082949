package unnamed;

/**
 * Holder of the server API in use.
 * 
 */
public final class ServerApiHolder 
{
    private static ServerApiHolder INSTANCE = new ServerApiHolder();
    
    /**
     * Null until assigned elsewhere. Readers such as ErrorStatReport check for null before use.
     */
    public ServerApi serverApi = null;
    
    private ServerApiHolder() { }
    
    public static ServerApiHolder getInstance() 
    {
        return INSTANCE;
    }
}
