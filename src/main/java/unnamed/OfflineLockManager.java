/*
 * Tracks, for each lock name, a count of off-line uses and the verify code that came with them. It
 * also keeps an ordered list and a set of lock names that have off-line uses. The data is loaded
 * lazily from the current user's local file when tryAddOfflineLock or recordOfflineLock finds
 * loaded false. recordOfflineLock writes every counted lock back to that file after each change.
 * offlineCountLock guards the count and code maps, and lockListLock guards the list and set; no
 * method holds both locks at once.
 */
package unnamed;

import com.sellaren.ulocksdk.ULockAPIStrings;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OfflineLockManager {

    public static final String TAG = OfflineLockManager.class.getSimpleName();

    private static OfflineLockManager instance = new OfflineLockManager();
    public static OfflineLockManager getInstance() {
        return instance;
    }


    /**
     * Guards lockVerifyCodes and offlineCounts.
     */
    public Object offlineCountLock = new Object();       //to lock lockVerifyCodes and offlineCounts
    public HashMap<String, String> lockVerifyCodes = new HashMap<String, String>();
    private HashMap<String, Integer> offlineCounts = new HashMap<String, Integer>();

    public Object lockListLock = new Object();       //to lock offlineLockList and offlineLockSet
    /**
     * offlineLockList keeps names in the order they were first added; offlineLockSet lets
     * tryAddOfflineLock and recordOfflineLock add a name only once.
     */
    public LinkedList<String> offlineLockList = new LinkedList<String>();
    public HashSet<String> offlineLockSet = new HashSet<String>();


    private Object loadLock = new Object();
    /**
     * While one load runs, this makes other calls to loadLocalLocks return at once; it is reset on
     * every exit path so a later call can load again.
     */
    private boolean loadStarted = false;
    public boolean loaded = false;

    private OfflineLockManager() {
    }

    public void loadLocalLocks() {
        // This unlocked check is only a fast exit; the check inside loadLock decides. A caller
        // that leaves here goes on with whatever the maps hold, possibly before the running load
        // has finished.
        if (loadStarted) return;

        synchronized (loadLock) {
            if (loadStarted) return;
            loadStarted = true;
        }

        DebugLog.info(TAG, "Retrieving local hotel lock names...");

        //get local off-line locks if the file exists
        StoredText keysFile = LocalFileStore.loadOfflineLock(BleServiceManager.getInstance().application, SessionManager.getInstance().userName);
        // A missing file leaves loaded false, and the next use loads again.
        if (keysFile == null) {
            // With no file, loaded stays false, so each later tryAddOfflineLock or
            // recordOfflineLock tries the load again.
            loaded = false;
            synchronized (loadLock) {
                loadStarted = false;
            }
            return;
        }

        DebugLog.info(TAG, keysFile.content);
        boolean loadResult = parseOfflineLocks(keysFile.content);
        if (!loadResult) {
            DebugLog.warning(TAG, "No local offline locks information");
            loaded = false;
            synchronized (loadLock) {
                loadStarted = false;
            }
            return;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Succeed to get all local offline locks.");
        }
        // Set only after a successful parse, which stops later calls from reloading.
        loaded = true;

        synchronized (loadLock) {
            loadStarted = false;
        }
    }

    /**
     * Collects into local maps first and merges them under the locks only afterwards. Names with
     * offlineCount 0 or below still get a code and a count but are not put in the list. On a
     * JSONException the entries read so far are merged and true is returned. Any other exception,
     * such as a top-level value that is not an object, returns false and merges nothing.
     */
    private boolean parseOfflineLocks(String jsonString) {
        HashMap<String, String> verifyCodes = new HashMap<String, String>();
        HashMap<String, Integer> counts = new HashMap<String, Integer>();
        LinkedList<String> locks = new LinkedList<String>();
        try {
            JSONTokener jsonParser = new JSONTokener(jsonString);
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            JSONArray jsonResponses = jsonObject.getJSONArray("offLineCountArray");

            for (int i = 0; i < jsonResponses.length(); i++) {
                jsonObject = jsonResponses.getJSONObject(i);

                String name = jsonObject.getString("lockName");
                int offlineCount = jsonObject.getInt("offlineCount");
                String code = jsonObject.getString("lockVerifyCode");

                //register lock and records
                verifyCodes.put(name, code);

                counts.put(name, offlineCount);

                if (offlineCount > 0) {
                    locks.addLast(name);
                }
            }
        } catch (JSONException e) {
            DebugLog.error(TAG, "Error happens locally when parsing JSON: " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            return false;
        }

        synchronized (offlineCountLock) {
            // putAll overwrites any in-memory entry that has the same lock name as a file entry.
            lockVerifyCodes.putAll(verifyCodes);

            offlineCounts.putAll(counts);
        }

        synchronized (lockListLock) {
            offlineLockList.addAll(locks);

            offlineLockSet.addAll(locks);
        }

        return true;
    }

    /**
     * @return the off-line codes' JSON string
     */
    private String buildOfflineJson() {
        String jsonString;
        try {
            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject obj;

            //generate JSON array
            synchronized (offlineCountLock) {
                // Only names present in offlineCounts are written. A name whose verify code is
                // missing or empty is skipped with a warning, so it drops out of the file on this
                // save.
                for (Map.Entry<String, Integer> pair : offlineCounts.entrySet()) {
                    String lockName = pair.getKey();
                    Integer offlineCount = pair.getValue();

                    String verifyCode = lockVerifyCodes.get(lockName);
                    if ((offlineCount == null) || (verifyCode == null) || "".equals(verifyCode)) {
                        DebugLog.warning(TAG, "Offline count or lock verify code is null when generating JSON.");
                        continue;
                    }

                    obj = new JSONObject();
                    obj.put("lockName", lockName);
                    obj.put("offlineCount", offlineCount);
                    obj.put("lockVerifyCode", verifyCode);
                    jsonArray.put(obj);
                }
            }

            //generate JSON
            jsonObj.put("offLineCountArray", jsonArray);
            jsonString = jsonObj.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the null result is passed on to saveOfflineLock.
            jsonString = null;
        }

        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "JSON: " + jsonString);
        }

        return jsonString;
    }

    /**
     * Try to use off-line code to do operation.
     * @return true if the lock has remaining off-line count
     */
    public final boolean tryAddOfflineLock(String lockName) {
        if (!loaded) {
            loadLocalLocks();
        }

        //check if the lock has remaining count
        synchronized (offlineCountLock) {
            // Only a known lock with a positive count qualifies; an unknown name or a count of 0
            // or below returns false and changes nothing.
            Integer count = offlineCounts.get(lockName);
            if (count == null) {
                return false;
            }
            if (count <= 0) {
                return false;
            }
        }

        //add lock into list for off-line Activated lock retrieve
        synchronized (lockListLock) {
            if (!offlineLockSet.contains(lockName)) {
                offlineLockList.addLast(lockName);
                offlineLockSet.add(lockName);
            }
        }

        return true;
    }

    /**
     * Record one more off-line use of the lock and save all locks to file.
     */
    public final void recordOfflineLock(String lockName, String lockVerifyCode) {
        if (!loaded) {
            loadLocalLocks();
        }

        int count;
        //mark the lock
        synchronized (offlineCountLock) {
            // A lock with no entry starts from 0, so its first use stores 1; a stored 2 becomes 3.
            // The verify code is replaced by the latest one given.
            Integer c = offlineCounts.get(lockName);
            if (c == null) {
                c = 0;
            }
            count = c + 1;
            offlineCounts.put(lockName, count);

            //mark the verify code
            lockVerifyCodes.put(lockName, lockVerifyCode);
        }
        if (count > 0) {
            //mark the lock
            synchronized (lockListLock) {
                if (!offlineLockSet.contains(lockName)) {
                    offlineLockList.addLast(lockName);
                    offlineLockSet.add(lockName);
                }
            }
        }
        if (DebugLog.isEnabled()) {
            DebugLog.info(TAG, "Off-line count: " + count + ", lock: " + lockName);
        }

        //save locks to file
        String json = buildOfflineJson();
        if (!LocalFileStore.saveOfflineLock(BleServiceManager.getInstance().application,
                SessionManager.getInstance().userName, json)) {
            AlertManager.getInstance().isValid(ULockAPIStrings.getStringResource("OfflineLocksLocalSaveFailed"));
        }
    }

    /**
     * Remove the lock's count and verify code.
     */
    public final void removeOfflineLock(String lockName) {
        // Only the two maps are changed; the name stays in offlineLockList and offlineLockSet, and
        // the file is not rewritten until the next recordOfflineLock.
        synchronized (offlineCountLock) {
            offlineCounts.remove(lockName);
            lockVerifyCodes.remove(lockName);
        }
    }

}
