/*
 * Lists the devices the lock SDK reports as unactivated, lets the user pick one to activate, and
 * then registers the activated device with the SDK and reports it to the server through the view
 * model. SDK callbacks do not act directly: they wrap their results in Messages for the fragment's
 * Handler, which runs the follow-up steps on that handler's looper. A selection goes through
 * handleDeviceSelected, the activate callback, handleActivateResult, then registerLock or
 * registerGateway, and finally the view model report whose LiveData observers update the shared
 * dialog. Only one activation runs at a time, tracked by activatingDevice under its mutex. A name
 * starting with "SS" or "UL" is treated as a lock, and any other name as a gateway.
 */
package lock_app.kas.com.au.kas_manager_app.features.home

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.sellaren.ulocksdk.ActivityManager
import com.sellaren.ulocksdk.DeviceFoundEventHandler
import com.sellaren.ulocksdk.ULockAPI
import com.sellaren.ulocksdk.ULockAPIResult
import com.sellaren.ulocksdk.device.ActivatedDevice
import com.sellaren.ulocksdk.device.ActivatedLock
import com.sellaren.ulocksdk.device.Gateway
import com.sellaren.ulocksdk.device.UnactivatedDevice

import javax.inject.Inject

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentUnactivatedBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.KasBaseFragment
import lock_app.kas.com.au.kas_manager_app.model.CustomDialogMsg
import lock_app.kas.com.au.kas_manager_app.model.ReportActivatedGWResponse
import lock_app.kas.com.au.kas_manager_app.model.ReportActivatedLockResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class UnactivatedDevicesFragment : KasBaseFragment() {
    /**
     * The Message 'what' codes 0 to 3 choose the branch in handler, so every code must stay
     * distinct.
     */
    private val REQUEST_CODE_LOCK_FOUND = 1
    private val REQUEST_CODE_HANDLE_UNLOCK_RESULT = 2
    private val REQUEST_CODE_REQUEST_GW_CONFIG = 3
    private var REQUEST_CODE_HANDLE_ACTIVATE_RESULT = 0
    @Inject lateinit var mKasApi: KasApi
    @Inject lateinit var viewModel: UnactivatedScreenViewModel
    private lateinit var binding: FragmentUnactivatedBinding
    private var customDialogMsgGeneral: CustomDialogMsg? = null
    private var adapter: LockListAdapter? = null
    /**
     * Guards the check-and-set of activatingDevice. That field stays non-null from the moment a
     * selection is accepted until the activation result has been handled or has failed to start.
     */
    private val activatingDeviceMutex = Any()
    private var activatingDevice: UnactivatedDevice? = null
    /**
     * Set to true when the lock report succeeds, and reset to false each time the view is created.
     */
    private var activatedLockSuccess = false

    /**
     * Picks a branch by msg.what and casts msg.obj to the type that code carries. Any exception,
     * including a failed cast, is logged and dropped so that one bad message cannot end the app.
     */
    private val handler = object : Handler() {override fun handleMessage(msg: Message) {
        try {
            var what = msg.what
            if (what == REQUEST_CODE_HANDLE_ACTIVATE_RESULT) {
                var result = msg.obj as ULockAPIResult
                handleActivateResult(result)
            } else if (what == REQUEST_CODE_LOCK_FOUND) {
                var result = msg.obj as ActivatedLock
                sendToHomeScreen(result)
            } else if (what == REQUEST_CODE_HANDLE_UNLOCK_RESULT) {
                var result = msg.obj as ULockAPIResult
                handleUnlockResult(result)
            } else if (what == REQUEST_CODE_REQUEST_GW_CONFIG) {
                var gw = msg.obj as Gateway
                configGW(gw)
            } else {
                Toast.makeText(activity, R.string.unknown_message, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.w("xxx", "Error when UA handling message: " + e.message)
        }
    }}

    /**
     * Must be implemented by the host activity, which receives each newly activated lock or
     * gateway for its home screen.
     */
    interface onLockActivatedCallback {
        fun sendActivatedLockToHomeScreen(result: ActivatedLock)
        fun sendActivatedGWToHomeScreen(result: ActivatedDevice)
    }
    var mCallback: onLockActivatedCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the callback, the cast fails and is rethrown, so
            // attaching to the wrong activity fails at once rather than later.
            mCallback = activity as onLockActivatedCallback
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement TextClicked")
        }
    }

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    override fun onResume() {
        // The SDK's active-activity count goes up here and down in onPause, so the two calls must
        // stay paired.
        ActivityManager.increaseActiveActivity()
        super.onResume()
    }

    override fun onPause() {
        ActivityManager.decreaseActiveActivity()
        super.onPause()
    }

    override fun onDestroy() {
        // Undoes the device registration made in onCreateView.
        KasApplication.ulockInstance.unregisterDevices()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the view for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_unactivated, container, false)
        binding.viewModel = viewModel
        // The view model needs the API before any report call is made.
        viewModel.kasApi = mKasApi
        binding.lifecycleOwner = this
        customDialogMsgGeneral = activity?.let { CustomDialogMsg(it) }


        // Registers an empty device list with a handler that only logs the locks it finds and
        // ignores gateways.
        KasApplication.ulockInstance.registerDevices(ArrayList(), object : DeviceFoundEventHandler {
            override fun onGatewayFound(p0: Gateway?) {
            }

            override fun onLockFound(lock: ActivatedLock?) {
                Log.i("xxx unact", "Found a lock: ${lock?.customName}")
            }
        })


        activatedLockSuccess = false;

        adapter = activity?.let { LockListAdapter(it) }
        binding.deviceList.adapter = adapter
        // notifyDataSetChanged is overridden to reload from the SDK, so this call fills the list
        // for the first time.
        adapter!!.notifyDataSetChanged()

        binding.back.setOnClickListener {
            val fragmentManager = fragmentManager
            val fragmentTransaction = fragmentManager?.beginTransaction()
            // Swaps this fragment for SetupFragment in the same child container.
            fragmentTransaction?.replace(R.id.child_container, SetupFragment())
            fragmentTransaction?.commit()
        }

        binding.refresh.setOnClickListener {
            adapter!!.notifyDataSetChanged()
        }

        // The reload is synchronous, so the refresh indicator is cleared straight after it.
        binding.pullToRefresh.setOnRefreshListener {
            adapter!!.notifyDataSetChanged()
            binding.pullToRefresh.isRefreshing = false
        }

        // Removing the old observers first keeps a recreated view from stacking a second observer
        // on the same LiveData for this owner. Null responses are skipped.
        viewModel.reportActivatedLockResponse.removeObservers(this)
        viewModel.reportActivatedLockResponse.observe(this, Observer<ReportActivatedLockResponse> {response ->
            response?.let { handleReportSuccess(it) }
        })

        viewModel.reportActivatedGWResponse.removeObservers(this)
        viewModel.reportActivatedGWResponse.observe(this, Observer<ReportActivatedGWResponse> {response ->
            response?.let { handleReportSuccessForGW(it) }
        })
        return binding.root
    }

    /**
     * Stops the dialog spinner and marks the lock activation as fully successful.
     */
    private fun handleReportSuccess(response : ReportActivatedLockResponse) {
        customDialogMsgGeneral?.setMessageText("Successfully activated lock")
        customDialogMsgGeneral?.showSpinner(false)
        activatedLockSuccess = true;
    }

    private fun handleReportSuccessForGW(resp : ReportActivatedGWResponse) {
        customDialogMsgGeneral?.setMessageText("Reported Gateway to server success")
        customDialogMsgGeneral?.showSpinner(false)
    }

    /**
     * Registers just this gateway. On failure the dialog shows the SDK's lastErrorMessage and the
     * spinner stops. On success the gateway goes to the home screen at once and its name is
     * reported. When the SDK later finds it, onGatewayFound posts code 3, which reaches configGW.
     */
    private fun registerGateway(gateway : Gateway) {
        var gwList = ArrayList<ActivatedDevice>()
        gwList.add(gateway)
        val ulockInstance = KasApplication.ulockInstance

        if(!ulockInstance.registerDevices(gwList, object : DeviceFoundEventHandler {
            override fun onGatewayFound(gw: Gateway?) {
                val message = Message.obtain(handler, REQUEST_CODE_REQUEST_GW_CONFIG, gw)
                handler.sendMessage(message)
            }

            override fun onLockFound(lock: ActivatedLock?) {
            }

        })) {
            var message = java.lang.String.format(activity!!.getString(R.string.register_devices_failed), ulockInstance.lastErrorMessage)
            customDialogMsgGeneral?.setMessageText(message)

            customDialogMsgGeneral?.showSpinner(false)
            return
        } else {
            mCallback?.sendActivatedGWToHomeScreen(gateway)
            viewModel.reportActivatedGW(gateway.name)
        }
    }

    /**
     * Registers just this lock. On failure the error shows and the spinner stops. On success the
     * dialog reads "Registering device..." and the spinner keeps running until handleReportSuccess
     * stops it. The lock found later is posted with code 1.
     */
    private fun registerLock(activatedLock: ActivatedLock) {
        var lockList = ArrayList<ActivatedDevice>()
        lockList.add(activatedLock)
        val ulockInstance = KasApplication.ulockInstance

        if (!ulockInstance.registerDevices(lockList, object : DeviceFoundEventHandler {
            override fun onGatewayFound(gateway: Gateway?) {
            }

            override fun onLockFound(lock: ActivatedLock?) {
                Log.i("UnactFr", "registered as a lock on activate success: " + lock?.name)
                // The found lock goes through the handler to sendToHomeScreen(), which forwards it to the
                // home screen.
                val message = Message.obtain(handler, REQUEST_CODE_LOCK_FOUND, lock)
                handler.sendMessage(message)
            }

        })) {
            var message = java.lang.String.format(activity!!.getString(R.string.register_devices_failed), ulockInstance.lastErrorMessage)
            customDialogMsgGeneral?.setMessageText(message)

            customDialogMsgGeneral?.showSpinner(false)
            return
        } else {
            (customDialogMsgGeneral?.setMessageText("Registering device..."))
            viewModel.reportActivatedLock(activatedLock.name)
        }
    }

    /**
     * Forwards the gateway only when its name starts with "GW". For example, "GW01" is forwarded,
     * while "XY01" is only logged.
     */
    private fun configGW(gw: Gateway) {
        if(gw.name.startsWith("GW")) {
            mCallback?.sendActivatedGWToHomeScreen(gw)
        } else {
            Log.i("xxx", "invalid gw name: ")
        }
    }

    /**
     * "SS…" and "UL…" names go to the lock callback. Any other name is cast to Gateway. If that
     * cast fails, the exception is caught and logged in handler.
     */
    private fun sendToHomeScreen(result: ActivatedLock) {
        if (result.name.startsWith(("SS")) || result.name.startsWith("UL")) {
            mCallback?.sendActivatedLockToHomeScreen(result)
        } else {
            mCallback?.sendActivatedGWToHomeScreen(result as Gateway)
        }
    }

    private fun handleUnlockResult(result: ULockAPIResult) {
        Log.i("xxx", "handleUnlockResult: ")
    }

    // device selected from list
    internal fun handleDeviceSelected(device: UnactivatedDevice) {
        // The check and the assignment happen under one lock. A tap on device B while A is still
        // activating only reopens the in-progress dialog naming A, and returns.
        synchronized(activatingDeviceMutex) {
            if (activatingDevice != null) {
                var message = java.lang.String.format(activity!!.getString(R.string.activate_device_activating), activatingDevice!!.name)
                customDialogMsgGeneral?.setHeadingText("Setup")
                customDialogMsgGeneral?.setMessageText("$message...")
                customDialogMsgGeneral?.showSpinner(true)
                customDialogMsgGeneral?.showAlert()
                return
            }
            activatingDevice = device
        }

        val ulockInstance = KasApplication.ulockInstance
        ulockInstance.bindLockKeeperUser(null, null)
        // The callback keeps code, errorMessage and activatedDevice in a ULockAPIResult and drops
        // subCode and unactivatedDevice. The result is handled on the handler's looper.
        val started = ulockInstance.activateDevice(device) { code, subCode, errorMessage, activatedDevice, unactivatedDevice ->
            val result = ULockAPIResult(code, errorMessage, activatedDevice)
            val message = Message.obtain(handler, REQUEST_CODE_HANDLE_ACTIVATE_RESULT, result)
            handler.sendMessage(message)
        }

        // If the SDK could not start the task, the claim on activatingDevice is released so that
        // another selection can proceed.
        if (!started) {
            synchronized(activatingDeviceMutex) { activatingDevice = null }
            Toast.makeText(activity, R.string.activate_device_failed_to_start_task, Toast.LENGTH_SHORT).show()
            return
        }

        var message = java.lang.String.format(activity!!.getString(R.string.activate_device_activating), device.name)
        customDialogMsgGeneral?.setHeadingText("Setup")
        customDialogMsgGeneral?.setMessageText("$message...")
        customDialogMsgGeneral?.showSpinner(true)
        customDialogMsgGeneral?.showAlert()
    }

    /**
     * Handles three outcomes: an error code, a success with no device, and a success with a
     * device. On each path activatingDevice is cleared. It must be cleared only after any failure
     * message has read activatingDevice!!.name.
     */
    private fun handleActivateResult(result: ULockAPIResult) {
        val ulockInstance = KasApplication.ulockInstance
        if (result.code != ULockAPI.ULOCK_API_RESULT_SUCCESS) {
            // The text uses the SDK's lastErrorMessage, not the errorMessage passed to the
            // activate callback.
            var message = java.lang.String.format(activity!!.getString(R.string.activate_device_failed), activatingDevice!!.name, ulockInstance.lastErrorMessage)

            customDialogMsgGeneral?.setMessageText(message)
            customDialogMsgGeneral?.showSpinner( false)

            synchronized(activatingDeviceMutex) { activatingDevice = null }
            return
        }

        val activatedDevice = result.result as ActivatedDevice?

        if (activatedDevice == null) {
            Log.e("xxx", "Cannot find ActivatedDevice instance.")
            var message = java.lang.String.format(activity!!.getString(R.string.activate_device_failed), activatingDevice!!.name, "Cannot find ActivatedDevice instance.")
            customDialogMsgGeneral?.setMessageText(message)
            customDialogMsgGeneral?.showSpinner(false)
            synchronized(activatingDeviceMutex) { activatingDevice = null }
            return
        }

        var message = activity!!.getString(R.string.activate_device_succeed)
        message = java.lang.String.format(message, activatedDevice!!.name)

        customDialogMsgGeneral?.setMessageText("$message...")

        synchronized(activatingDeviceMutex) { activatingDevice = null }
        // Reloads the rows from the SDK's current unactivated list.
        adapter?.notifyDataSetChanged()

        // Routing uses the name prefix. "UL1234" goes to registerLock, but only if the device is
        // an ActivatedLock. "GW01" is cast to Gateway and goes to registerGateway.
        if (!activatedDevice.name.startsWith("SS") && !activatedDevice.name.startsWith("UL")) {
            registerGateway(activatedDevice as Gateway)
        } else {
            if (activatedDevice is ActivatedLock) {
                registerLock(activatedDevice)
            }
        }
    }

    /**
     * Holds a snapshot of the SDK's unactivated devices. That snapshot is replaced on every
     * notifyDataSetChanged.
     */
    inner class LockListAdapter(private val context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater
        private val devices = ArrayList<UnactivatedDevice>()

        init {
            inflater = LayoutInflater.from(context)
        }

        override fun getCount(): Int {
            return devices.size
        }

        override fun getItem(position: Int): Any {
            return devices[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Every notify rebuilds the rows from the SDK's current unactivated list. A null list
         * leaves the rows empty.
         */
        override fun notifyDataSetChanged() {
            this.devices.clear()
            val devices = KasApplication.ulockInstance.unactivatedDevices
            if (devices != null) {
                this.devices.addAll(devices)
            }
            super.notifyDataSetChanged()
        }

        /**
         * Rows are recycled through a ViewHolder stored in the view's tag. The click listeners are
         * set again on every bind, so a recycled row always selects the device now at this
         * position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            var holder: ViewHolder

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.device_list_item_detail, null)
                holder = ViewHolder()
                holder.deviceName = convertView!!.findViewById(R.id.deviceName) as TextView
                holder.deviceType = convertView.findViewById(R.id.deviceAddInstruction) as TextView
                holder.deviceImage = convertView.findViewById(R.id.addUnactivelock) as ImageView
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val device = devices[position]
            holder.deviceName!!.text = device.name

            // Uses the same prefix rule as activation: "SS" or "UL" shows "lock", and anything
            // else shows "gateway".
            if (device.name.startsWith("SS") || device.name.startsWith("UL")) {
                holder.deviceType!!.text = "lock"
            } else {
                holder.deviceType!!.text = "gateway"
            }

            holder.deviceName!!.setOnClickListener { handleDeviceSelected(device) }
            holder.deviceType!!.setOnClickListener { handleDeviceSelected(device) }
            holder.deviceImage!!.setOnClickListener { handleDeviceSelected(device) }

            return convertView
        }

        inner class ViewHolder {
            var deviceName: TextView? = null
            var deviceType:TextView? = null
            var deviceImage: ImageView? = null
        }
    }

}
