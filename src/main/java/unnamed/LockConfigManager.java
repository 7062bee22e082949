/*
 * Keeps a per-lock configuration map keyed by the hex form of each lock's broadcast id, filled
 * from files stored for the session's user. loadConfigurations has to run before shouldUseAes can
 * return stored values; until then, and for any lock with no entry, shouldUseAes answers true.
 * shouldUseAes reads only the per-lock map, not the useAes field. The map is guarded by
 * lockConfigsLock, and setOptions writes useAes and reportHistory under a separate optionsLock.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager class for keeping and maintaining the local lock configurations.
 * 
 */
public class LockConfigManager 
{
    private static final String LOG_TAG = LockConfigManager.class.getSimpleName();
    
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static LockConfigManager INSTANCE = new LockConfigManager();
    
    /**
     * Set only when loadConfigurations gets no context; nothing here clears it.
     */
    private String lastError;
    
    private Map<String, LockConfiguration> lockConfigs;
    
    private Object lockConfigsLock;
    
    public boolean useAes = true;
    
    public boolean reportHistory = true;
    
    private Object optionsLock;
    
    private LockConfigManager() 
    {
        this.lockConfigsLock = new Object();
        this.optionsLock = new Object();
        this.lockConfigs = new HashMap<String, LockConfiguration>();
    }
    
    /**
     * Gets the singleton instance of this manager class.
     * 
     * @return The singleton instance of this manager.
     */
    public static LockConfigManager getInstance() 
    {
        return LockConfigManager.INSTANCE;
    }
    
    /**
     * Loads all lock configurations.
     * 
     * @param context Application context is required to read files in sandbox.
     */
    public final synchronized void loadConfigurations(Context context) 
    {
        // The method is synchronized on this and also holds lockConfigsLock for the whole reload,
        // so shouldUseAes waits and never sees a half-filled map.
        synchronized (this.lockConfigsLock) 
        {
            // Cleared first, so a reload drops entries for locks no longer listed, and a null
            // context leaves the map empty.
            this.lockConfigs.clear();
            
            if (context != null) 
            {
                // The user name is read once and used for every lock's file lookup.
                String userName = SessionManager.getInstance().userName;
                
                for (AbstractDevice lock : DeviceManager.getInstance().getLocks()) 
                {
                    StoredText configFile = LockConfigFile.loadLockConfig(
                        context, userName, lock.getBroadcastId());
                    
                    // A lock with no stored file gets no entry, so shouldUseAes falls back to true
                    // for it.
                    if (configFile == null) 
                    {
                        if (DebugLog.isEnabled()) 
                        {
                            DebugLog.info(LOG_TAG, "No configuration info for lock: " + lock.describe());
                        }
                    }
                    else 
                    {
                        LockConfiguration lockConfig = LockConfiguration.parseConfiguration(configFile.content);
                        
                        // Empty or unparseable content is logged and skipped, leaving that lock on
                        // the default.
                        if (lockConfig == null) 
                        {
                            DebugLog.warning(LOG_TAG, "No configuration info after parsing JSON: " + configFile.content);
                        }
                        else 
                        {
                            // The key is the hex string of the broadcast id, the same form
                            // shouldUseAes looks up.
                            this.lockConfigs.put(ByteTools.bytesToHexString(lock.getBroadcastId()), lockConfig);
                        }
                    }
                }
            }
            else
            {
                this.lastError = "No context for reading local lock configrations.";
                
                DebugLog.warning(LOG_TAG, "No context for reading local lock configrations.");
            }
        }
    }
    
    /**
     * Determines whether a lock should use AES encryption.
     * 
     * @param lock The lock to be checked.
     * 
     * @return Whether the lock should use AES encryption or not.
     */
    public final boolean shouldUseAes(AbstractDevice lock) 
    {
        // A null lock is treated like a lock without configuration: AES on.
        if (lock == null) return true;
        
        synchronized (this.lockConfigsLock) 
        {
            LockConfiguration lockConfig = this.lockConfigs.get(ByteTools.bytesToHexString(lock.getBroadcastId()));
            
            // For example, stored JSON with useAES false gives false; a lock never loaded gives
            // true.
            return (lockConfig == null) ? true : lockConfig.useAes;
        }
    }
    
    public final void setOptions(boolean shouldUseAes, boolean shouldReportHistory) 
    {
        synchronized (this.optionsLock) 
        {
            this.useAes = shouldUseAes;
            this.reportHistory = shouldReportHistory;
        }
    }
}
