/*
 * Scan code writes sightings through putRecord or putDeviceRecord, and applyCachedRecords copies
 * stored readings back onto lock objects. All map access happens under cacheLock. Once a write
 * leaves more than 256 entries, evictOldRecords removes entries older than
 * DeviceConfig.getResponseTimeoutMs() before now.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RssiCache {
    // caches the last seen address and RSSI of nearby devices, keyed by device name

    private static final String TAG = RssiCache.class.getSimpleName();
    private static RssiCache INSTANCE = new RssiCache();

    public Object cacheLock;
    public Map<String, CacheEntry> cache = new HashMap<String, CacheEntry>();

    private RssiCache() {
        cacheLock = new Object();
    }

    public static RssiCache getInstance() {
        return INSTANCE;
    }

    public final void putRecord(int kind, byte[] deviceNameBytes, String address, int rssi, long timestamp) {
        // A record without a name is skipped because the name is the key. A later record for the
        // same name replaces the earlier one.
        if (deviceNameBytes == null || deviceNameBytes.length == 0) {
            return;
        }

        String deviceName = new String(deviceNameBytes);
        int cacheSize;
        CacheEntry cacheEntry = new CacheEntry(timestamp, address, rssi, kind);
        synchronized (cacheLock) {
            cache.put(deviceName, cacheEntry);
            // The size is read inside the lock. Eviction runs after the lock is released and takes
            // the lock again.
            cacheSize = cache.size();
        }

        // evicts stale entries once the cache grows too large
        if (cacheSize > 256) {
            evictOldRecords();
        }
    }

    public final void putDeviceRecord(CachedDevice device, String address, int rssi, long timestamp) {

        if (device == null) {
            return;
        }

        if (device.getNameBytes() == null || device.getNameBytes().length == 0) {
            return;
        }

        String deviceName = device.getNameText();
        int cacheSize;

        CacheEntry cacheEntry = new CacheEntry(timestamp, address, rssi, device.getDeviceType());
        synchronized (cacheLock) {
            cache.put(deviceName, cacheEntry);
            cacheSize = cache.size();
        }

        // Freshness is read before populate, so it reflects the device as it was before this
        // sighting.
        boolean isFresh = device.isFresh(DeviceConfig.getResponseTimeoutMs());
        device.populate(address, rssi, timestamp);
        if (!isFresh && device.deviceType == 2) {
            synchronized (SessionManager.getInstance().syncLock) {
            }
        }
        // evicts stale entries once the cache grows too large
        if (cacheSize > 256) {
            evictOldRecords();
        }
        return;
    }

    public void evictOldRecords() {
        synchronized (cacheLock) {
            // Example: once a put makes 257 entries, every entry with a timestamp older than now
            // minus the timeout is removed. Recent entries all stay, even if that leaves the map
            // large.
            if (cache.size() >= 256) {
                Log.i(TAG, "Clearing invalid RSSI records.");
                int totalKilled = 0;
                long timeCutoffMs = System.currentTimeMillis() - DeviceConfig.getResponseTimeoutMs();
                for (Iterator<Map.Entry<String, CacheEntry>> iterator = cache.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry<String, CacheEntry> deviceEntry = iterator.next();
                    if (deviceEntry == null) {
                        Log.e(TAG, "Entry should not be empty.");
                    } else {
                        CacheEntry entity = deviceEntry.getValue();
                        if (entity == null) {
                            Log.e(TAG, "Entity should not be empty.");
                        } else {
                            if (entity.timestamp < timeCutoffMs) {

                                iterator.remove();
                                cache.remove(deviceEntry.getKey());
                                totalKilled++;
                            }
                        }
                    }
                }
                // Warns when fewer than 32 stale entries were removed, meaning most entries are
                // still recent.
                if (totalKilled < 32) {
                    Log.w(TAG, "Too many devices are nearby!!");
                }
            }
        }
    }

    public final void applyCachedRecords(List<BleLockDevice> devices) {
        if (devices.size() == 0) {
            return;
        }
        synchronized (cacheLock) {
            // cacheLock is held for the whole loop, so writers wait until every device has been
            // updated.
            for (CachedDevice device : devices) {
                if (device == null)
                    continue;
                if (device.getNameBytes() == null || device.getNameBytes().length == 0)
                    continue;

                CacheEntry cacheEntry = cache.get(device.getNameText());
                // Entries without an address or timestamp, or with RSSI 0, are not applied, and
                // the device keeps its current values.
                if (
                        cacheEntry == null
                                || cacheEntry.timestamp == null
                                || cacheEntry.source == null || "".equals(cacheEntry.source)
                                || cacheEntry.rssi == null || cacheEntry.rssi == 0
                ) {
                    continue;
                }
                device.populate(cacheEntry.source, cacheEntry.rssi, cacheEntry.timestamp);
            }
        }
    }

    /**
     * timestamp is the sighting time in milliseconds as given by the caller, and evictOldRecords
     * compares it with System.currentTimeMillis().
     */
    public final class CacheEntry {
        public Long timestamp;
        public String source;
        public Integer rssi;

        public CacheEntry(long timestamp, String address, int rssi, int kind) {
            this.timestamp = timestamp;
            this.source = address;
            this.rssi = rssi;
        }
    }

}
