/*
 * Shows the keys of one lock, named by the "factName" argument, as admin, manager and guest rows,
 * and lets the user refresh the list, open the share screen, go back, or promote and remove a
 * chosen key from a bottom sheet. onCreateView hands the injected KasApi to the view model,
 * observes the key list, error and server message streams, wires the buttons, and ends by calling
 * GetKeys(factName). Each key list response goes to reloadData, which builds one cell per user.
 * Tapping a manager or guest cell stores that user in viewModel.selectedUser and sets
 * selectedUserType, and the sheet buttons read both values back, so a cell must be tapped before
 * any sheet action has a target. Dismissing a server message reloads the list, so the rows reflect
 * the result of a promote or remove.
 */
package lock_app.kas.com.au.kas_manager_app.features.keylist

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import javax.inject.Inject

import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentKeylistBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.KasBaseFragment
import lock_app.kas.com.au.kas_manager_app.features.share.ShareKey
import lock_app.kas.com.au.kas_manager_app.model.GuestUser
import lock_app.kas.com.au.kas_manager_app.model.KALockUsers
import lock_app.kas.com.au.kas_manager_app.model.PermanentUser
import lock_app.kas.com.au.kas_manager_app.model.UserAlertMessage
import lock_app.kas.com.au.kas_manager_app.network.AuthDataStore
import lock_app.kas.com.au.kas_manager_app.network.KasApi

/**
 * viewModel and mKasApi are lateinit and are filled through inject, so both must be set before
 * onCreateView reads them or a lateinit access error is thrown.
 */
class KeyListFragment : KasBaseFragment() {
    @Inject
    lateinit var viewModel: KeyListViewModel
    private lateinit var binding: FragmentKeylistBinding

    /**
     * Empty until onCreateView reads it from the arguments; after that it goes to every view model
     * call and to ShareKey.
     */
    var factName = ""
    /**
     * Only cell taps change this. While it stays ADMIN, the remove button matches neither branch
     * and does nothing.
     */
    internal var selectedUserType = SelectedUserType.ADMIN
    /**
     * Each handler fetches this again from the sheet layout before using it, so it is never read
     * before it is assigned.
     */
    internal lateinit var sheetBehavior: BottomSheetBehavior<LinearLayout>

    @Inject
    lateinit var mKasApi: KasApi

    override fun inject(injector: InstanceComponent) = injector.inject(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = DataBindingUtil.inflate<FragmentKeylistBinding>(inflater, R.layout.fragment_keylist, container, false)

        // Both non-null assertions throw if the fragment is created without a "factName" string
        // argument.
        factName = arguments!!.getString("factName")!!

        binding.viewModel = viewModel

        // GetKeys runs at the end of this method, so the API has to be handed over first.
        viewModel.kasApi = mKasApi
        // The observers are owned by the fragment, not by its view, so they outlive a view that is
        // rebuilt, for example on coming back from ShareKey. Removing this fragment's observers
        // first leaves exactly one of them.
        viewModel.keyListResponse.removeObservers(this)
        viewModel.keyListResponse.observe(this, Observer { data ->
            data?.let {


                // Stops the pull-to-refresh spinner that the refresh listener started, before the
                // rows are rebuilt.
                val refreshlayout = requireView().findViewById<SwipeRefreshLayout>(R.id.pullToRefresh)
                refreshlayout.isRefreshing = false

                reloadData(it)
            }
        })

        // Messages are observed once per fragment: observing them again would show each one twice
        // and replay the last one when the list comes back.
        if (!viewModel.error.hasObservers()) viewModel.error.observe(this, Observer<String> { str ->
            if (str != null) {


                // If the fragment has no activity, builder is null and the error is dropped
                // without a dialog.
                val builder = activity?.let { AlertDialog.Builder(it) }
                builder?.setTitle("Error")
                builder?.setMessage("Error  : " + viewModel.error.value)
                    ?.setPositiveButton("Ok") { dialog, id ->
                        dialog.dismiss()
                    }
                val dialog: AlertDialog? = builder?.create()
                dialog?.show()

            }
        })
        if (!viewModel.serverMessage.hasObservers()) viewModel.serverMessage.observe(this, Observer<UserAlertMessage> { msg ->
            msg?.let {


                val builder = activity?.let { AlertDialog.Builder(it) }
                builder?.setTitle(it.AlertTitle)
                builder?.setMessage(it.AlertMessage)
                    ?.setPositiveButton("Ok") { dialog, id ->
                        dialog.dismiss()


                        // The list is fetched again only after the user acknowledges the message,
                        // which shows the effect of the action that produced it.
                        viewModel.GetKeys(factName)

                    }

                val dialog: AlertDialog? = builder?.create()
                dialog?.show()

            }
        })

        // The spinner started by this gesture stays on until the keyListResponse observer turns it
        // off.
        binding.pullToRefresh.setOnRefreshListener{

            viewModel.GetKeys(factName)

        }


        // Opens ShareKey for the same lock in the frmLocksFragment container. The "sharekey" back
        // stack entry lets the back button return here, which rebuilds this view.
        binding.addShare.setOnClickListener {

            val fragment: Fragment = ShareKey()
            val bundle = Bundle()

            bundle.putString("factName", factName)

            fragment.setArguments(bundle)


            val fragmentManager = activity!!.supportFragmentManager

            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.frmLocksFragment, fragment)
            transaction.addToBackStack("sharekey")
            transaction.commit()
        }


