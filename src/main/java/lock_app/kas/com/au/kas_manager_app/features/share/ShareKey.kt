/*
 * Collects the details for sharing a key (receiver name, email, note, key type and a start/end
 * window) and passes them to ShareKeyViewModel, which performs the share. onCreateView gives the
 * view model the injected KasApi and the "factName" argument. It also observes the view model's
 * error and serverMessage LiveData to hide the progress bar and show an alert, and it wires the
 * buttons. setStartDate and setEndDate open a calendar-and-time dialog that edits calendarStart or
 * calendarEnd live; only confirm writes the server-format string. share() copies those strings and
 * the form fields into the view model and calls its share(), so sharing without opening a picker
 * sends the defaults seeded in onCreateView (now and now plus one day).
 */
package lock_app.kas.com.au.kas_manager_app.features.share

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.TextView
import android.widget.TimePicker

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import lock_app.kas.com.au.kas_manager_app.R
import lock_app.kas.com.au.kas_manager_app.databinding.ShareKeyFragmentBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.KasBaseFragment
import lock_app.kas.com.au.kas_manager_app.model.UserAlertMessage
import lock_app.kas.com.au.kas_manager_app.network.KasApi

class ShareKey : KasBaseFragment() {

    /**
     * Assigned in onCreateView; the date dialogs and share() read it, so they must not run before
     * the view exists.
     */
    private lateinit var binding: ShareKeyFragmentBinding

    @Inject
    lateinit var viewModel: ShareKeyViewModel

    @Inject
    lateinit var mKasApi: KasApi

    /**
     * Read from the "factName" argument; the `!!` calls throw if the arguments or that key are
     * missing.
     */
    var factName = ""
    /**
     * Created in init and used only to seed the two date labels; the one-day offset for the end
     * label is added at display time, not stored here.
     */
    private var calendarStartDate: Calendar
    private var calendarEndDate: Calendar
    /**
     * The working start value that the picker listeners change in place; the cancel path swaps it
     * for a snapshot, so it is a var.
     */
    private lateinit var calendarStart: Calendar
    /**
     * Produces the server string as two digits each of year, month, day, hour and minute, giving
     * ten characters in local time.
     */
    private var kasFormat: SimpleDateFormat
    private lateinit var calendarEnd: Calendar

    /**
     * These strings, not calendarStart or calendarEnd, are what share() sends; they change only
     * when onCreateView seeds them or when a dialog is confirmed.
     */
    private var serverStartDate: String = ""
    private var serverEndDate: String = ""

    init {
        calendarEndDate = Calendar.getInstance()
        kasFormat = SimpleDateFormat("yyMMddHHmm")
        calendarStartDate = Calendar.getInstance()
    }

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        calendarStart = Calendar.getInstance()
        calendarEnd = Calendar.getInstance()
        // Calendar.add with DAY_OF_WEEK moves the date by whole days, so this is one day ahead of
        // now.
        calendarEnd.add(Calendar.DAY_OF_WEEK, 1)

        viewModel.kasApi = mKasApi
        factName = arguments!!.getString("factName")!!
        viewModel.factname = factName

