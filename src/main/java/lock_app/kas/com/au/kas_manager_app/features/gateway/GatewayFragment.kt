/*
 * Shows the gateways from GatewayViewModel in a RecyclerView and lets the user rename, reset or
 * set the Wifi network of one gateway from a bottom sheet through the ULock SDK. A list value from
 * viewModel.gatewayResponseList goes to createList, which fills the adapter, mItems and
 * gwListForSDK. convertKeysToGateways and registerList then turn each entry into an SDK device and
 * register it, marking items active when the SDK finds them or to be deleted when the SDK lists
 * them as unactivated. SDK callbacks for reset and Wifi config are posted as Messages to handler,
 * whose what code sends them to handleResetResult or handleSetAPResult. A row click sets gateway
 * and gatewayName, which the sheet's buttons read later, so a click must come before any of those
 * buttons is used.
 */
package lock_app.kas.com.au.kas_manager_app.features.gateway

import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.graphics.Color
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sellaren.ulocksdk.DeviceFoundEventHandler
import com.sellaren.ulocksdk.OnConfigAPFinishListener
import com.sellaren.ulocksdk.OnResetFinishListener
import com.sellaren.ulocksdk.ULockAPI
import com.sellaren.ulocksdk.ULockAPIResult
import com.sellaren.ulocksdk.device.ActivatedDevice
import com.sellaren.ulocksdk.device.ActivatedLock
import com.sellaren.ulocksdk.device.UnactivatedDevice

import javax.inject.Inject

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentGatewayBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.BaseModel
import lock_app.kas.com.au.kas_manager_app.features.base.KasBaseFragment
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity
import lock_app.kas.com.au.kas_manager_app.model.CustomDialogMsg
import lock_app.kas.com.au.kas_manager_app.model.EditGatewayResponse
import lock_app.kas.com.au.kas_manager_app.model.Gateway
import lock_app.kas.com.au.kas_manager_app.model.ReportResetGWResponse
import lock_app.kas.com.au.kas_manager_app.network.KasApi

/**
 * The adapter is built with this fragment as its GatewayClickInterface, and onItemClick handles
 * clicks on list items.
 */
class GatewayFragment : KasBaseFragment(), GatewayClickInterface {
    /**
     * Filled by injector.inject(this) in inject; onCreateView reads it, hands it mKasApi and binds
     * it to the layout.
     */
    @Inject
    lateinit var viewModel: GatewayViewModel
    @Inject
    lateinit var mKasApi: KasApi
    /**
     * Created in onCreateView with the "DELETE" argument and used only by onItemClick for gateways
     * flagged for deletion. It stays null if there is no activity at that point, and every call on
     * it uses ?. so it is then skipped.
     */
    private var customDialogMsgDeleteLock: CustomDialogMsg? = null
    /**
     * Shared dialog for reset, Wifi config and reset reporting; each step rewrites its heading,
     * message and spinner as results arrive.
     */
    internal var customDialogMsgGeneral: CustomDialogMsg? = null
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * Device whose reset is running; handleResetResult reads its name for the result message.
     * handleResetResult clears it on failure and keeps it after a success.
     */
    private var resettingDevice: ActivatedDevice? = null
    /**
     * what code for reset results posted to handler; it must differ from
     * REQUEST_CODE_HANDLE_AP_SET_RESULT so the two kinds of result are routed apart.
     */
    internal val REQUEST_CODE_HANDLE_RESET_GW_RESULT = 1;
    /**
     * adapter.items is rebuilt by createList and changed in place by updateimg and registerList.
     */
    internal var adapter = GatewayAdapter(this)
    /**
     * Factory name of the gateway whose sheet was last opened, "-" until the first click;
     * editGateway and reportResetGW receive it.
     */
    var gatewayName: String = "-"
    /**
     * SDK devices built from the current list; registerList passes them to registerDevices and
     * publishes them as HomeActivity.gwList when a gateway is found.
     */
    val gwListForSDK: MutableList<ActivatedDevice> = ArrayList()
    /**
     * Holds the latest list as received; createList copies it into adapter.items, and
     * getUpdatedList empties it together with gwListForSDK.
     */
    val mItems: MutableList<BaseModel> = ArrayList()
    private lateinit var binding: FragmentGatewayBinding
    /**
     * Set only in onItemClick; reading it before any click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gateway: Gateway
    /**
     * Lock object for writes to resettingDevice in handleDeviceSelected and handleResetResult.
     */
    private val resettingDeviceMutex = Any()

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    internal val REQUEST_CODE_HANDLE_AP_SET_RESULT = 3;
    /**
     * Handler() with no Looper binds to the looper of the thread that constructs the fragment.
     * Result handling therefore runs on that thread, whichever thread the SDK calls back on.
     */
    internal val handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            // An exception from a cast or from a handle method, such as a null activity reached
            // through activity!!, is only logged, and the dialog keeps its last state.
            try {

                val what = msg.what
                // For example, onFinishingConfig sends what = 3 and reaches handleSetAPResult, and
                // onFinishingReset sends what = 1 and reaches handleResetResult. Any other value
                // shows the unknown_message toast.
                if (what == REQUEST_CODE_HANDLE_AP_SET_RESULT) {
                    handleSetAPResult(msg.obj as ULockAPIResult)
                } else if (what == REQUEST_CODE_HANDLE_RESET_GW_RESULT) {
                    handleResetResult(msg.obj as ULockAPIResult)
                } else {
                    Toast.makeText(activity, R.string.unknown_message, Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Log.w("xxx", "Error when handling message: " + e.message)
            }

        }
    }

