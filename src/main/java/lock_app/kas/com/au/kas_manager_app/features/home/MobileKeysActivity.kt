/*
 * Shows a user's guest mobile keys in a list and lets them open nearby locks over Bluetooth
 * through ULockAPI. onCreate starts SDK initialization, either at once or after the user closes
 * the dialog when Bluetooth was off. The SDK reports back on another thread, and its result is
 * posted to handler, which on success stores the ULockAPI instance in KasApplication and asks the
 * view model for keys. The keys observer fills the adapter, builds lockListForSDK and registers it
 * for scanning, and a found lock flags its key so the row shows an Unlock button. That button
 * leads to unlock, whose result returns through the same handler to handleUnlockResult, while
 * customDialogMsgGeneral is reused as the status dialog for loading, scanning and unlocking.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sellaren.ulocksdk.DeviceFoundEventHandler
import com.sellaren.ulocksdk.OnInitializeFinishListener
import com.sellaren.ulocksdk.OnUnlockFinishListener
import com.sellaren.ulocksdk.ULockAPI
import com.sellaren.ulocksdk.ULockAPIResult
import com.sellaren.ulocksdk.device.ActivatedDevice
import com.sellaren.ulocksdk.device.ActivatedLock
import com.sellaren.ulocksdk.device.Gateway

import java.util.ArrayList
import java.util.Calendar

import javax.inject.Inject

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.base.BaseActivity
import lock_app.kas.com.au.kas_manager_app.databinding.ActivityMobileKeysBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.login.WelcomeActivity
import lock_app.kas.com.au.kas_manager_app.model.CustomDialogMsg
import lock_app.kas.com.au.kas_manager_app.model.GetGuestKeySingleResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi
import lock_app.kas.com.au.kas_manager_app.utils.inflate

/**
 * Implements KeyClickInterface so GuestKeysAdapter can hand row taps and Unlock button presses
 * back to the activity.
 */
class MobileKeysActivity: BaseActivity(), KeyClickInterface {


    private lateinit var binding: ActivityMobileKeysBinding

    @Inject
    lateinit var viewModel: MobileKeysViewModel
    @Inject
    lateinit var mKasApi: KasApi
    internal var customDialogMsgGeneral: CustomDialogMsg? = null
    private var customDialogMsgRow: CustomDialogMsg? = null


    /**
     * These are the msg.what values that handleMessage branches on, so they must stay distinct
     * from each other.
     */
    private var REQUEST_CODE_INITIALIZE_SDK = 0
    private val REQUEST_CODE_REQUEST_UNLOCK = 1
    private val REQUEST_CODE_HANDLE_UNLOCK_RESULT = 2

    /**
     * Set to true only when Bluetooth was off at start; the dialog's positive button clears it
     * before calling sdkInit(), so repeated taps start initialization at most once.
     */
    private var sdkInit = false

    /**
     * Written by handler once initialization succeeded; the keys observer builds lockListForSDK
     * only while this is true.
     */
    private var sdkInitSuccess = false

    /**
     * These match the values onBindViewHolder writes into keyStatus (0 ready, 1 waiting, 2
     * expired), which onItemClick compares against.
     */
    private var GUEST_KEY_STATUS_READY = 0
    private val GUEST_KEY_STATUS_WAITING = 1
    private val GUEST_KEY_STATUS_EXPIRED = 2

