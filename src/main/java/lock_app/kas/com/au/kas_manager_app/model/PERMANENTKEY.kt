/*
 * Models one permanent key: it extends BaseModelKey with an id, a key string and a lock title,
 * each mapped from a JSON key.
 */
package lock_app.kas.com.au.kas_manager_app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import lock_app.kas.com.au.kas_manager_app.features.locks.BaseModelKey

public class PERMANENTKEY: BaseModelKey() {

    /**
     * The printed form leaves out l_lock_title and both flags.
     */
    override fun toString(): String {
        return "PERMANENTKEY(id=$id, lFactoryName=$lFactoryName, lPermanentKeyString=$lPermanentKeyString)"
    }

    @SerializedName("_id")
    @Expose
    public var id: String? = null


    @SerializedName("l_permanent_key_string")
    @Expose
    public var lPermanentKeyString: String? = null

    @SerializedName("l_lock_title")
    @Expose
    public var l_lock_title: String? = null

    /**
     * These flags are unannotated and start as false.
     */
    public var shouldBeActive: Boolean = false
    public var shouldBeDeleted: Boolean = false
}
