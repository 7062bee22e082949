/*
 * Shows the user's locks as a list built from server key data and runs unlock, reset, remote
 * unlock, PIN generation, key sharing and renaming from a bottom sheet. onCreateView starts ULock
 * SDK initialization, and the result comes back as a Message to handler; a successful result
 * stores the SDK instance, registers the known locks and reloads the list. Each LockResponse from
 * the view model goes through createList, which fills mItems and the adapter, then
 * convertKeysToLock, which builds one ActivatedLock per key into lockListForSDK and registers
 * them. SDK unlock and reset callbacks are also posted to handler, which dispatches on the message
 * code. A row click sets factName, and for admin keys HomeActivity.mResult; the sheet buttons,
 * reset and PIN generation then act on that lock.
 */
package lock_app.kas.com.au.kas_manager_app.features.locks

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.sellaren.ulocksdk.OnInitializeFinishListener
import com.sellaren.ulocksdk.OnResetFinishListener
import com.sellaren.ulocksdk.OnUnlockFinishListener
import com.sellaren.ulocksdk.ULockAPI
import com.sellaren.ulocksdk.ULockAPIResult
import com.sellaren.ulocksdk.device.ActivatedDevice
import com.sellaren.ulocksdk.device.ActivatedLock
import com.sellaren.ulocksdk.device.UnactivatedDevice

import java.util.ArrayList

import javax.inject.Inject

import kotlin.jvm.internal.Ref

import lock_app.kas.com.au.kas_manager_app.KasApplication
import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentLocksBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.KasBaseFragment
import lock_app.kas.com.au.kas_manager_app.features.home.HomeActivity
import lock_app.kas.com.au.kas_manager_app.features.home.UnactivatedDevicesFragment
import lock_app.kas.com.au.kas_manager_app.features.keylist.KeyListFragment
import lock_app.kas.com.au.kas_manager_app.features.pin.PinGenerate
import lock_app.kas.com.au.kas_manager_app.model.ADMINKEY
import lock_app.kas.com.au.kas_manager_app.model.CustomDialogMsg
import lock_app.kas.com.au.kas_manager_app.model.LockResponse
import lock_app.kas.com.au.kas_manager_app.model.PERMANENTKEY
import lock_app.kas.com.au.kas_manager_app.network.KasApi

/**
 * Rows of the adapter call back into onItemClick and unLockFromRow, because the adapter is built
 * with this fragment as its ClickInterface.
 */
class LocksFragment : KasBaseFragment(), ClickInterface {
    /**
     * Set from the bottom sheet in onCreateView and read again from the same view on each row
     * click.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>
    @Inject
    lateinit var viewModel: LocksViewModel
    /**
     * Name of the lock picked by the last row click: "-" before any click and "--" for a row that
     * is neither an admin nor a permanent key. Remote unlock, PIN generation, key sharing and the
     * reset report all use it.
     */
    var factName: String = "-"
    /**
     * Holds the admin or permanent key string of the clicked row.
     */
    private var keyStringOfClickedLock: String = "-"
    private lateinit var binding: FragmentLocksBinding
    /**
     * Created with the fragment itself, so row clicks reach onItemClick.
     */
    var adapter: LocksAdapter = LocksAdapter(this)
    @Inject
    lateinit var mKasApi: KasApi
    /**
     * Admin keys followed by permanent keys of the latest response; handleUnlockResult searches it
     * to tell which key type unlocked a lock.
     */
    val mItems: MutableList<BaseModelKey> = mutableListOf()
    private var subFragment: UnactivatedDevicesFragment? = null
    /**
     * handler dispatches on the codes 0, 1, 2, 4 and 5, so each message code must stay distinct.
     */
    private var REQUEST_CODE_INITIALIZE_SDK: Int = 0
    /**
     * Becomes true only after the SDK reports a successful initialization; until then the reset
     * button starts no reset.
     */
    private var sdkInitSuccess: Boolean = false
    /**
     * Lock of the reset in progress, used for the name in the reset prompts. It is written under
     * resettingDeviceMutex when cleared or swapped during a reset.
     */
    private var resettingDevice : ActivatedDevice? = null
    private val resettingDeviceMutex: Any = Any()
    /**
     * One ActivatedLock per admin or permanent key of the latest response. It is registered with
     * the SDK and searched by name for unlocking, PIN generation and the reset target.
     */
    val lockListForSDK: MutableList<ActivatedLock> = mutableListOf()
    /**
     * registerList marks rows as invalid only while this is false; each reset response sets it
     * back to false.
     */
    var unactivatedDeviceFound: Boolean = false
    private val REQUEST_CODE_REQUEST_UNLOCK = 1
    private val REQUEST_CODE_HANDLE_UNLOCK_RESULT = 2
    private val REQUEST_CODE_HANDLE_RESET_RESULT = 4
    private val REQUEST_CODE_HANDLE_AP_SET_RESULT = 5

