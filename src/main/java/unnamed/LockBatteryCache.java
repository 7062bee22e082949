/*
 * Keeps the latest battery percentage and its timestamp for each lock in memory, keyed by the hex
 * text of the lock's broadcast id, and mirrors them to one encrypted JSON file. getBattery and
 * putBattery are the entry points. Each touches the map under cacheLock and, when enough time has
 * passed, schedules a background file read (at most hourly) or save (at most every ten minutes).
 * Entries older than two days are hidden on lookup and pruned on save. Merges and prunes build a
 * new map and swap it in, so a lookup never sees a half-merged map.
 */
package unnamed;

import android.content.Context;

import com.sellaren.ulocksdk.util.ByteTools;
import com.sellaren.ulocksdk.util.Pair;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Caches lock battery info and saves it to a local file.
 */
public class LockBatteryCache {

    /**
     * Package-visible so BatteryReadTask can log under the same tag.
     */
    static final String TAG = LockBatteryCache.class.getSimpleName();

    private static LockBatteryCache instance = new LockBatteryCache();

    public static LockBatteryCache getInstance() {
        return instance;
    }


    private Object cacheLock = new Object();                    //to lock batteryByCode
    /**
     * In every Pair, value1 holds the battery as an Integer and value2 the timestamp in
     * milliseconds as a Long; the casts in getBattery, mergeBatteries, writeBatteryFile and
     * toBatteryJson depend on those boxed types.
     */
    private Map<String, Pair> batteryByCode = new HashMap<String, Pair>();


    private Object readLock = new Object();                     //to lock reading
    /**
     * Set only by readBatteryFile; getBattery reads these without readLock just to decide whether
     * to schedule, while readBatteryFile rechecks reading under the lock.
     */
    private boolean reading = false;
    private long lastReadTime = 0;


    private Object writeLock = new Object();                    //to lock writing
    private boolean writing = false;
    private long lastWriteTime = 0;


    private LockBatteryCache() {
    }

    //----------BATTERY GET AND PUT METHODS------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * To get the lock's battery status.
     * @param context         app context
     * @param broadcastIdBytes byte[] type of the located BLE lock
     * @return battery & timestamp, which will be null if lockCode doesn't exist or timeout.
     */
    public final Pair getBattery(Context context, byte[] broadcastIdBytes) {
        if (broadcastIdBytes == null) {
            return null;
        }
        String lockCode = ByteTools.bytesToHexString(broadcastIdBytes);

        Pair pair;
        synchronized (cacheLock) {
            pair = batteryByCode.get(lockCode);
        }

        //entries older than two days are ignored
        if (pair != null) {
            // Two days is 172800000 ms; an entry stamped 49 hours ago gives 49 h ago plus 48 h,
            // which is still before now, so null is returned, though the entry stays in the map
            // until a save prunes it.
            if ((Long) pair.value2 + 172800000L < System.currentTimeMillis()) {
                pair = null;
            }
        }

        //test for file-reading, at most once an hour
        if ((lastReadTime + 3600000L < System.currentTimeMillis()) && (context != null)) {
            // lastReadTime starts at 0, so the first call with a context always schedules a read;
            // a null context never does. The cached pair is returned at once, so file data shows
            // up only on a later call.
            if (!reading) {
                TaskExecutor.getInstance().execute(new BatteryReadTask(this, context), true);
            }
        }

        return pair;
    }

    /**
     * To save the lock's battery status, for the first time or after a change.
     * @param context         app context
     * @param broadcastIdBytes byte[] type of the located BLE lock
     * @param battery         battery percentage
     * @param timestamp       system time
     */
    public final boolean putBattery(Context context, byte[] broadcastIdBytes, int battery, long timestamp) {
        if (broadcastIdBytes == null) {
            return false;
        }

        String lockCode = ByteTools.bytesToHexString(broadcastIdBytes);

        //save into cache
        Pair pair = new Pair();
        // The int and long are autoboxed to Integer and Long, the types the rest of the class
        // casts back to.
        pair.value1 = battery;
        pair.value2 = timestamp;

        synchronized (cacheLock) {
            // An existing entry is replaced whatever its timestamp, unlike in mergeBatteries.
            batteryByCode.put(lockCode, pair);
        }

        //test for file-saving, at most once every ten minutes
        if ((lastWriteTime + 600000L < System.currentTimeMillis()) && (context != null)) {
            // Saves are spaced at least 600000 ms (ten minutes) apart; values put in between stay
            // in memory and go out with the next save that gets scheduled.
            if (!writing) {
                TaskExecutor.getInstance().execute(new BatteryInfoSaveTask(this, context), true);
            }
        }

        return true;
    }