        binding.back.setOnClickListener {

            // Pops whatever entry is on top of the activity's back stack, which is normally the
            // one that brought this screen in.
            activity!!.supportFragmentManager.popBackStack()

        }

        binding.cmdCancelManagerOptions.setOnClickListener {
            // Only collapses the sheet; the selected user and type stay as they were.
            sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.managerkey_actions_bottom_sheet))
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

        }

        binding.cmdPromoteManagerToAdmin.setOnClickListener {

            sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.managerkey_actions_bottom_sheet))
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

            val builder = AlertDialog.Builder(context)


            // The cast needs a PermanentUser to be selected. Guest taps disable this button, so it
            // is reached after a manager tap.
            val user = viewModel.selectedUser.value as PermanentUser

            // Promotion is confirmed twice before it is sent
            builder.setMessage("This will remove your admin rights and assign it to " + user.user_email)
                .setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dialog!!.dismiss() }
                .setPositiveButton("Promote") { dialog, id ->


                    val builder1 = AlertDialog.Builder(context)
                    // Only the Promote button of this second dialog sends the request; cancelling
                    // either dialog sends nothing.
                    builder1.setMessage("This action cannot be undone. This will remove your admin rights and assign it to " + user.user_email)
                    builder1.setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                    builder1.setPositiveButton("Promote") { _, _ ->


                        viewModel.promoteManagerToAdmin(user, factName)

                    }
                    val dialog1: AlertDialog = builder1.create()
                    dialog1.setTitle("Are you really sure?")
                    dialog1.show()

                }
            val dialog: AlertDialog = builder.create()
            dialog.setTitle("Are you sure?")
            dialog.show()
        }


        binding.cmdRemoveManagerKey.setOnClickListener {


            sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.managerkey_actions_bottom_sheet))
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED

            // Chooses the confirmation text and the removal call from the type of the last tapped
            // cell; the admin cell never sets a type.
            if (selectedUserType == SelectedUserType.GUEST) {
                val builder = AlertDialog.Builder(context)

                // This cast matches because a guest tap sets GUEST and posts a GuestUser.
                val user = viewModel.selectedUser.value as GuestUser
                builder.setMessage("This will remove Guest Key for " + user.user_email)
                    .setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dialog!!.dismiss() }
                    .setPositiveButton("Remove") { dialog, id ->


                        val builder1 = AlertDialog.Builder(context)
                        builder1.setMessage("This action cannot be undone. This will remove the guest key for  " + user.user_email)
                        builder1.setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                        builder1.setPositiveButton("Remove") { _, _ ->


                            viewModel.removeGuestKeyUser(user.user_email, factName)

                        }
                        val dialog1: AlertDialog = builder1.create()
                        dialog1.setTitle("Are you really sure?")
                        dialog1.show()

                    }
                val dialog: AlertDialog = builder.create()
                dialog.setTitle("Are you sure?")
                dialog.show()

            } else if (selectedUserType == SelectedUserType.PERMANENT) {

                val builder = AlertDialog.Builder(context)

                // A manager tap sets PERMANENT and posts a PermanentUser, so this cast matches.
                val user = viewModel.selectedUser.value as PermanentUser
                builder.setMessage("This will remove Manager rights for " + user.user_email)
                    .setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dialog!!.dismiss() }
                    .setPositiveButton("Remove") { dialog, id ->


                        val builder1 = AlertDialog.Builder(context)
                        builder1.setMessage("This action cannot be undone. This will remove the managers right for  " + user.user_email)
                        builder1.setNegativeButton("Cancel") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
                        builder1.setPositiveButton("Remove") { _, _ ->


                            viewModel.removePermenentUserKey(user.user_name, user.user_email, factName)

                        }
                        val dialog1: AlertDialog = builder1.create()
                        dialog1.setTitle("Are you really sure?")
                        dialog1.show()

                    }
                val dialog: AlertDialog = builder.create()
                dialog.setTitle("Are you sure?")
                dialog.show()

            }

        }

        // First load; its result arrives through the keyListResponse observer above.
        viewModel.GetKeys(factName)

        return binding.root
    }

    /**
     * Records which group the last tapped cell came from; ADMIN is only the starting value.
     */
    enum class SelectedUserType {
        PERMANENT, GUEST, ADMIN
    }


    /**
     * Each group that is non-null clears its host and adds one cell per user, and a null group
     * leaves its old rows. For example, a response with two permanent users and null GUEST_USERS
     * shows two manager rows and keeps the guest rows from the previous load.
     */
    private fun reloadData(users: KALockUsers) {
        if (users.ADMIN_USER != null) {
            // Each cell comes from key_list_item_cell and shows the user's email in
            // txt_cell_item_text.
            val inflater: LayoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val v: View = inflater.inflate(R.layout.key_list_item_cell, null)

            val view = v.findViewById<TextView>(R.id.txt_cell_item_text)

            view?.setText(users.ADMIN_USER!!.user_email)


            // The admin cell only explains the admin role in a dialog; it never sets selectedUser
            // or selectedUserType.
            v.setTag(users.ADMIN_USER)
            v.setClickable(true)
            v.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {


                    val builder = AlertDialog.Builder(context)

                    builder.setMessage("Lock admins have full administrative rights. Note: There can only be one Admin for each lock. Tap any Manager Key to promote them to Admin.")
                        .setCancelable(true)
                        .setPositiveButton("Ok") { dialog: DialogInterface, which: Int -> dialog!!.dismiss() }
                    val dialog: AlertDialog = builder.create()
                    dialog.setTitle("This is the lock admin.")
                    dialog.show()


                }

            })

            // There is one admin cell, so the host is cleared before it is added.
            binding.adminKeyHost.removeAllViews()
            binding.adminKeyHost.addView(v)
        }

        if (users.PERMANENT_USERS != null) {

            binding.managerKeyHost.removeAllViews()

            for (user in users.PERMANENT_USERS!!) {

                val inflater: LayoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v: View = inflater.inflate(R.layout.key_list_item_cell, null)

                val view = v.findViewById<TextView>(R.id.txt_cell_item_text)

                view?.setText(user.user_email)


                // The tag keeps the user with its cell, and the click handler reads it back to
                // select that user.
                v.setTag(user)
                v.setClickable(true)
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {


                        viewModel.selectedUser.let {

                            // postValue hands the user to selectedUser for the sheet actions to
                            // read.
                            it.postValue(v.getTag() as PermanentUser)
                        }
                        selectedUserType = SelectedUserType.PERMANENT


                        // Only the current admin may promote a manager
                        if (AuthDataStore.getUserEmail() != users.ADMIN_USER!!.user_email) {
                            // Compares the signed-in email with the admin of this response; the
                            // assertion throws if ADMIN_USER is null when a manager is tapped.
                            requireView().findViewById<Button>(R.id.cmdPromoteManagerToAdmin).text = "Promote To Admin (Disabled)"
                            requireView().findViewById<Button>(R.id.cmdPromoteManagerToAdmin).isEnabled = false
                        } else {
                            requireView().findViewById<Button>(R.id.cmdPromoteManagerToAdmin).text = "Promote To Admin"
                            requireView().findViewById<Button>(R.id.cmdPromoteManagerToAdmin).isEnabled = true

                        }

                        // Toggle the key actions sheet
                        sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.managerkey_actions_bottom_sheet))
                        // A tap while the sheet is expanded collapses it, even when the tap is on
                        // a different cell; that cell is still selected.
                        if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        } else {
                            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }


                    }

                })

                binding.managerKeyHost.addView(v)

            }

        }

        if (users.GUEST_USERS != null) {

            // Guest rows are rebuilt only when the response has a guest list.
            binding.guestKeyHost.removeAllViews()

            for (user in users.GUEST_USERS!!) {

                val inflater: LayoutInflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val v: View = inflater.inflate(R.layout.key_list_item_cell, null)

                val view = v.findViewById<TextView>(R.id.txt_cell_item_text)

                view?.setText(user.user_email)


                v.setTag(user)
                v.setClickable(true)
                v.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {


                        viewModel.selectedUser.let {

                            // Posts a GuestUser, which the remove handler casts back in its GUEST
                            // branch.
                            it.postValue(v.getTag() as GuestUser)
                        }
                        selectedUserType = SelectedUserType.GUEST

                        // Guests can never be promoted
                        requireView().findViewById<Button>(R.id.cmdPromoteManagerToAdmin).setTextColor(0xFFBDC3C7.toInt())
                        // A later manager tap sets isEnabled again through its own check, so the
                        // button depends on the last tap.
                        requireView().findViewById<Button>(R.id.cmdPromoteManagerToAdmin).isEnabled = false

                        // Toggle the key actions sheet
                        sheetBehavior = BottomSheetBehavior.from(requireView().findViewById<LinearLayout>(R.id.managerkey_actions_bottom_sheet))
                        if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        } else {
                            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }


                    }

                })

                // Guest cells keep the order of GUEST_USERS.
                binding.guestKeyHost.addView(v)

            }

        }
    }


}
