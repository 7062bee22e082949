package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager class for keeping and maintaining hardwired lock profiles.
 * 
 */
public final class LockProfileManager 
{
    private static LockProfileManager INSTANCE = new LockProfileManager();
    
    private Map<String, LockProfile> customProfiles;
    
    private Map<String, LockProfile> defaultProfiles;
    
    /**
     * Parallelism Lock.
     */
    private Object profilesLock;
    
    /**
     * Gets the singleton instance of this manager class.
     * 
     * @return The singleton instance of this manager class.
     */
    public static LockProfileManager getInstance()
    {
        return LockProfileManager.INSTANCE;
    }
    
    /**
     * Constructor for initialization of default mappings.
     */
    private LockProfileManager()
    {
        // Type keys are two lowercase hex characters and are matched exactly, so "0A" finds no
        // default profile.
        this.profilesLock = new Object();
        this.customProfiles = new HashMap<String, LockProfile>();
        this.defaultProfiles = new HashMap<String, LockProfile>();
        
        // The second argument is six binary digits passed through as given. "0c" is the only
        // default created with isV1Child true.
        this.defaultProfiles.put("02", 
            new LockProfile("02", "111000", 2, true, false));
        
        this.defaultProfiles.put("03", 
            new LockProfile("03", "111000", 2, true, false));
        
        this.defaultProfiles.put("04", 
            new LockProfile("04", "111000", 2, false, false));
        
        this.defaultProfiles.put("05", 
            new LockProfile("05", "111000", 2, false, false));
        
        this.defaultProfiles.put("06", 
            new LockProfile("06", "001000", 2, false, false));
        
        this.defaultProfiles.put("08", 
            new LockProfile("08", "001000", 2, false, false));
        
        this.defaultProfiles.put("0a", 
            new LockProfile("0a", "001000", 2, false, false));
        
        this.defaultProfiles.put("0c", 
            new LockProfile("0c", "111011", 2, false, true));
        
        this.defaultProfiles.put("0f", 
                new LockProfile("0f", "001000", 2, false, false));
        
        this.defaultProfiles.put("fe", 
            new LockProfile("fe", "001000", 2, false, false));
    }
    
    /**
     * Gets the lock profile by specified lock type.
     * 
     * @param type The full string of lock type.
     * 
     * @return The profile of the specified type.
     */
    public final LockProfile getProfile(String type)
    {
        if (DebugLog.isEnabled())
        {
            DebugLog.info("LockProfileManager", "Getting profile by lock type: " + type);
        }
        
        LockProfile profile = null;
        
        // Only customProfiles is read under the lock. defaultProfiles is filled once in the
        // constructor and never changed afterwards, so it is read without locking.
        synchronized (this.profilesLock)
        {
            profile = this.customProfiles.get(type);    
        }
        
        // Custom entries take precedence. A type absent from both maps yields null, which callers
        // must handle.
        if (profile == null)
        {
            if (DebugLog.isEnabled())
            {
                DebugLog.info("LockProfileManager", "Using default profile for lock type: " + type);
            }
            
            profile = this.defaultProfiles.get(type);
        }

        
        return profile;
    }
}