    /**
     * Locks built from the fetched keys, at most one per name; bleDevicelistener registers this
     * list for scanning and unLockFromRow searches it by name.
     */
    var  lockListForSDK: MutableList<ActivatedDevice> = ArrayList()



    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread, so SDK results posted here are handled on the UI thread.
     */
    private val  handler = object : Handler() {
        @Override
        override fun handleMessage(msg: Message) {

            try {
                val what = msg.what
                // On an initialization failure two toasts show the SDK detail; on success the
                // instance is stored app-wide and the first key fetch starts.
                if (what == REQUEST_CODE_INITIALIZE_SDK) {
                    val result = msg.obj as ULockAPIResult
                    if (result == null) {
                        Log.e("xxx...", "Result of SDK initialization is null.")
                    }

                    var status: String? = null
                    if (result.code != ULockAPI.INITIALIZE_RESULT_SUCCEED) { // error when initializing sdk
                        status = String.format(
                            this@MobileKeysActivity?.getString(R.string.status).toString(),
                            result.detail.toString()
                        )
                        Toast.makeText(
                                this@MobileKeysActivity, ""+status,
                                Toast.LENGTH_SHORT
                        )
                                .show()

                        Toast.makeText(
                            this@MobileKeysActivity,
                            result.detail.toString(),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val uLockAPI = result.result as ULockAPI
                        KasApplication.ulockInstance = uLockAPI
                        status = getString(R.string.status_sdk_initialized)
                        val s = getString(R.string.status)
                        String.format(
                                s,
                                status
                        )
                        // This must be set before getGuestMobileKeys, because the observer reads
                        // it when the keys arrive to decide whether to build the lock list.
                        sdkInitSuccess = true

                        val bundle = intent.extras
                        // The user id for fetching comes from the launching intent's extras, which
                        // !! requires to be present.
                        val userId = bundle!!.getString("userId")
                        // The API is handed to the view model before its first fetch; later
                        // refreshes reuse it.
                        viewModel.kasApi = mKasApi
                        viewModel.getGuestMobileKeys(userId)
                    }

                } else if (what == REQUEST_CODE_HANDLE_UNLOCK_RESULT) {
                    // The payload is the ULockAPIResult built in unlock's OnUnlockFinishListener.
                    handleUnlockResult(msg.obj as ULockAPIResult)
                } else {
                    Toast.makeText(
                        this@MobileKeysActivity,
                        R.string.unknown_message,
                            Toast.LENGTH_SHORT
                    )
                            .show()
                }
            } catch (ex: Exception) {
                // Any exception while handling, including a failed cast of msg.obj, is logged and
                // dropped so the handler keeps working.
                Log.w("xxxxd..", "Error when LF handling message: " + ex.message)
            }


        }
    }
    /**
     * The activity passes itself as the adapter's KeyClickInterface callback.
     */
    internal var adapter: GuestKeysAdapter = GuestKeysAdapter(this)



    /**
     * createInstance finishes asynchronously; the listener only wraps the result in a Message for
     * handler, and the rest happens in handleMessage.
     */
    private fun sdkInit (){

        ULockAPI.createInstance(
                "YOUR_ULOCK_API_KEY",
                object : OnInitializeFinishListener {
                    override fun onFinishingInitialization(result: ULockAPIResult) {
                        // Initialization will be finished in another thread,
                        // To display the result, use a Handler:
                        val msg = Message.obtain(handler, REQUEST_CODE_INITIALIZE_SDK, result)
                        handler.sendMessage(msg)
                    }

                },
                false
        )

    }

    /**
     * result.result is the device that unlock's callback packed in. On failure the dialog shows
     * the lock name and the SDK's last error. On success the unlock is reported to the view model
     * with the lock's customName and the stored user id.
     */
    private fun handleUnlockResult(result: ULockAPIResult) {
        val uLockAPI = KasApplication.ulockInstance
        val lock = result.result as ActivatedDevice
        val errorCode = result.code
        if (errorCode != ULockAPI.ULOCK_API_RESULT_SUCCESS) {
            val status = String.format(
                    this@MobileKeysActivity.getString(R.string.unlock_failed),
                    lock.name,
                uLockAPI.lastErrorMessage
            )

            customDialogMsgGeneral?.setHeadingText("Unlocking");
            customDialogMsgGeneral?.setMessageText(status);
            customDialogMsgGeneral?.showSpinner(false);

            return
        }else{

            // This user id comes from default shared preferences rather than the intent extras
            // used for fetching, and !! throws if none was stored.
            val preferences = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
            val userId = preferences.getString("userId", null)
            val key = lock.customName

            viewModel.reportMobileUnlockEvent(key, userId!!, 3)

            val status = String.format(
                    this@MobileKeysActivity.getString(R.string.unlock_succeed),
                    lock.name
            )


            customDialogMsgGeneral?.setHeadingText("Unlocking");
            customDialogMsgGeneral?.setMessageText("Unlocked successfully");
            customDialogMsgGeneral?.showSpinner(false);
        }


    }

    /**
     *  Called when the unlock button of a row is tapped
     */
    override fun unLockFromRow(lockName: String)
    {
        // The name passed in is the row's lFactoryName, the same value used as the device name.
        // Duplicates are skipped when the list is built, so at most one device matches.
        for (device in lockListForSDK){
            if(lockName.equals(device.name)){
                unlock(device as ActivatedLock)
            }
        }

    }

    override  fun onItemClick(key: BaseModel)
    {
        // Items are always GetGuestKeySingleResponse here. keyStatus is filled only once the row
        // has been bound, and a null status shows no dialog.
        val guestKey = key as GetGuestKeySingleResponse
        val keyStatus = guestKey.keyStatus

        if (keyStatus != null) {
            if(keyStatus == GUEST_KEY_STATUS_READY){

                customDialogMsgRow?.setHeadingText("Ready to use. Walk to the door.");
                customDialogMsgRow?.setMessageText("When you are in BLE range of the door, open this page and an \"Unlock\" button will appear. Tap this button to open the door.");
                customDialogMsgRow?.showSpinner(false);
                customDialogMsgRow?.showAlert();

            }else if(keyStatus == GUEST_KEY_STATUS_WAITING){

                customDialogMsgRow?.setHeadingText("Waiting for Check in time.");
                customDialogMsgRow?.setMessageText("Your key is ready for use once the Check in time is valid");
                customDialogMsgRow?.showSpinner(false);
                customDialogMsgRow?.showAlert();

            }else if(keyStatus == GUEST_KEY_STATUS_EXPIRED){

                customDialogMsgRow?.setHeadingText("Key expired. Check out time lapsed.");
                customDialogMsgRow?.setMessageText("This mobile key has expired");
                customDialogMsgRow?.showSpinner(false);
                customDialogMsgRow?.showAlert();

            }
        }
    }

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_mobile_keys)