    /**
     * The delete dialog carries a "DELETE" button, the notify dialog an "OK" button, and the
     * general one is used for remote unlock and reset progress.
     */
    private var customDialogMsgDeleteLock: CustomDialogMsg? = null
    private var customDialogMsgDeleteNotifyLock: CustomDialogMsg? = null
    private var customDialogMsgGeneral: CustomDialogMsg? = null

    /**
     * Dialog built in onCreateView around view_custom_dialog. eh, et and pb are its heading,
     * message and spinner, shared by SDK startup, local unlock and reset responses.
     */
    private var alert: AlertDialog? = null
    private var eh: TextView? = null
    private var et: TextView? = null
    private var pb: ProgressBar? = null

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    /**
     * Builds the dialogs and binding, starts the SDK, sets up the list and the sheet buttons,
     * subscribes to the view model and requests the first lock list.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // With no activity attached, these dialogs stay null and every later ?. call on them does
        // nothing.
        customDialogMsgDeleteLock = activity?.let { CustomDialogMsg(it, "DELETE") }
        customDialogMsgDeleteNotifyLock = activity?.let { CustomDialogMsg(it, "OK") }
        customDialogMsgGeneral = activity?.let { CustomDialogMsg(it) }

        val builder = activity?.let { AlertDialog.Builder(it) }
        val view = LayoutInflater.from(activity).inflate(R.layout.view_custom_dialog, null)
        builder?.setView(view)
        eh = view.findViewById<View>(R.id.dialog_heading) as TextView
        et = view.findViewById<View>(R.id.dialog_msg) as TextView
        pb = view.findViewById<View>(R.id.progressBarDialog) as ProgressBar
        // Closing hides the heading and spinner, so a later use that sets only the message shows
        // just that message.
        builder?.setTitle("")?.setPositiveButton("Close") { dialogInterface, _ ->
            dialogInterface.dismiss()
            eh?.visibility = View.GONE
            pb?.visibility = View.GONE
        }
        alert = builder?.create()


        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_locks, container, false)
        // The view model is given the API before getLocks runs further down.
        binding.viewModel = viewModel
        viewModel.kasApi = mKasApi

        // The init callback only wraps the result in a Message for handler. The result is then
        // handled in handleMessage under code REQUEST_CODE_INITIALIZE_SDK, on the thread of
        // handler's Looper.
        ULockAPI.createInstance("YOUR_ULOCK_APP_KEY",OnInitializeFinishListener { p0 ->
            val msg = Message.obtain(handler, REQUEST_CODE_INITIALIZE_SDK, p0)
            handler.sendMessage(msg)
        },false)

        sheetBehavior = BottomSheetBehavior.from<LinearLayout>(binding.bottomSheet)

        (activity as AppCompatActivity).supportActionBar?.title = "Locks"

        (activity as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#174675")))

        // The only work is stopping the refresh spinner.
        binding.pullToRefresh.setOnRefreshListener {
            binding.pullToRefresh.isRefreshing = false
        }
        binding.locksList.layoutManager = LinearLayoutManager(context)
        binding.locksList.itemAnimator = DefaultItemAnimator()
        binding.locksList.addItemDecoration(
                DividerItemDecoration(binding.locksList.context, (binding.locksList.layoutManager as LinearLayoutManager).orientation))
        binding.locksList.adapter = adapter

        // Each subscribe method removes this fragment's earlier observers before observing, so a
        // recreated view does not stack observers.
        subscribeToLockList()
        subscribeToEditLock()
        subscribeToResetLock()
        subscribeToRemoteUnlock()
        // The response arrives through lockList and is passed to createList by
        // subscribeToLockList.
        viewModel.getLocks()
        // Observed once per fragment: observing again when the view is recreated would show each
        // error twice and replay the last one.
        if (!viewModel.showError.hasObservers()) viewModel.showError.observe(this, Observer { throwable ->
            if (throwable != null) {
                // Hides the list's loading spinner before the error text is shown; view!! requires
                // the fragment's view to exist when the error arrives.
                val cpLoader = this@LocksFragment.view!!.findViewById<View>(R.id.progressBar) as ProgressBar
                cpLoader.visibility = View.GONE
                val builder = activity?.let { AlertDialog.Builder(it) }
                builder?.setMessage(throwable.message)?.setPositiveButton("CLOSE") { dialog, _ -> dialog.dismiss() }
                builder?.create()?.show()
            }
        })


        //Edit Lock
        binding.editLockName.setOnClickListener(EditLockClickListener(this))

        //Remote unlock
        binding.remoteUnlock.setOnClickListener {
            // The spinner dialog stays up until the remoteUnlockResponse observer replaces its
            // text.
            viewModel.remoteUnlock(factName)
            customDialogMsgGeneral?.setHeadingText("Remote Unlocking")
            customDialogMsgGeneral?.setMessageText("Please wait...")
            customDialogMsgGeneral?.showSpinner(true)
            customDialogMsgGeneral?.showAlert()
        }

        //Pin generate
        binding.autoGenCode.setOnClickListener {

            val fragment: Fragment = PinGenerate()
            // Stays empty when no registered lock has the name factName. If several locks match,
            // the last one's code is used.
            var factoryAdminKey = ""

            for (data in lockListForSDK) {
                val c = "ACListlockName: " + data.name + "Button Clicked" + factName;
                println(c)
                if(factName.equals(data.name)) {
                    factoryAdminKey = data.code
                }
            }

            var args = Bundle()
            args.putString("factName", factName)
            args.putString("factAdminKey", factoryAdminKey)
            fragment.arguments = args


            // The new fragment replaces the content of frmLocksFragment and goes on the back stack
            // under "home", so Back returns to this list.
            val manager = activity!!.supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.frmLocksFragment, fragment)
            transaction.addToBackStack("home")
            transaction.commit()

            // Collapses the sheet after navigating, so it is closed on return.
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        }

        //Share keys
        binding.shareKeys.setOnClickListener {
            // Same navigation as PIN generation, but the key list receives only the lock name.
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            val fragment: Fragment = KeyListFragment()
            val args = Bundle()
            args.putString("factName", factName)
            fragment.arguments = args
            val manager = activity!!.supportFragmentManager
            val transaction = manager.beginTransaction()
            transaction.replace(R.id.frmLocksFragment, fragment)
            transaction.addToBackStack("home")
            transaction.commit()
        }

        binding.cancel.setOnClickListener {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Replaces the listener set earlier. It hides the list until createList makes it visible
        // again with the new data.
        binding.pullToRefresh.setOnRefreshListener {
            binding.locksList.visibility = View.GONE
            getUpdatedList()
            binding.pullToRefresh.isRefreshing = false
        }

        // Hides the list in the same way as pull-to-refresh and reloads.
        binding.refresh.setOnClickListener {
            binding.locksList.visibility = View.GONE
            getUpdatedList()
        }

        binding.reset.setOnClickListener {

            // Reset uses the lock last stored in HomeActivity.mResult, by a row click or, for the
            // picked lock, by convertKeysToLock, and proceeds only after the SDK has initialized.
            if ((activity as HomeActivity).mResult != null) {
                // Storing the device first means handleDeviceSelected finds resettingDevice
                // non-null and shows its "resetting" progress dialog with this lock's name.
                resettingDevice = (activity as HomeActivity).mResult
                // Before the SDK is ready, resettingDevice is still set but no reset task is
                // started.
                if (sdkInitSuccess) {
                    handleDeviceSelected((activity as HomeActivity).mResult!!)
                }
            } else {
                println("xxx.....reset..device not activated..")
            }

        }
        return binding.root
    }

    /**
     * Counts the call in HomeActivity.updateCalled and reloads the list from the server.
     */
    fun getUpdatedListAfterLockActivate(lockListFromHome: MutableList<ActivatedLock>) {
        println("xxx... getUpdatedListAfterLockActivate..")
        (activity as HomeActivity).updateCalled =(activity as HomeActivity).updateCalled + 1
        binding.locksList.visibility = View.GONE
        getUpdatedList()
    }
    /**
     * Receives every SDK result as a Message and dispatches on msg.what. Any exception while
     * handling, such as a failed cast or a missing activity, is caught and only logged, so the
     * screen stays as it was.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                // On failure the status and detail are shown as toasts and sdkInitSuccess stays
                // false. On success the instance is stored, the current locks are registered and
                // the list is reloaded.
                if (msg.what == REQUEST_CODE_INITIALIZE_SDK) {
                    val result = msg.obj as ULockAPIResult
                    if (result == null) {
                        Log.e("xxx...", "Result of SDK initialization is null.")
                    }
                    val code = result.code
                    if (code != ULockAPI.INITIALIZE_RESULT_SUCCEED) {
                        // The R.string.status template is filled with the SDK's failure detail.
                        val status = String.format(activity?.getString(R.string.status).toString(), result.detail.toString())
                        Toast.makeText(activity, "" + status, Toast.LENGTH_SHORT).show()
                        Toast.makeText(activity, result.detail.toString(), Toast.LENGTH_SHORT).show()
                        return
                    }
                    val instance = result.result
                    // All later SDK calls, including registerList just below, read this shared
                    // instance, so it must be set before them.
                    KasApplication.ulockInstance = instance as ULockAPI
                    val status = activity?.getString(R.string.status_sdk_initialized)
                    var txt = activity!!.getString(R.string.status)
                    txt = String.format(txt, status)

                    sdkInitSuccess = true
                    // Registers whatever lockListForSDK holds at this point, which is empty if no
                    // response has arrived yet. getUpdatedList reloads only when a list has
                    // already been loaded.
                    registerList()
                    getUpdatedList()

                    et?.text = txt
                    alert?.show()
                } else if (msg.what == REQUEST_CODE_REQUEST_UNLOCK) {
                    // A code-1 message carries the lock to unlock.
                    val lock = msg.obj as ActivatedLock
                    unlock(lock)
                } else if (msg.what == REQUEST_CODE_HANDLE_UNLOCK_RESULT) {
                    val result = msg.obj as ULockAPIResult
                    handleUnlockResult(result)
                } else if (msg.what == REQUEST_CODE_HANDLE_RESET_RESULT) {
                    val result = msg.obj as ULockAPIResult
                    handleResetResult(result)
                }
                else if (msg.what == REQUEST_CODE_HANDLE_AP_SET_RESULT) {
                    // AP set results need no handling here
                } else {
                    Toast.makeText(activity, R.string.unknown_message, Toast.LENGTH_SHORT).show()
                }
            } catch (ex: Exception) {
                Log.w("xxxxd..", "Error when LF handling message: " + ex.message)
            }
        }
    }

    /**
     * On failure it shows the lock name and the SDK's last error and clears resettingDevice. On
     * success it collapses the sheet, shows the success text and reports the reset of factName to
     * the server; the reportResetLockResponse observer then reloads the list.
     */
    private fun handleResetResult(result: ULockAPIResult) {
        val instance = KasApplication.ulockInstance
        if (result.code != ULockAPI.ULOCK_API_RESULT_SUCCESS) {
            var prompt = activity!!.getString(R.string.reset_device_failed)
            prompt = String.format(prompt, resettingDevice!!.name, instance.lastErrorMessage)
            customDialogMsgGeneral?.setMessageText(prompt)
            customDialogMsgGeneral?.showSpinner(false)

            synchronized(resettingDeviceMutex) { resettingDevice = null }
        } else {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)

            var prompt = activity!!.getString(R.string.reset_device_succeed)
            prompt = String.format(prompt, resettingDevice!!.name)
            customDialogMsgGeneral?.setMessageText(prompt)
            customDialogMsgGeneral?.showSpinner(false)

            viewModel.reportResetLock(factName)
        }
    }

    /**
     * The result's payload is cast to ActivatedDevice for its name. A failure shows the SDK error
     * in the alert. A success reports the unlock to the server with the stored user id and the key
     * type, then shows a fixed success text.
     */
    private fun handleUnlockResult(result: ULockAPIResult) {

        val instance = KasApplication.ulockInstance
        var prompt: String?
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        val device = result.result as ActivatedDevice
        if (result.code != ULockAPI.ULOCK_API_RESULT_SUCCESS) {
            prompt = activity!!.getString(R.string.unlock_failed)
            prompt = String.format(prompt, device.name, instance.lastErrorMessage)

            eh?.visibility = View.VISIBLE
            eh?.text = "Unlocking"
            et?.text = prompt
            pb?.visibility = View.INVISIBLE

        } else {

                // id!! requires an "id" string in the default preferences. Without it, the
                // exception ends in handleMessage's catch before the dialog text changes.
                val preferenceManager = PreferenceManager.getDefaultSharedPreferences(KasApplication.mContext)
                val id = preferenceManager.getString("id", null)
                // Rows are matched on the device's customName, compared with each row's
                // lFactoryName.
                val factname = device.customName
                // 0 for an admin key, 1 for a permanent key; the last matching row decides
                var keyType = 0
                for (row in mItems) {
                    if (row.lFactoryName!! == factname) {
                        if (row is ADMINKEY) {
                            keyType = 0
                        } else if (row is PERMANENTKEY) {
                            keyType = 1
                        }
                    }
                }
                viewModel.reportMobileUnlockEvent(factname, id!!, keyType)


                prompt = activity!!.getString(R.string.unlock_succeed)
                prompt = String.format(prompt, device.name)

                eh?.visibility = View.VISIBLE
                eh?.text = "Unlocked"
                et?.text = "Unlocked successfully"
                pb?.visibility = View.INVISIBLE


        }
    }

    /**
     * Handles three cases. A deactivated admin key offers deletion, a deactivated permanent key
     * only tells the user to contact the owner, and any other row becomes the selected lock and
     * opens or closes the bottom sheet.
     */
    override fun onItemClick(key: BaseModelKey) {
        // shouldBeDeleted is set by registerList when the SDK lists a lock with the row's name as
        // unactivated.
        if (key is ADMINKEY && key.shouldBeDeleted) {
            customDialogMsgDeleteLock?.setHeadingText("Lock is de-Deactivated")
            customDialogMsgDeleteLock?.setMessageText("The Lock has been Deactivated, please delete and Reactivate")
            customDialogMsgDeleteLock?.showSpinner(false)
            customDialogMsgDeleteLock?.showAlert()
            // DELETE reports a reset for this row's own lock name, not factName; the reset
            // response observer then reloads the list.
            customDialogMsgDeleteLock?.setPositiveButtonClicked = { _, _ ->
                viewModel.reportResetLock(key.lFactoryName!!)
            }
        } else if (key is PERMANENTKEY && key.shouldBeDeleted) {
            customDialogMsgDeleteNotifyLock?.setHeadingText("Lock is de-Deactivated")
            customDialogMsgDeleteNotifyLock?.setMessageText("The Lock has been Deactivated, please contact the lock owner")
            customDialogMsgDeleteNotifyLock?.showSpinner(false)
            customDialogMsgDeleteNotifyLock?.showAlert()
        } else {

            // An admin key enables rename. Reset is enabled only when shouldBeActive is true, as
            // set by updateimg; otherwise it is dimmed to 0.2 and not clickable.
            if (key is ADMINKEY) {
                factName = key.lFactoryName.toString()
                keyStringOfClickedLock = key.lAdminKeyString!!

                binding.editLockName.visibility = View.VISIBLE
                binding.div5.visibility = View.VISIBLE
                binding.div6.visibility = View.VISIBLE

                binding.editLockName.alpha = 1f
                binding.editLockName.isClickable = true
                binding.div5.alpha = 1f
                binding.div6.alpha = 1f

                val activity = activity as HomeActivity
                if (key.shouldBeActive) {
                    binding.reset.visibility = View.VISIBLE
                    binding.reset.alpha = 1f
                    binding.reset.isClickable = true
                }
                else {
                    binding.reset.isClickable = false
                    binding.reset.alpha = 0.2f
                }
                // Stores the registered lock whose name matches as HomeActivity.mResult, the
                // target the reset button uses.
                for (data in lockListForSDK) {
                    val c = "ACListlockName: " + data.name + "Button Clicked" + factName;
                    println(c)
                    if(factName.equals(data.name)) {
                        activity.mResult = data
                    }
                }

            } else if (key is PERMANENTKEY) {
                // A permanent key keeps rename and reset dimmed and unclickable.
                factName = key.lFactoryName.toString()
                keyStringOfClickedLock = key.lPermanentKeyString!!

                // Removing and re-adding the cancel view moves it to the end of the sheet's
                // LinearLayout.
                binding.bottomSheetLl.removeView(binding.cancel)
                binding.bottomSheetLl.addView(binding.cancel)

                binding.editLockName.alpha = 0.2f
                binding.editLockName.isClickable = false
                binding.div5.alpha = 0.2f
                binding.reset.alpha = 0.2f
                binding.reset.isClickable = false
                binding.div6.alpha = 1f
            } else {
                // Any other row type clears the selection to "--" and re-enables rename and reset.
                factName = "--"
                keyStringOfClickedLock = "--"

                binding.editLockName.visibility = View.VISIBLE
                binding.reset.isClickable = true
                binding.editLockName.isClickable = true
                binding.reset.visibility = View.VISIBLE
            }

            sheetBehavior = BottomSheetBehavior.from<LinearLayout>(view!!.findViewById<LinearLayout>(R.id.bottom_sheet))

            // Clicking a row while the sheet is expanded collapses it instead of updating the
            // title.
            if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                binding.factName.text = "Select an option for :  " + factName
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            // Each click installs a new callback in place of the previous one; every state branch
            // is empty.
            sheetBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {

                    when (newState) {
                        BottomSheetBehavior.STATE_HIDDEN -> {
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {

                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                        }
                        BottomSheetBehavior.STATE_DRAGGING -> {
                        }
                        BottomSheetBehavior.STATE_SETTLING -> {
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {

                }
            });
        }
    }

    /**
     * Null values are skipped, so the null posted by getUpdatedList does not clear the adapter a
     * second time.
     */
    private fun subscribeToLockList() {
        viewModel.lockList.removeObservers(this)
        viewModel.lockList.observe(this, Observer { locksData ->
            if (locksData != null) {
                createList(locksData)
            }
        })
    }

    /**
     * Sets the shared alert's message to success, enables unactivated-row marking again and
     * reloads the list.
     */
    private fun subscribeToResetLock() {
        viewModel.reportResetLockResponse.removeObservers(this)
        viewModel.reportResetLockResponse.observe(this, Observer { data ->
            et?.text = "Reset/Delete Successful"
            pb?.visibility = View.INVISIBLE
            unactivatedDeviceFound = false
            getUpdatedList()
        })
    }

    /**
     * After a rename response the list is reloaded and an open sheet is closed.
     */
    private fun subscribeToEditLock() {
        viewModel.editResponse.removeObservers(this)
        viewModel.editResponse.observe(this, Observer { data ->
            getUpdatedList()
            if (sheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        })
    }

    /**
     * Sets shouldBeActive on every admin or permanent row whose lFactoryName equals value. For
     * example, updateimg("A", true) makes row "A" inactive, so a later click on it as an admin key
     * leaves reset dimmed.
     */
    fun updateimg(value: String, isImageHidden: Boolean) {
        System.out.println("xxx... updateimg..kkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkkk"+value)
        for (row in adapter.items) {
            if (row is ADMINKEY && (value == row.lFactoryName)) {
                if (isImageHidden) {
                    row.shouldBeActive = false
                } else {
                    row.shouldBeActive = true
                }
            }
            if (row is PERMANENTKEY && (value == row.lFactoryName)) {
                if (isImageHidden) {
                    row.shouldBeActive = false
                } else {
                    row.shouldBeActive = true
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    private fun subscribeToRemoteUnlock() {
        // Observed once per fragment, so a recreated view does not get the last response again.
        if (viewModel.remoteUnlockResponse.hasObservers()) return
        // The response is read from the LiveData value rather than the observer's argument. An ack
        // of 1 counts as success; anything else is shown with its message and also posted to
        // showError, which opens the error alert.
        viewModel.remoteUnlockResponse.observe(this, Observer {
            val re = viewModel.remoteUnlockResponse.value
            if (re != null && re.ack == 1) {
                customDialogMsgGeneral?.setHeadingText("Remote Unlocked")
                customDialogMsgGeneral?.setMessageText("Unlocked successfully")
                customDialogMsgGeneral?.showSpinner(false)

            } else {
                val msg = viewModel.remoteUnlockResponse.value?.ack.toString() + " " + viewModel.remoteUnlockResponse.value?.message
                customDialogMsgGeneral?.setHeadingText("Remote Unlocking")
                customDialogMsgGeneral?.setMessageText(msg)
                customDialogMsgGeneral?.showSpinner(false)

                viewModel.showError.postValue(
                        Throwable("Error unlocking lock, Ack=" + viewModel.remoteUnlockResponse.value?.ack.toString() + " " + viewModel.remoteUnlockResponse.value?.message, null)
                )
            }
            // Toggles the sheet just as a row click does, so a response that arrives while it is
            // open closes it.
            if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        })
    }

    /**
     * Nothing happens while lockList holds null, its state before the first response and after
     * postValue(null) has been applied. Otherwise local lists and the adapter are emptied and
     * getLocks asks for a fresh response.
     */
    fun getUpdatedList() {
        if (viewModel.lockList.value != null) {
            viewModel.lockList.postValue(null)
            lockListForSDK.clear()
            mItems.clear()
            adapter.notifyDataSetChanged()
            viewModel.getLocks()
        }
    }

    // inserts the response items into adapter
    private fun createList(data: LockResponse) {
        // Makes the list visible again after a refresh hid it.
        binding.locksList.visibility = View.VISIBLE
        adapter.items.clear()
        // Each response replaces the list, also when it is delivered again to a recreated view.
        mItems.clear()
        lockListForSDK.clear()
        data.adminkeys?.let { mItems.addAll(it) }
        data.permanentkeys?.let { mItems.addAll(it) }

        adapter.items.addAll(mItems)
        // Scrolls to the top only when there are rows to scroll to.
        if (binding.locksList.adapter!!.itemCount > 0) {
            binding.locksList.smoothScrollToPosition(0)
        }
        adapter.notifyDataSetChanged()
        // The SDK locks are rebuilt only after the adapter holds the new rows, because
        // registerList marks those rows.
        convertKeysToLock(data)
    }

    /**
     * Builds an ActivatedLock named after each key's factory name with its key string. Admin and
     * permanent keys are handled in separate try blocks, so a failure in one set still leaves the
     * other registered. registerList runs after each block: first with the admin locks, then with
     * all of them.
     */
    private fun convertKeysToLock(data: LockResponse) {

        try {
            data.adminkeys?.let {
                for (row in it) {
                    val device: ActivatedLock = ActivatedLock.createInstance(row.lFactoryName, row.lAdminKeyString) as ActivatedLock
                    lockListForSDK.add(device)
                    // The lock picked in the list stays the reset target across reloads.
                    if (row.lFactoryName == factName) (activity as HomeActivity).mResult = device
                }
            }
            registerList()
        }catch (e : Exception){
            println("error... Exception.."+e)
        }

        try {
            data.permanentkeys?.let {
                for (row in it) {
                    val device: ActivatedLock = ActivatedLock.createInstance(row.lFactoryName, row.lPermanentKeyString) as ActivatedLock
                    lockListForSDK.add(device)
                    if (row.lFactoryName == factName) (activity as HomeActivity).mResult = device

                }
            }
            registerList()

        }catch (e : Exception){
            println("error... Exception.."+e)
        }

    }

    // Registers the SDK lock list and marks rows whose lock is reported as unactivated.
    private fun registerList() {


        // These holders go to RegisterListHandler together with this fragment.
        val lockIsFound = Ref.BooleanRef()
        val lockName = Ref.ObjectRef<String?>()

        val sdk = KasApplication.ulockInstance
        // Registers the whole current lockListForSDK with the shared SDK instance set during
        // initialization.
        sdk.registerDevices(lockListForSDK, RegisterListHandler(this,lockIsFound,lockName))

        // Each unactivated device is matched by name against every row. A match marks the row for
        // deletion and retitles it, unless unactivatedDeviceFound is already true.
        val unactivatedDevices = sdk.unactivatedDevices
        if (unactivatedDevices != null) {
            for (device in unactivatedDevices) {
                for (row in adapter.items) {
                    if (row is ADMINKEY) {

                        if (device.name == row.lFactoryName && !unactivatedDeviceFound)  {
                            row.shouldBeDeleted = true
                            row.lLockTitle = "Invalid - Reactivate"
                        }
                    } else if (row is PERMANENTKEY) {

                        if (device.name == row.lFactoryName && !unactivatedDeviceFound)  {
                            row.shouldBeDeleted = true
                            row.l_lock_title = "Invalid - Reactivate"
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the alert with a spinner, registers only this lock and starts the unlock. The SDK
     * result returns as a code-2 message to handleUnlockResult.
     */
    private fun unlock(key: ActivatedLock) {

        val instance = KasApplication.ulockInstance

        println("UUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUUnlock " + key.customName)

        eh?.visibility = View.VISIBLE
        eh?.text = "Unlocking"
        et?.text = "Please wait..."
        pb?.visibility = View.VISIBLE
        alert?.show()

        val deviceList: MutableList<ActivatedDevice> = ArrayList()
        deviceList.add(key)
        instance.registerDevices(deviceList, UnlockDeviceHandler())
        val h = instance.unlock(key, object : OnUnlockFinishListener {
            override fun onFinishingUnlock(code: Int, taskCode: Int, message: String?, result: ActivatedLock?) {
                val r = ULockAPIResult(code, message, result)
                val msg = Message.obtain(handler, REQUEST_CODE_HANDLE_UNLOCK_RESULT, r)
                handler.sendMessage(msg)
            }
        })

        // A false return means no unlock task was started, so the SDK's last error replaces
        // "Please wait..." and the spinner is hidden.
        if (!h) {
            var prompt = activity!!.getString(R.string.unlock_failed_to_start_task)
            prompt = String.format(prompt, instance.lastErrorMessage)

            et?.text = prompt
            pb?.visibility = View.INVISIBLE
        }

    }

    /**
     * Under the mutex, a reset already recorded in resettingDevice triggers the progress dialog,
     * then the field is set to this device. Only this device is registered before resetDevice; its
     * callback posts the reset device as a code-4 message.
     */
    private fun handleDeviceSelected(device: ActivatedDevice) {
        synchronized(resettingDeviceMutex) {
            if (resettingDevice != null) {
                var prompt = activity!!.getString(R.string.reset_device_resetting)
                prompt = String.format(prompt, resettingDevice!!.name)

                customDialogMsgGeneral?.setHeadingText("Reset lock")
                customDialogMsgGeneral?.setMessageText(prompt)
                customDialogMsgGeneral?.showSpinner(true)
                customDialogMsgGeneral?.showAlert()
            }
            resettingDevice = device
        }

        val instance = KasApplication.ulockInstance

        val deviceList: MutableList<ActivatedDevice> = ArrayList()
        deviceList.add(device)
        instance.registerDevices(deviceList, DeviceSelectedHandler())

        if (!instance.resetDevice(device, object : OnResetFinishListener {
                    override fun onFinishingReset(code: Int, taskCode: Int, message: String?, unactivatedDevice: UnactivatedDevice?, resetDevice: ActivatedDevice?) {
                        val r = ULockAPIResult(code, message, resetDevice)
                        val msg = Message.obtain(handler, REQUEST_CODE_HANDLE_RESET_RESULT, r)
                        handler.sendMessage(msg)
                    }
                })) {
            synchronized(resettingDeviceMutex) { resettingDevice = null }

            customDialogMsgGeneral?.setMessageText("Failed to add reset task" + instance.lastErrorMessage)
            customDialogMsgGeneral?.showSpinner(false)
        }
    }

    /**
     * Every registered lock whose name equals lockName is unlocked, so two locks sharing a name
     * are both unlocked one after the other.
     */
    override fun unLockFromRow(lockName : String) {
        for (data in lockListForSDK) {
            val c = "ACListlockName: " + data.name + "Button Clicked" + factName;
            println(c)
            if(lockName.equals(data.name)) {
                unlock(data)
            }
        }
    }
}