    //----------BATTERY READ AND WRITE METHODS------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Load battery info from local file and merge it into the cache.
     */
    boolean readBatteryFile(Context context) {
        if (context == null) {
            DebugLog.error(TAG, "No context for reading battery.");
            return false;
        }

        //to lock reading
        synchronized (readLock) {
            // A read already in progress makes this call report success without reading, so the
            // task logs no failure.
            if (reading) {
                DebugLog.info(TAG, "Still reading battery file, skip.");
                return true;
            }
            reading = true;
        }
        // The time is stamped before reading, so a failed read still counts toward the hourly
        // limit and the next attempt waits an hour.
        lastReadTime = System.currentTimeMillis();

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "reading lock battery: " + "CORE.LOCK.BATTERY.TOTAL");
        }
        boolean success = true;

        //get data
        String batteryInfo = SecureFileStorage.readDecrypted(context, "CORE.LOCK.BATTERY.TOTAL", true);
        // A missing or empty file counts as a failed read and leaves the cache unchanged.
        if ((batteryInfo == null) || "".equals(batteryInfo)) {
            DebugLog.error(TAG, "Failed to read battery file.");
            success = false;
        } else {
            if (DebugLog.isEnabled()) {
                DebugLog.info(TAG, "Get: " + batteryInfo);
            }

            Map<String, Pair> batteries = parseBatteryJson(batteryInfo);
            // An empty result covers both an empty BatteryArray and a top-level value that cannot
            // be parsed as expected.
            if ((batteries == null) || (batteries.size() == 0)) {
                DebugLog.error(TAG, "Get no battery info.");
                success = false;
            } else {
                mergeBatteries(batteries);
            }
        }

        // Cleared on every path that passed the guard, so the next scheduled read can proceed.
        reading = false;
        return success;
    }

    /**
     * Any exception stops parsing but keeps the entries read before it; for example, if the third
     * object lacks Timestamp, the first two are still returned.
     */
    private static Map<String, Pair> parseBatteryJson(String jsonText) {
        if ((jsonText == null) || "".equals(jsonText)) {
            return null;
        }
        Map<String, Pair> batteryMap = new HashMap<String, Pair>();
        try {
            JSONTokener jsonParser = new JSONTokener(jsonText);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            JSONArray jsonResponses = jsonObject.getJSONArray("BatteryArray");

            for (int i = 0; i < jsonResponses.length(); i++) {
                jsonObject = jsonResponses.getJSONObject(i);
                String broadcastCode = jsonObject.getString("BroadcastCode");
                int battery = jsonObject.getInt("Battery");
                long timestamp = jsonObject.getLong("Timestamp");

                Pair pair = new Pair();
                pair.value1 = battery;
                pair.value2 = timestamp;

                batteryMap.put(broadcastCode, pair);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batteryMap;
    }

    /**
     * Merge file entries into the cache, keeping the newer entry per lock.
     */
    private void mergeBatteries(Map<String, Pair> batteries) {
        if ((batteries == null) || (batteries.size() == 0)) {
            return;
        }

        Map<String, Pair> newMap;
        synchronized (cacheLock) {
            // The merge runs on a copy, so cacheLock is held only while copying and swapping, not
            // while comparing entries.
            newMap = new HashMap<String, Pair>(batteryByCode);
        }

        Iterator<Map.Entry<String, Pair>> iterator = batteries.entrySet().iterator();
        Map.Entry<String, Pair> entry;
        String key;
        Pair newPair;
        Pair oldPair;
        while (iterator.hasNext()) {
            entry = iterator.next();

            key = entry.getKey();

            newPair = entry.getValue();
            oldPair = newMap.get(key);
            // A key found only in the file is added whatever its age, and getBattery still hides
            // it if it is older than two days.
            if (oldPair == null) {
                newMap.put(key, newPair);
            } else {
                // For example, a cached timestamp T and a file timestamp T plus 5 minutes that is
                // under two days old: the file entry wins; an older file entry leaves the cached
                // one in place.
                if (((Long) oldPair.value2 < (Long) newPair.value2) && ((Long) newPair.value2 + 172800000L >= System.currentTimeMillis())) {
                    newMap.put(key, newPair);
                }
            }
        }

        Map<String, Pair> oldMap;
        synchronized (cacheLock) {
            oldMap = this.batteryByCode;
            // Only the old map is cleared, not its Pair objects, so a Pair already returned by
            // getBattery keeps its values.
            this.batteryByCode = newMap;
        }
        if (oldMap != null) {
            oldMap.clear();
        }
    }

    /**
     * Save battery info to local file.
     */
    final boolean writeBatteryFile(Context context) {
        if (context == null) {
            DebugLog.error(TAG, "No context for saving battery.");
            return false;
        }

        //to lock writing
        synchronized (writeLock) {
            // As in readBatteryFile, a save already in progress makes this call report success
            // without writing.
            if (writing) {
                DebugLog.info(TAG, "Still saving battery file, skip.");
                return true;
            }
            writing = true;
        }
        lastWriteTime = System.currentTimeMillis();

        //pick valid data
        Map<String, Pair> map;
        synchronized (cacheLock) {
            map = new HashMap<String, Pair>(batteryByCode);
        }

        // With nothing cached the file is left untouched, so its earlier content remains.
        if (map.size() == 0) {
            DebugLog.info(TAG, "No battery info to save, skip.");
            writing = false;
            return true;
        }

        //remove unavailable info
        Iterator<Map.Entry<String, Pair>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Pair> entry = iterator.next();
            // Same two-day rule as getBattery, applied here so stale entries leave both memory and
            // the file.
            if ((Long) entry.getValue().value2 + 172800000L < System.currentTimeMillis()) {
                iterator.remove();
            }
        }

        //update cache
        Map<String, Pair> newMap = new HashMap<String, Pair>(map);
        Map<String, Pair> oldMap;
        synchronized (cacheLock) {
            // The pruned copy also becomes the cache.
            oldMap = this.batteryByCode;
            this.batteryByCode = newMap;
        }
        if (oldMap != null) {
            oldMap.clear();
        }

        // If every entry was stale, nothing is written and the file keeps its earlier content.
        if (map.size() == 0) {
            DebugLog.info(TAG, "No battery info to save after removing invalid info, skip.");
            writing = false;
            return true;
        }

        //generate JSON string
        String info = toBatteryJson(map);
        // The map is non-empty here, so null can only come from a JSON error.
        if (info == null) {
            DebugLog.error(TAG, "Failed to generate JSON string.");
            writing = false;
            return false;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Saving: " + info);
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "saving lock battery file: " + "CORE.LOCK.BATTERY.TOTAL");
        }

        //write file
        boolean success = SecureFileStorage.writeEncrypted(context, "CORE.LOCK.BATTERY.TOTAL", info);
        if (!success) {
            DebugLog.error(TAG, "Failed to save battery file.");
        }

        writing = false;
        return success;
    }

    /**
     * Builds {"BatteryArray":[{"BroadcastCode":...,"Battery":...,"Timestamp":...}]}, the shape
     * parseBatteryJson reads back. It returns null for an empty map or on any exception.
     */
    private static String toBatteryJson(Map<String, Pair> map) {
        if (map.size() == 0) {
            return null;
        }

        JSONObject json;
        try {
            JSONArray jsonArray = new JSONArray();

            // generate JSON array
            String key;
            Pair pair;
            int battery;
            long timestamp;
            JSONObject jsonObject;
            Iterator<Map.Entry<String, Pair>> iterator = map.entrySet().iterator();
            Map.Entry<String, Pair> entry;
            while (iterator.hasNext()) {
                jsonObject = new JSONObject();

                entry = iterator.next();
                key = entry.getKey();
                pair = entry.getValue();
                battery = (Integer) pair.value1;
                timestamp = (Long) pair.value2;

                jsonObject.put("BroadcastCode", key);
                jsonObject.put("Battery", battery);
                jsonObject.put("Timestamp", timestamp);

                jsonArray.put(jsonObject);
            }

            //generate JSON
            json = new JSONObject();
            json.put("BatteryArray", jsonArray);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return json.toString();
    }

}