        // The general dialog reports system progress, and the row dialog, built with an "OK"
        // button, explains a key's status.
        customDialogMsgGeneral = CustomDialogMsg(this)
        customDialogMsgRow = CustomDialogMsg(this, "OK")

        customDialogMsgGeneral?.setHeadingText("System Loading");
        customDialogMsgGeneral?.setMessageText("Please wait while we setup your guest keys...");
        customDialogMsgGeneral?.showSpinner(true);
        customDialogMsgGeneral?.showAlert();

        val ba = BluetoothAdapter.getDefaultAdapter();
        // When Bluetooth is off, SDK initialization is not started here. Only the flag is set and
        // the user is asked to close the dialog once Bluetooth is on; the close starts it.
        if (!ba.isEnabled) {
            // Enabling is only requested; the message asks the user to confirm once Bluetooth is
            // actually on.
            ba.enable()
            customDialogMsgGeneral?.setMessageText("please turn on your Bluetooth, once Bluetooth is turned on tap on the close button below")

            sdkInit = true
            customDialogMsgGeneral?.setPositiveButtonClicked = { _, _ ->
                if (sdkInit) {
                    sdkInit = false
                    sdkInit()
                }
            }
        }else{
            sdkInit()
        }

        // Runs on every emission, including refreshes, and replaces the adapter's rows entirely.
        // lockListForSDK only grows and is deduplicated by lFactoryName. For example, a first
        // fetch of A,B gives [A,B], and a refresh returning B,C gives [A,B,C].
        viewModel.mobileKeysResponse.observe(this, Observer { res->
            res?.let {
                val  progressBar = findViewById<View>(R.id.progressBar) as ProgressBar
                progressBar.visibility = View.GONE
                adapter.items.clear()
                adapter.items.addAll(it)
                adapter.notifyDataSetChanged()


                if(sdkInitSuccess){

                    customDialogMsgGeneral?.setHeadingText("System Ready");
                    customDialogMsgGeneral?.setMessageText("We have retrieved your keys, please make sure you are near the lock");
                    customDialogMsgGeneral?.showSpinner(false);

                    for (guest in res){
                        // A lock instance is created from the factory name and guest key string
                        // for every key, even one the check below then skips.
                        val lock = com.sellaren.ulocksdk.device.ActivatedLock.createInstance(
                                guest.lFactoryName,
                                guest.l_guest_key_string
                        )

                        var skip = false
                        // Skips a key whose factory name is already registered, so pulling to
                        // refresh adds no duplicate devices.
                        if(lockListForSDK.isNotEmpty()){
                            for (lock in lockListForSDK){
                                if(lock.name.equals(guest.lFactoryName)){
                                    skip = true
                                }
                            }
                        }

                        if(!skip){
                            lockListForSDK.add(
                                    lock as ActivatedDevice
                            )
                        }


                    }


                }
            }


            // Called after every emission, so the scanner registration is redone with the current
            // lockListForSDK.
            bleDevicelistener()
        })