    override fun onItemClick(model: BaseModel) {
        // registerList sets shouldBeDeleted for gateways that the SDK reports as unactivated. The
        // positive button reports a reset of that gateway, and the response reloads the list
        // through subscribeToResetGW.
        if (model is Gateway && model.shouldBeDeleted) {
            customDialogMsgDeleteLock?.setHeadingText("Gateway is Deactivated")
            customDialogMsgDeleteLock?.setMessageText("The Gateway have been Deactivated, please delete and Reactivate")
            customDialogMsgDeleteLock?.showSpinner(false)
            customDialogMsgDeleteLock?.showAlert()
            customDialogMsgDeleteLock?.setPositiveButtonClicked = { _, _ ->
                viewModel.reportResetGW(model.gFactoryName!!)
            }
        } else {

            System.out.println("clicked...." + model.toString())
            // The behavior is looked up again from the current view on every click rather than
            // reusing the one from onCreateView.
            sheetBehavior = BottomSheetBehavior.from<LinearLayout>(requireView().findViewById<View>(R.id.bottom_sheet_gateway) as LinearLayout)
            gateway = model as Gateway
            // HomeActivity.mGateway is set on every click, but Reset and Config act on the clicked
            // item (gateway), as a list reload sets mGateway to its last gateway. The cast throws if
            // createInstance returns a device that is not a Gateway.
            val activatedDevice = ActivatedDevice.createInstance(gateway.gFactoryName, gateway.gAdminKeyString)
            (activity as HomeActivity).mGateway = activatedDevice as com.sellaren.ulocksdk.device.Gateway

            // updateimg sets shouldBeActive once the SDK finds the gateway; until then Config and
            // Reset are disabled and grey.
            if (gateway.shouldBeActive) {
                binding.config.isEnabled = true
                binding.config.setTextColor(resources.getColor(R.color.blue_btn))
                binding.reset.isEnabled = true
                binding.reset.setTextColor(Color.RED)
            } else {
                binding.config.isEnabled = false
                binding.config.setTextColor(Color.LTGRAY)
                binding.reset.isEnabled = false
                binding.reset.setTextColor(Color.LTGRAY)
            }


            // A click toggles the sheet. When it is already expanded, the click only collapses it,
            // so gatewayName and the title keep the earlier item while gateway and
            // HomeActivity.mGateway already point at the item just clicked.
            if (sheetBehavior.state !== BottomSheetBehavior.STATE_EXPANDED) {
                gatewayName = gateway.gFactoryName.toString()
                binding.gatewayName.setText("Select an option for :  " + gatewayName)
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED;
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both dialogs are built only when the fragment has an activity.
        customDialogMsgDeleteLock = activity?.let { CustomDialogMsg(it, "DELETE") }
        customDialogMsgGeneral = activity?.let { CustomDialogMsg(it) }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gateway, container, false)
        setUserVisibleHint(false);

        binding.viewModel = this.viewModel
        // The view model gets the API before getGateways at the end of this method uses it.
        viewModel.kasApi = mKasApi;
        binding.lifecycleOwner = this
        sheetBehavior = BottomSheetBehavior.from<LinearLayout>(binding.bottomSheetGateway)
        // SwipeRefreshLayout keeps a single listener, so the listener set further down replaces
        // this one.
        binding.pullToRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener() {
            binding.pullToRefresh.setRefreshing(false)
        })

        binding.gatewayList.layoutManager = LinearLayoutManager(getContext())
        binding.gatewayList.itemAnimator = DefaultItemAnimator()
        val dividerItemDecoration = DividerItemDecoration(binding.gatewayList.getContext(),
                (binding.gatewayList.layoutManager as LinearLayoutManager).orientation)
        binding.gatewayList.addItemDecoration(dividerItemDecoration)
        binding.gatewayList.adapter = adapter

        // The observers are attached before getGateways runs, so the first list reaches
        // createList.
        subscribeToGatewayList()
        subscribeToEdit()
        // The list is hidden until createList shows it again, and the spinner stops at once rather
        // than waiting for the reload. If no list value is held, getUpdatedList does nothing and
        // the list stays hidden until a later value arrives.
        binding.pullToRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener() {
            binding.gatewayList.visibility = View.GONE;
            getUpdatedList()
            binding.pullToRefresh.setRefreshing(false)
        })

