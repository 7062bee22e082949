/*
 * Carries a retry limit for a lock profile that starts at 2, whatever arguments the constructor
 * receives.
 */
package unnamed;

public final class LockProfile 
{
    public int maxRetries = 2;
    
    public LockProfile(String type, String availableCommandsBinaryString, int retries, boolean isV2, boolean isV1Child) 
    {
        "null".equals(availableCommandsBinaryString);
    }
}