        /**
         * The keys are no longer valid: the user is logged out.
         */
        viewModel.showError.observe(this, Observer { error->
            val  progressBar = findViewById<View>(R.id.progressBar) as ProgressBar
            progressBar.visibility = View.GONE

            val builder = AlertDialog.Builder(this)
            builder.setTitle("Error")
            builder.setMessage("Sorry this keys are no longer available. You will be logged out")?.setPositiveButton(
                    "Ok",
                    DialogInterface.OnClickListener { dialog, id ->
                        dialog.dismiss()


                        val preferences = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
                        val edit = preferences.edit()
                        edit?.putString("userId", "")
                        edit?.apply()

                        val intent = Intent(this, WelcomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    })

            // Create the AlertDialog object and show it
            val dialog = builder.create()
            dialog?.show()

        })

        // A vertical list with dividers, backed by the shared adapter.
        binding.keysList.setLayoutManager(LinearLayoutManager(this))
        binding.keysList.setItemAnimator(DefaultItemAnimator())
        binding.keysList.addItemDecoration(DividerItemDecoration(binding.keysList.context, (binding.keysList.layoutManager as LinearLayoutManager).orientation))
        binding.keysList.setAdapter(adapter)

        // The spinner is cleared at once rather than when data arrives, and new rows appear later
        // through the mobileKeysResponse observer.
        binding.pullToRefresh.setOnRefreshListener {

            val bundle = intent.extras
            val userId = bundle!!.getString("userId")
            viewModel.getGuestMobileKeys(userId)

            binding.pullToRefresh.isRefreshing = false
        }

        // Does the same fetch as pull-to-refresh, for the userId in the intent extras.
        binding.refresh.setOnClickListener { it ->
            val bundle = intent.extras
            val userId = bundle!!.getString("userId")
            viewModel.getGuestMobileKeys(userId)

            binding.pullToRefresh.isRefreshing = false
        }

        // Confirms exiting and then logs out the same way as the error path: it blanks the stored
        // userId and opens WelcomeActivity.
        binding.cancel.setOnClickListener {


            val builder = android.app.AlertDialog.Builder(this)
            builder.setTitle("Exit  ")
            builder.setMessage("Are you sure to exit ?")?.setPositiveButton(
                    "Ok",
                    DialogInterface.OnClickListener { dialog, id ->
                        dialog.dismiss()


                        val preferences = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
                        val edit = preferences.edit()
                        edit?.putString("userId", "")
                        edit?.apply()

                        val intent = Intent(this, WelcomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    })

            // Create the AlertDialog object and show it
            val dialog = builder.create()
            dialog?.show()
        }

    }

    /**
     * No super call, so back presses are ignored and the cancel button is the way out.
     */
    override fun onBackPressed() {
    }

    /**
     * Unregisters first so the scanner watches exactly lockListForSDK. onLockFound arrives off the
     * UI thread, so it hops to it before touching the list. A key matches when its lFactoryName
     * equals the found lock's name, which marks it active and dismisses the loading dialog.
     */
    fun bleDevicelistener(){
        val uLockAPI = KasApplication.ulockInstance

        uLockAPI.unregisterDevices()


        uLockAPI.registerDevices(lockListForSDK,

                object : DeviceFoundEventHandler {
                    override fun onLockFound(lock: ActivatedLock) {

                        this@MobileKeysActivity?.runOnUiThread {

                            // Requires keys to have been loaded, which holds because registration
                            // happens only from the keys observer.
                            val guests = viewModel.mobileKeysResponse.value!!

                            for (guest in guests){

                                // Appending "" turns a null factory name into the text "null", and
                                // compareTo returning 0 means the two strings are equal.
                                val factoryName = guest.lFactoryName +""
                                val lockName = lock.name.toString()

                                if("${factoryName}".compareTo(lockName)==0){

                                    guest.shouldBeActive = true
                                    adapter.notifyDataSetChanged()

                                    customDialogMsgGeneral?.showSpinner(false);
                                    customDialogMsgGeneral?.dismissAlert()

                                }



                            }


                        }


                    }

                    override fun onGatewayFound(gateway: Gateway) {
                    }

                })
    }

    /**
     * Shows a waiting dialog and registers this single lock, then starts the unlock. If starting
     * fails, the error is shown at once. Otherwise the outcome arrives through handler as
     * REQUEST_CODE_HANDLE_UNLOCK_RESULT.
     */
    private fun unlock(lock: ActivatedLock)
    {
        val uLockAPI = KasApplication.ulockInstance

        customDialogMsgGeneral?.setHeadingText("Unlocking");
        customDialogMsgGeneral?.setMessageText("Please wait...");
        customDialogMsgGeneral?.showSpinner(true);
        customDialogMsgGeneral?.showAlert();

        // Before unlock, we must register the device:
        var  devices = mutableListOf<ActivatedDevice>()
        devices.add(lock)

        uLockAPI.registerDevices(devices, object : DeviceFoundEventHandler {
            override fun onLockFound(lock: ActivatedLock) {

            }
            override fun onGatewayFound(gateway: Gateway) {

            }
        })

        // Then unlock:
        val unlocking = uLockAPI.unlock(lock, object : OnUnlockFinishListener {
            // The callback's values are repacked into a ULockAPIResult carrying the device, so
            // handleUnlockResult can name the lock.
            override fun onFinishingUnlock(code: Int, stamp: Int, messageInfo: String?, device: ActivatedLock?) {
                // Execution below is on another thread, to handle the callback from SDK,
                // use a Handler:
                val unlockResult = ULockAPIResult(code, messageInfo, device)
                val msg = Message.obtain(handler, REQUEST_CODE_HANDLE_UNLOCK_RESULT, unlockResult)
                handler.sendMessage(msg)
            }
        })

        if (unlocking == false) {
            val status = String.format(
                    this@MobileKeysActivity.getString(R.string.unlock_failed_to_start_task),
                uLockAPI.lastErrorMessage
            )
            customDialogMsgGeneral?.setMessageText(status);
            customDialogMsgGeneral?.showSpinner(false);
        }

    }

    fun makeToast(lockname: String) {
        Toast.makeText(this, "Lock Found:"+lockname, Toast.LENGTH_SHORT).show()
    }

    /**
     * Items are held as BaseModel but bound as GetGuestKeySingleResponse. Binding also writes
     * keyStatus and shouldBeActive back into each item, so onItemClick sees a status only after
     * its row has been displayed.
     */
    class GuestKeysAdapter(private val clickCallback: KeyClickInterface) : RecyclerView.Adapter<GuestKeysAdapter.MyViewHolder>() {
        var items: MutableList<BaseModel> = mutableListOf()
        inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
            var name: TextView = view.findViewById(R.id.name)
            var date1: TextView = view.findViewById(R.id.date1)
            var date2: TextView = view.findViewById(R.id.date2)
            var status: TextView = view.findViewById(R.id.status)
            var root: View = view.findViewById(R.id.root)
            var bleIcon: ImageView = view.findViewById(R.id.ble_Icon_guest)
            var unlockBtn: Button = view.findViewById(R.id.unlockBtn)
            init {
                view.setOnClickListener(this)
            }

            override fun onClick(v: View?) {
                // adapterPosition is the row's current position, so the tap resolves to the item
                // shown there.
                clickCallback.onItemClick(items[adapterPosition])
            }
        }

        /**
         * Expects at least ten characters in YYMMDDhhmm form, and shorter input throws. For
         * example, "2403152430" becomes "00:30 15/03/2024". Hour 24 is shown as 00 without moving
         * the day forward.
         */
        private fun  convertDate(date: String):String {

            var finalDateString = "";

            val year = date.substring(0, 2);
            val month = date.substring(2, 4);
            val day = date.substring(4, 6);
            var hour = date.substring(6, 8);
            if (hour == "24") {
                hour = "00"
            }
            val minute = date.substring(8, 10);

            finalDateString = hour+":"+minute + " "+day+"/"+month+"/"+"20"+year

            return finalDateString
        }

        /**
         * Builds the current time in the same YYMMDDhhmm form as a number. Fixed-width fields
         * ordered year-first let it compare numerically with key times; for example, 15 March 2024
         * 09:05 gives 2403150905.
         */
        private fun currentDateToInt():Long{
            val c = Calendar.getInstance()
            val year = convertIntToTwoDigitString(c.get(Calendar.YEAR) - 2000)
            val month = convertIntToTwoDigitString(c.get(Calendar.MONTH) + 1)
            val day = convertIntToTwoDigitString(c.get(Calendar.DAY_OF_MONTH))
            val hour = convertIntToTwoDigitString(c.get(Calendar.HOUR_OF_DAY))
            val minute = convertIntToTwoDigitString(c.get(Calendar.MINUTE))

            return (year + month + day + hour + minute).toLong()
        }
        /**
         * Pads 0–9 with a leading zero, so 5 becomes "05" and 12 stays "12".
         */
        private fun convertIntToTwoDigitString(it:Int):String {
            val intStr = it.toString()
            return if (it < 10) "0$intStr" else intStr
        }
        @Override
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val view = parent.inflate(R.layout.view_key_list, false)
            return MyViewHolder(view)
        }