        // error observer
        viewModel.showError.observe(this, Observer{
            // Each showError value opens an AlertDialog with its message; nothing is shown while
            // there is no activity.
            showErrorMessage ->
            val builder: AlertDialog.Builder? = activity?.let {
                AlertDialog.Builder(it)
            }
            builder?.setTitle("Error");
            builder?.setMessage("Error  : " + showErrorMessage.message)?.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss() })
            builder?.create()?.show();
        })

        // Renames the gateway stored in gatewayName; the editResponse observer then reloads the
        // list and collapses the sheet.
        binding.editName.setOnClickListener(View.OnClickListener {
            var builder: AlertDialog.Builder? = activity?.let {
                AlertDialog.Builder(it)
            }
            val inflater = LayoutInflater.from(activity);
            val viewInflated = inflater.inflate(R.layout.view_alert_gateway_edit, null)
            builder?.setView(viewInflated)
            val editName: EditText = viewInflated.findViewById(R.id.edited_name)
            builder?.setTitle("Edit Gateway Name")?.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->
                var locName:String? = editName.text.toString()
                viewModel.editGateway(gatewayName, locName!!)
                dialog.dismiss() })

            builder?.create()?.show();
        });

        // Same reload as pull to refresh, without the spinner.
        binding.refresh.setOnClickListener(View.OnClickListener {
            binding.gatewayList.visibility = View.GONE;
            getUpdatedList()
        });

        binding.tv.setOnClickListener(View.OnClickListener {

            val builder: android.app.AlertDialog.Builder? = activity?.let{
                android.app.AlertDialog.Builder(it)
            }
            builder?.setTitle("Gateway Setup Info")
            builder?.setMessage("Flashing Green = Connected to Network (no action needed)\n Solid Red = Config (Bluetooth is broadcasting\nFlashing Red = Attempting to connecto OR Not Activated yet\n\nGateway Button\nShort Press = Start Bluetooth broadcasting\nLong Press = Reset Gateway (Gateway will remember WIFI credentials)\n\nTo change WIFI credentials, short press the button on the side, Gateway will start the Bluetooth broadcasting, the 'Config' button will be enabled for new WIFI credentials to be inserted.\nYou never need to use Phone Bluetooth settings and can also configure everything in this app.")
                ?.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->
                dialog.dismiss() })
            builder?.create()?.show();

        });

        subscribeToResetGW()

        // Resets the gateway last clicked, which opened this sheet. The dialog is opened first so
        // that handleDeviceSelected and handleResetResult can update its text.
        binding.reset.setOnClickListener(View.OnClickListener {

            // The device is built again from the clicked gateway's fields. A null result only
            // prints a console line and opens no dialog.
            val selected = ActivatedDevice.createInstance(gateway.gFactoryName, gateway.gAdminKeyString)
            if (selected != null) {
                resettingDevice = selected
                customDialogMsgGeneral?.setHeadingText("Reset Gateway")
                customDialogMsgGeneral?.setMessageText("Resetting Gateway: ".plus(resettingDevice?.name).plus(" ..."))
                customDialogMsgGeneral?.showSpinner(true)
                customDialogMsgGeneral?.showAlert()
                handleDeviceSelected(selected)
            } else {
                System.out.println("xxx.....reset..device not activated..")
            }
        })
        binding.config.setOnClickListener(View.OnClickListener {
            var builder: AlertDialog.Builder? = activity?.let {
                AlertDialog.Builder(it)
            }
            val inflater = LayoutInflater.from(activity);
            val viewInflated = inflater.inflate(R.layout.gateway_set_ap, null)
            builder?.setView(viewInflated)
            val apName: EditText = viewInflated.findViewById(R.id.apName)
            val apPassword: EditText = viewInflated.findViewById(R.id.apPassword)
            builder?.setTitle("Add wifi details")?.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->

                var inputApName:String? = apName.text.toString()
                var inputApPassword:String? = apPassword.text.toString()
                // The SSID is checked first, so when both fields are empty only the SSID message
                // is shown and no task starts.
                if (inputApName != "") {
                    if (inputApPassword != "") {
                        val ulockInstance = KasApplication.ulockInstance
                        // gw is registered, with handlers that do nothing, before
                        // configGatewayNetwork is called on it.
                        val gw = ActivatedDevice.createInstance(gateway.gFactoryName, gateway.gAdminKeyString)
                        val devices = ArrayList<ActivatedDevice>()
                        devices.add(gw)
                        ulockInstance.registerDevices(devices, object : DeviceFoundEventHandler {


                            override fun onGatewayFound(gateway: com.sellaren.ulocksdk.device.Gateway) {

                            }

                            override fun onLockFound(lock: ActivatedLock) {

                            }
                        })
                        // The network is configured on the gateway last clicked (gw). isSucceed only
                        // says whether the task started, and the outcome comes back through the
                        // handler.
                        val isSucceed = ulockInstance.configGatewayNetwork(gw as com.sellaren.ulocksdk.device.Gateway, inputApName,
                                inputApPassword, object :OnConfigAPFinishListener {

                            override fun onFinishingConfig(code: Int, status: Int, message: String?, gateway: com.sellaren.ulocksdk.device.Gateway?) {
                                // The gateway passed here becomes the result object that
                                // handleSetAPResult casts back to a Gateway.
                                val result = ULockAPIResult(code, message, gateway)
                                val msg = Message.obtain(handler, REQUEST_CODE_HANDLE_AP_SET_RESULT, result)
                                handler.sendMessage(msg)
                            }
                        })
                        if (!isSucceed) {
                            // The string resource is a format whose argument is the SDK's last
                            // error message.
                            val failedToStartTask = activity!!.getString(R.string.set_gateway_ap_failed_to_start_task)
                            val failedToStartTaskInfo = String.format(
                                    failedToStartTask, ulockInstance.getLastErrorMessage())
                            customDialogMsgGeneral?.setHeadingText("Error")
                            customDialogMsgGeneral?.setMessageText(failedToStartTaskInfo)
                            customDialogMsgGeneral?.showSpinner(false)
                            customDialogMsgGeneral?.showAlert()

                        } else {
                            customDialogMsgGeneral?.setHeadingText("Gateway Wifi config")
                            customDialogMsgGeneral?.setMessageText("Please wait while we setup your Gateway")
                            customDialogMsgGeneral?.showSpinner(true)
                            customDialogMsgGeneral?.showAlert()
                        }
                    } else {
                        customDialogMsgGeneral?.setHeadingText("Wifi details required?")
                        customDialogMsgGeneral?.setMessageText("Please input a Wifi password")
                        customDialogMsgGeneral?.showSpinner(false)
                        customDialogMsgGeneral?.showAlert()
                    }
                } else {
                    customDialogMsgGeneral?.setHeadingText("Wifi details required?")
                    customDialogMsgGeneral?.setMessageText("Please input a Wifi SSID")
                    customDialogMsgGeneral?.showSpinner(false)
                    customDialogMsgGeneral?.showAlert()
                }

            })

            builder?.create()?.show();

        });

        // Cancel only collapses the sheet; gateway and gatewayName keep their values.
        binding.cancel.setOnClickListener(View.OnClickListener {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED;
        })

        // Starts the first load; the list arrives later through the gatewayResponseList observer.
        viewModel.getGateways()

        return binding.root
    }

    private fun getUpdatedList() {

        // The reload runs only when a list value is held. Once the posted null is applied, further
        // calls do nothing until the view model publishes a new list, and the observer skips the
        // null.
        if (viewModel.gatewayResponseList.getValue() != null) {
            viewModel.gatewayResponseList.postValue(null);
            // Both lists are emptied while the reload runs; createList and convertKeysToGateways fill
            // them again.
            gwListForSDK.clear()
            mItems.clear()
            adapter.notifyDataSetChanged()

            viewModel.getGateways()

        }
    }

    private fun subscribeToEdit() {
        // Removing earlier observers first leaves exactly one observer owned by this fragment when
        // the view is created again.
        viewModel.editResponse.removeObservers(this);
        viewModel.editResponse.observe(this, Observer<EditGatewayResponse>{
            editResponse ->

            getUpdatedList()
            if(sheetBehavior.getState() === BottomSheetBehavior.STATE_EXPANDED){
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }
        })
    }

    private fun subscribeToGatewayList() {
        viewModel.gatewayResponseList.removeObservers(this)
        // The null values posted by getUpdatedList are skipped here, so createList only sees real
        // lists.
        viewModel.gatewayResponseList.observe(this, Observer{
            gateways ->
            gateways?.let{

                createList(it)
            }
        })
    }

    private fun handleDeviceSelected(dev: ActivatedDevice) {
        // The device is stored before the reset starts so that handleResetResult can name it.
        synchronized(resettingDeviceMutex) {

            resettingDevice = dev

        }
        val ulockInstance = KasApplication.ulockInstance
        val devices = ArrayList<ActivatedDevice>()
        devices.add(dev)
        // The device is registered with the SDK, with handlers that do nothing, before resetDevice
        // is called on it.
        ulockInstance.registerDevices(devices, object : DeviceFoundEventHandler {

            override fun onGatewayFound(gateway: com.sellaren.ulocksdk.device.Gateway) {

            }

            override fun onLockFound(lock: ActivatedLock) {

            }
        })
        // A false return means the reset task did not start: resettingDevice is cleared and the
        // open dialog shows the SDK's last error. Otherwise the outcome arrives through
        // onFinishingReset and the handler.
        if (!ulockInstance.resetDevice(dev, object : OnResetFinishListener {

                        override fun onFinishingReset(code: Int, status: Int, message: String?,
                                                      unactivatedDevice: UnactivatedDevice?,
                                                      activatedDevice: ActivatedDevice?) {
                            // This result is built from code, status and message only, and
                            // handleResetResult reads just its code.
                            val result = ULockAPIResult(code, status, message)
                            val msg = android.os.Message.obtain(handler, REQUEST_CODE_HANDLE_RESET_GW_RESULT, result)
                            handler.sendMessage(msg)
                        }

                    })) {
            synchronized(resettingDeviceMutex) {
                resettingDevice = null

            }
            customDialogMsgGeneral?.setMessageText("Failed to add reset task: " + ulockInstance.getLastErrorMessage())
            customDialogMsgGeneral?.showSpinner(false)

        }
    }

    internal fun handleResetResult(result: ULockAPIResult) {
        // On failure the dialog shows the device name and the SDK's last error, and
        // resettingDevice is cleared. On success the sheet collapses and
        // reportResetGW(gatewayName) runs, and its response reloads the list in
        // subscribeToResetGW.
        if (result.getCode() !== ULockAPI.ULOCK_API_RESULT_SUCCESS) {
            val failedInfo = String.format(activity!!.getString(R.string.reset_device_failed), resettingDevice!!.name,
                    KasApplication.ulockInstance.getLastErrorMessage())
            customDialogMsgGeneral?.setMessageText(failedInfo)
            customDialogMsgGeneral?.showSpinner(false)
            synchronized(resettingDeviceMutex) { resettingDevice = null }
        } else {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED;
            val message = String.format(activity!!.getString(R.string.reset_device_succeed), resettingDevice!!.name)
            customDialogMsgGeneral?.setMessageText(message)
            viewModel.reportResetGW(gatewayName)
        }


    }
    /**
     * Each gateway becomes an ActivatedDevice in gwListForSDK, and HomeActivity.mGateway ends as
     * the last one; a list of 3 gives 3 devices, with mGateway set to the third. An exception,
     * such as a failed cast, stops the loop and skips registerList, while the list stays on
     * screen.
     */
    private fun convertKeysToGateways(gateways: List<Gateway>?) {
        try {
            gateways?.let{
                for (gw in gateways) {
                    val activatedDevice = ActivatedDevice.createInstance(gw.gFactoryName, gw.gAdminKeyString)
                    gwListForSDK.add(activatedDevice)
                    val homeActivity = activity as HomeActivity

                    homeActivity.mGateway = activatedDevice as com.sellaren.ulocksdk.device.Gateway
                }
            }

            registerList()

        } catch(e: Exception) {
            System.out.println("error... Exception.." + e)
        }

    }

    /**
     * Sets shouldBeActive to the opposite of isImageHidden on items whose gFactoryName equals
     * value. registerList passes the found gateway's customName, so an item changes only when that
     * name equals its factory name.
     */
    fun updateimg(value: String, isImageHidden: Boolean) {
        System.out.println("xxx... updateimg..kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk" + value)
        for( element in adapter.items){

            var prod:BaseModel = element
            if (prod is Gateway) {
                if (value == prod.gFactoryName) {
                    if(isImageHidden){

                        prod.shouldBeActive = false
                    }
                    else {
                        prod.shouldBeActive = true
                    }
                }
            }
        }


        // Scrolls back to the top whenever the list has any items before redrawing it.
        if(binding.gatewayList.getAdapter()!!.getItemCount() > 0) {
           binding.gatewayList.smoothScrollToPosition(0)
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Counts the call in HomeActivity.gwUpdateCalled, then hides the list and reloads it as a pull
     * to refresh does.
     */
    fun getUpdatedListAfterGwActivate(gwListFromHome: List<ActivatedDevice>) {

        System.out.println("xxx... getUpdatedGatewaysAfterLockActivate..")
        val homeActivity = activity as HomeActivity
        homeActivity.gwUpdateCalled = homeActivity.gwUpdateCalled + 1

        binding.gatewayList.visibility = View.GONE;
        getUpdatedList()

    }

    /**
     * Registers every device in gwListForSDK with the SDK; each found gateway marks its item
     * active on the UI thread and publishes gwListForSDK to HomeActivity.
     */
    private fun registerList() {

        var gwIsFound = false
        var gwName: String? = ""
        val ulockInstance = KasApplication.ulockInstance
        ulockInstance.registerDevices(gwListForSDK, object : DeviceFoundEventHandler {
            override fun onLockFound(p0: ActivatedLock?) {
            }

            override fun onGatewayFound(gateway: com.sellaren.ulocksdk.device.Gateway?) {
                // With no activity attached the found event is dropped.
                activity?.runOnUiThread {
                    val homeActivity = activity as HomeActivity
                    // HomeActivity.gwChangeImageCalled counts how many found events reached this
                    // fragment.
                    homeActivity.gwChangeImageCalled = homeActivity.gwChangeImageCalled + 1

                    updateimg(gateway!!.customName, false)
                    adapter.notifyDataSetChanged()

                    System.out.println("xxx...change name from frag.generic...1")
                    gwIsFound = true

                    gwName = gateway?.customName

                    if (gwIsFound) {
                        System.out.println("xxx..gwFound1111")
                        gwIsFound = false
                    } else {
                        System.out.println("xxx..gwIsFound222 ")
                    }
                    if (gwIsFound == false) {
                        System.out.println("xxx..gwIsFoun33333 ")
                    }
                    val homeActivityList = activity as HomeActivity
                    homeActivityList.gwList = gwListForSDK
                }

            }
        })


        // SDK unactivated devices are matched to items by name against gFactoryName; matches get
        // shouldBeDeleted and a new title. This loop does not notify the adapter, so the change
        // shows on the next refresh.
        val unactivatedDevices = ulockInstance.unactivatedDevices
        if (unactivatedDevices != null) {
            for (unactiveDev in unactivatedDevices) {
                for (element in adapter.items) {
                    if (element is Gateway) {
                        if (unactiveDev.name == element.gFactoryName) {
                            element.shouldBeDeleted = true
                            element.gGatewayTitle = "Invalid - Reactivate"
                        }
                    }
                }
            }
        }

    }

    /**
     * Registers the given devices and shows a toast; on failure the toast includes the SDK's last
     * error message.
     */
    private fun registerGW(devices: List<ActivatedDevice>) {
        Log.i("xxx", "Registering locks...")
        val ulockInstance = KasApplication.ulockInstance
        if (!ulockInstance.registerDevices(devices, object : DeviceFoundEventHandler {
                    override fun onLockFound(lock: ActivatedLock?) {
                    }

                    override fun onGatewayFound(gateway: com.sellaren.ulocksdk.device.Gateway?) {
                        Log.i("xxx", "Found a lock: " + gateway?.getName())
                    }
                })) {
            val registerDeviceFailed = activity!!.getString(R.string.register_devices_failed)
            val registerDeviceFailedInfo = String.format(registerDeviceFailed, ulockInstance.getLastErrorMessage())
            Toast.makeText(activity, registerDeviceFailedInfo, Toast.LENGTH_SHORT).show()

        } else {
            Toast.makeText(activity, R.string.register_devices_succeed, Toast.LENGTH_SHORT).show()

        }
    }

    internal fun handleSetAPResult(result: ULockAPIResult) {
        val ulockInstance = KasApplication.ulockInstance

        // A null gateway from onFinishingConfig makes this cast throw; the handler's catch logs
        // it, and the dialog keeps its spinner.
        val gateway = result.getResult() as com.sellaren.ulocksdk.device.Gateway
        sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Both branches stop the spinner, and the message names the gateway; only the failure
        // message adds the SDK's last error.
        if (result.getCode() !== ULockAPI.ULOCK_API_RESULT_SUCCESS) {
            val failedInfo = activity!!.getString(R.string.set_gateway_ap_failed)
            val message = String.format(failedInfo, gateway.name,
                    ulockInstance.getLastErrorMessage())
            customDialogMsgGeneral?.setMessageText(message)
            customDialogMsgGeneral?.showSpinner(false)
        } else {
            val succeedInfo = activity!!.getString(R.string.set_gateway_ap_succeed)
            val message = String.format(succeedInfo, gateway.name)
            customDialogMsgGeneral?.setMessageText(message)
            customDialogMsgGeneral?.showSpinner(false)
        }
    }
    /**
     * adapter.items, mItems and gwListForSDK are rebuilt from the list given, which the observer
     * hands over again when the view is created again. Every element must be a Gateway: the
     * generic cast below is unchecked, and a wrong element only fails inside convertKeysToGateways,
     * where the exception is caught.
     */
    private fun createList(gatewayResponseList: List<BaseModel>) {
        // Shows the list again after a reload hid it.
        binding.gatewayList.visibility = View.VISIBLE;


        adapter.items.clear()
        mItems.clear()
        gwListForSDK.clear()
        mItems.addAll(gatewayResponseList)
        adapter.items.addAll(mItems)
        adapter.notifyDataSetChanged()

        convertKeysToGateways(gatewayResponseList as MutableList<Gateway>)

    }

    /**
     * Each reset report response ends the dialog's spinner with a completion message and reloads
     * the list.
     */
    private fun subscribeToResetGW() {
        viewModel.reportResetGWResponse.removeObservers(this);
        viewModel.reportResetGWResponse.observe(this, Observer<ReportResetGWResponse>{
            response ->
            customDialogMsgGeneral?.setMessageText("Update Gateway list complete")
            customDialogMsgGeneral?.showSpinner(false)
            getUpdatedList()
        })
    }


}