        viewModel.error.observe(this, Observer<String> { s ->
            if (s != null) {
                // Only non-null errors reach here; requireView throws if the fragment has no view
                // at that moment.
                val w: View = requireView().findViewById(R.id.progressBar)
                w.visibility = View.GONE
                val builder: AlertDialog.Builder? =
                    this@ShareKey.activity?.let {
                        AlertDialog.Builder(
                            it
                        )
                    }
                builder?.setTitle("Error")

                // The message is read from viewModel.error.value again, not from the observed
                // value s.
                builder?.setMessage("Error  : " + viewModel.error.value)
                    ?.setPositiveButton("Ok", { dialog, id ->
                        dialog.dismiss()
                    })

                //Creating dialog box
                val alert: AlertDialog? = builder?.create()
                alert?.show()
            }
        })
        viewModel.serverMessage.observe(this, Observer<UserAlertMessage?> { _alertMessage ->
            if (_alertMessage != null) {
                val w: View = requireView().findViewById(R.id.progressBar)
                w.visibility = View.GONE
                val builder: AlertDialog.Builder? =
                    this@ShareKey.activity?.let {
                        AlertDialog.Builder(
                            it
                        )
                    }
                // The server's AlertTitle and AlertMessage are shown exactly as received.
                builder?.setTitle(_alertMessage.AlertTitle)

                builder?.setMessage(_alertMessage.AlertMessage)
                    ?.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id ->
                        dialog.dismiss()
                    })

                //Creating dialog box
                val alert: AlertDialog? = builder?.create()
                alert?.show()
            }
        })

        factName = arguments!!.getString("factName")!!
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.share_key_fragment, container, false
        )
        binding.back.setOnClickListener {
            activity!!.supportFragmentManager.popBackStack()
        }

        // Manager keys hide the guest-only parameters; guest keys show them. Any other id leaves
        // the visibility unchanged.
        binding.rbgKeyType.setOnCheckedChangeListener { group, i ->

            if (i == R.id.keyTypeManager) {
                binding.guestKeyParameters.visibility = View.GONE
            } else if (i == R.id.keyTypeGuest) {
                binding.guestKeyParameters.visibility = View.VISIBLE

            }
        }

        binding.cmdStartDateSelect.setOnClickListener {
            setStartDate()
        }

        binding.txtStartDate.setOnClickListener {
            setStartDate()
        }

        binding.txtEndDate.setOnClickListener {
            setEndDate()
        }

        binding.cmdEndDateSelect.setOnClickListener {
            setEndDate()
        }

        binding.btnShare.setOnClickListener {
            share()
        }

        binding.cmdShareButton.setOnClickListener {
            share()
        }
        // The start label shows the current time with no offset.
        binding.txtStartDate.text = convertLongToTime(calendarStartDate.timeInMillis, 0).toString()
        // The end date is shown one day (in milliseconds) after now
        binding.txtEndDate.text = convertLongToTime(calendarEndDate.timeInMillis, 86400000L).toString()
        // The server strings are seeded to match the labels. The end string is built from a fresh
        // calendar plus one day, not from calendarEnd.
        serverStartDate = kasFormat.format(calendarStartDate.time)
        val tempEndDate = Calendar.getInstance()
        tempEndDate.add(Calendar.DATE, 1)
        serverEndDate = kasFormat.format(tempEndDate.time)

        return binding.root
    }

    /**
     * The pickers write into calendarStart as the user changes them, and the text field follows.
     * Confirm copies the value into serverStartDate. Cancel, back or a touch outside puts back the
     * snapshot.
     */
    private fun setStartDate() {

        // A separate Calendar copied down to the minute, so later in-place edits to calendarStart
        // leave this snapshot intact for cancel. Its seconds and milliseconds come from the moment
        // it was created.
        val tempCalendar = Calendar.getInstance()
        tempCalendar.set(
            calendarStart.get(Calendar.YEAR),
            calendarStart.get(Calendar.MONTH),
            calendarStart.get(Calendar.DAY_OF_MONTH),
            calendarStart.get(Calendar.HOUR_OF_DAY),
            calendarStart.get(Calendar.MINUTE)
        )

        val builder: AlertDialog.Builder? =
            this@ShareKey.activity?.let {
                AlertDialog.Builder(
                    it
                )
            }

        val customLayout: View =
            LayoutInflater.from(this.activity).inflate(R.layout.custom_calendar, null)
        builder?.setView(customLayout)
        val tv = customLayout.findViewById(R.id.customCalTitle) as TextView
        val calendarView = customLayout.findViewById(R.id.customCalendarView) as CalendarView
        val timeView = customLayout.findViewById(R.id.customTimeView) as TimePicker
        val weekTitle = customLayout.findViewById(R.id.textView2) as TextView
        // The week title in the shared calendar layout is hidden for this dialog.
        weekTitle.visibility = View.INVISIBLE
        builder?.setTitle("")
            ?.setPositiveButton("confirm") { dialog, id ->
                var s = kasFormat.format(calendarStart.time)
                serverStartDate = s

            }
            ?.setNegativeButton("cancel") { dialog, id ->
                calendarStart = tempCalendar
                binding.txtStartDate.text =
                    convertLongToTime(calendarStart.timeInMillis, 0).toString()
                dialog.dismiss()
            }
            // Back or a touch outside cancels the same way.
            ?.setOnCancelListener {
                calendarStart = tempCalendar
                binding.txtStartDate.text = convertLongToTime(calendarStart.timeInMillis, 0).toString()
            }

        //Creating dialog box
        val alert: AlertDialog? = builder?.create()
        // The pickers are seeded before their listeners are attached, so seeding does not write
        // back into calendarStart.
        calendarView.date = calendarStart.timeInMillis
        // Date.hours and Date.minutes give the hour and minute in the local time zone, matching
        // the Calendar fields.
        timeView.currentHour = calendarStart.time.hours
        timeView.currentMinute = calendarStart.time.minutes

        calendarView.setOnDateChangeListener { calendarView, year, month, dayOfMonth ->
            calendarStart.set(year, month, dayOfMonth)
            binding.txtStartDate.text = convertLongToTime(calendarStart.timeInMillis, 0).toString()
            tv.text = convertLongToTime(calendarStart.timeInMillis, 0).toString()
        }

        timeView.setOnTimeChangedListener { view, hourOfDay, minute ->
            calendarStart.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendarStart.set(Calendar.MINUTE, minute)
            binding.txtStartDate.text = convertLongToTime(calendarStart.timeInMillis, 0).toString()
            tv.text = convertLongToTime(calendarStart.timeInMillis, 0).toString()
        }

        alert?.show()
        // The 24-hour mode is applied after show; the labels are then refreshed so both show
        // calendarStart.
        timeView.setIs24HourView(true)
        binding.txtStartDate.text = convertLongToTime(calendarStart.timeInMillis, 0).toString()
        tv.text = convertLongToTime(calendarStart.timeInMillis, 0).toString()
    }

    private fun setEndDate() {

        val tempCalendar = Calendar.getInstance()

        // If the end is before the start, the end is moved to one day after the start at the same
        // time of day. The lenient Calendar rolls an overflowing day, so day 31 plus 1 becomes the
        // first of the next month.
        if (calendarEnd.before(calendarStart)) {
            calendarEnd.set(
                calendarStart.get(Calendar.YEAR),
                calendarStart.get(Calendar.MONTH),
                calendarStart.get(Calendar.DAY_OF_MONTH) + 1,
                calendarStart.get(Calendar.HOUR_OF_DAY),
                calendarStart.get(Calendar.MINUTE)
            )
        }
        // The snapshot is taken after the adjustment above, so cancel returns to the adjusted end
        // rather than the earlier value.
        tempCalendar.set(
            calendarEnd.get(Calendar.YEAR),
            calendarEnd.get(Calendar.MONTH),
            calendarEnd.get(Calendar.DAY_OF_MONTH),
            calendarEnd.get(Calendar.HOUR_OF_DAY),
            calendarEnd.get(Calendar.MINUTE)
        )

        val builder: AlertDialog.Builder? =
            this@ShareKey.activity?.let {
                AlertDialog.Builder(
                    it
                )
            }

        val customLayout: View =
            LayoutInflater.from(this.activity).inflate(R.layout.custom_calendar, null)
        builder?.setView(customLayout)
        val tv = customLayout.findViewById(R.id.customCalTitle) as TextView
        val calendarView = customLayout.findViewById(R.id.customCalendarView) as CalendarView
        val timeView = customLayout.findViewById(R.id.customTimeView) as TimePicker
        val weekTitle = customLayout.findViewById(R.id.textView2) as TextView
        weekTitle.visibility = View.INVISIBLE
        builder?.setTitle("")
            ?.setPositiveButton("confirm", DialogInterface.OnClickListener { dialog, id ->
                var s = kasFormat.format(calendarEnd.time)
                // Confirm stores the end as shown. No check here compares it with the start.
                serverEndDate = s
            })
            ?.setNegativeButton("cancel", DialogInterface.OnClickListener { dialog, id ->
                calendarEnd = tempCalendar
                binding.txtEndDate.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
                dialog.dismiss()
            })
            ?.setOnCancelListener {
                // Back or a touch outside restores the end snapshot, just as cancel does.
                calendarEnd = tempCalendar
                binding.txtEndDate.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
            }

        //Creating dialog box
        val alert: AlertDialog? = builder?.create()
        calendarView.date = calendarEnd.timeInMillis
        timeView.currentHour = calendarEnd.time.hours
        timeView.currentMinute = calendarEnd.time.minutes

        calendarView.setOnDateChangeListener { calendarView, year, month, dayOfMonth ->
            calendarEnd.set(year, month, dayOfMonth)
            binding.txtEndDate.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
            tv.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
        }

        timeView.setOnTimeChangedListener { view, hourOfDay, minute ->
            calendarEnd.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendarEnd.set(Calendar.MINUTE, minute)
            binding.txtEndDate.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
            tv.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
        }

        alert?.show()
        timeView.setIs24HourView(true)
        binding.txtEndDate.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
        tv.text = convertLongToTime(calendarEnd.timeInMillis, 0).toString()
    }

    private fun share() {
        // The progress bar stays visible until the error or serverMessage observer hides it.
        val w: View = requireView().findViewById(R.id.progressBar)
        w.visibility = View.VISIBLE
        // The key type is sent as 1 for manager and 2 for any other selection, including guest.
        viewModel.keyType.value = if (binding.keyTypeManager.isChecked) 1 else 2
        viewModel.receiverName.value = binding.txtName.text.toString()
        viewModel.receiverEmail.value = binding.txtEmail.text.toString()
        // These are the last confirmed or seeded strings, not the dialogs' unconfirmed values.
        viewModel.startDate.value = serverStartDate
        viewModel.endDate.value = serverEndDate
        viewModel.keyNotes.value = binding.txtNote.text.toString()
        viewModel.share()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Replaces the viewModel reference with the instance that ViewModelProviders scopes to
        // this fragment; share() uses whichever instance is set when it is clicked.
        viewModel = ViewModelProviders.of(this).get(ShareKeyViewModel::class.java)
    }

    @SuppressLint("SimpleDateFormat")
    private fun convertLongToTime(time: Long, delta: Long): String {
        // delta is in milliseconds. Callers pass 0 or 86400000 (24 × 60 × 60 × 1000, one day),
        // which is added before formatting.
        val date = Date(time + delta)
        // A new formatter is built on each call and uses the default locale and time zone for the
        // month name and the hour.
        val format = SimpleDateFormat("dd MMM, yyyy HH:mm")
        return format.format(date)
    }
}