        override fun getItemCount(): Int {
            // This evaluates to items.count() in every case.
            return if(items.count() > 0) items.count() else 0
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int)
        {
            val keys = items[position]

            holder.name.text = (keys as GetGuestKeySingleResponse).l_lock_title
            holder.date1.text = keys.l_start_time?.let { convertDate(it) }
            holder.date2.text = keys.l_end_time?.let { convertDate(it) }


            // A key is ready when now is strictly between start and end, waiting when now is at or
            // before start, and expired when now is at or after end. For example, with start
            // 2403151400, end 2403171000 and now 2403161200, the key is ready. The waiting and
            // expired cases clear shouldBeActive, hiding Unlock even for a lock found earlier.
            if((currentDateToInt() < keys.l_end_time!!.toLong())){

                if(currentDateToInt() > keys.l_start_time!!.toLong()){
                    holder.status.text = "Ready to use."
                    keys.keyStatus = 0
                }else{
                    keys.shouldBeActive = false
                    holder.status.text = "Waiting for Check in time."
                    keys.keyStatus = 1
                }

            }else{
                keys.shouldBeActive = false
                holder.status.text = "Key expired"
                keys.keyStatus = 2
            }


            // The Unlock button appears only after the scanner has found this key's lock.
            // INVISIBLE keeps the button's space in the row layout so rows don't shift.
            if (keys.shouldBeActive) {
                holder.bleIcon.setImageDrawable(ContextCompat.getDrawable(KasApplication.mContext, R.drawable.ble_active));
                holder.unlockBtn.visibility = View.VISIBLE;

                holder.unlockBtn.setOnClickListener { it ->
                    clickCallback.unLockFromRow(keys.lFactoryName!!);
                }

            }else{
                holder.bleIcon.setImageDrawable(ContextCompat.getDrawable(KasApplication.mContext, R.drawable.ble_icon_unactive));
                holder.unlockBtn.visibility = View.INVISIBLE;
            }


        }
    }
}
