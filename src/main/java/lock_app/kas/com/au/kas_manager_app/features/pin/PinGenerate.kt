/*
 * Runs the PIN generation screen. onCreateView gets the view model, hands it the injected KasApi
 * and the lock name from the arguments, wires the views, seeds the start date and duration, then
 * asks for the lock's sync date. Results return through LiveData observers tied to the view
 * lifecycle: a sync date enables the generate button, a new timestamp triggers another sync date
 * fetch, and a PIN or error opens a dialog. The start date lives in both calendarStart and
 * viewModel.startDate, and updateDuration reads the latter, so that value must be set before any
 * duration update.
 */
package lock_app.kas.com.au.kas_manager_app.features.pin

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.SeekBar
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
import lock_app.kas.com.au.kas_manager_app.databinding.PinGenerateFragmentBinding
import lock_app.kas.com.au.kas_manager_app.di.InstanceComponent
import lock_app.kas.com.au.kas_manager_app.features.base.KasBaseFragment
import lock_app.kas.com.au.kas_manager_app.network.KasApi

/**
 * Generates a PIN code for the lock named factName: the server's timestamp of the lock, a start
 * date, a duration in hours (mode 2) or days (mode 3) and the receiver's name go to the server,
 * which answers with the PIN.
 */
class PinGenerate : KasBaseFragment() {

    private lateinit var binding: PinGenerateFragmentBinding

    /**
     * Not injected: onCreateView fetches it from ViewModelProviders and then sets its kasApi, so
     * it is unset before onCreateView.
     */
    lateinit var viewModel: PinGenerateViewModel

    /**
     * Set by inject(), which KasBaseFragment calls from onAttach, so it is ready by the time
     * onCreateView runs.
     */
    @Inject
    lateinit var mKasApi: KasApi

    var factName = ""
    var factAdminKey = ""
    /**
     * Start of the PIN's validity, initially the moment the fragment is created; only the confirm
     * button in setStartDate replaces it.
     */
    private var calendarStart: Calendar = Calendar.getInstance()

    override fun inject(injector: InstanceComponent) {
        injector.inject(this)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // ViewModelModule has no provider for this view model, so it is fetched here.
        viewModel = ViewModelProviders.of(this).get(PinGenerateViewModel::class.java)
        viewModel.kasApi = mKasApi
        // The fragment needs arguments with a factName entry; if either is absent, the !! throws.
        factName = arguments!!.getString("factName")!!
        // Optional: an absent key falls back to an empty string.
        factAdminKey = arguments!!.getString("factAdminKey") ?: ""
        viewModel.factname = factName

        binding = DataBindingUtil.inflate(inflater, R.layout.pin_generate_fragment, container, false)
        binding.viewModel = viewModel

        // Pops the top entry of the activity's back stack; the !! throws if the fragment has no
        // activity.
        binding.back.setOnClickListener {
            activity!!.supportFragmentManager.popBackStack()
        }

        // No PIN can be computed before the server's timestamp of the lock is known.
        binding.btnGeneratePin.isEnabled = false
        // Observers use viewLifecycleOwner, so they stop with the view, and a recreated view
        // registers new ones.
        viewModel.syncDate.observe(viewLifecycleOwner, Observer<Long> { s ->
            if (s != null) {
                // The sync date arrives in seconds; multiplying by 1000 gives the milliseconds
                // that Date expects.
                binding.txtSyncDate.text = "Synced: " + convertLongToTime(s * 1000)
                binding.btnGeneratePin.isEnabled = true
            }
        })
        viewModel.timeStampResult.observe(viewLifecycleOwner, Observer<String?> { s ->
            if (s != null) {
                binding.syncStamp.text = s
                // After the clock is set, the sync date is fetched again so txtSyncDate shows the
                // server's new value.
                viewModel.GetSyncDate(factName)
            }
        })
        viewModel.generatedPin.observe(viewLifecycleOwner, Observer<String> { pin ->
            if (pin != null) {
                showMessage("PIN code", pin)
            }
        })
        viewModel.error.observe(viewLifecycleOwner, Observer<String> { s ->
            if (s != null) {
                showMessage("Error", "Error  : " + s)
            }
        })

        // Sets the server's timestamp of the lock to now.
        binding.setClock.setOnClickListener {
            // Seconds since the epoch as an Int, the same unit in which the sync date comes back.
            viewModel.updateTimestamp((System.currentTimeMillis() / 1000).toInt(), factName)
        }

        binding.rbgPcType.setOnCheckedChangeListener { group, i ->
            viewModel.durationMode = if (i == R.id.pcTypeDays) 3 else 2
            // Re-runs the computation with the current slider value so the end date and label
            // switch unit at once; for example, progress 5 changes from 5 hours to 5 days.
            updateDuration(binding.DurationSeekBar.progress)
        }

        binding.DurationSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Runs for every change, whether from the user or from code, since fromUser is not
                // checked.
                updateDuration(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        binding.cmdStartDateSelect.setOnClickListener {
            setStartDate()
        }

        binding.txtStartDate.setOnClickListener {
            // The date text opens the same picker as the icon.
            setStartDate()
        }

        binding.btnGeneratePin.setOnClickListener {
            // Copied at click time so the view model gets the name exactly as typed at that
            // moment.
            viewModel.userName = binding.txtName.text.toString()
            viewModel.saveData()
        }

        // Must come before updateDuration, which dereferences startDate.value with !!.
        viewModel.startDate.value = calendarStart.timeInMillis
        binding.txtStartDate.text = convertLongToTime(calendarStart.timeInMillis)
        updateDuration(binding.DurationSeekBar.progress)
        // Initial fetch; the generate button stays disabled until this result arrives.
        viewModel.GetSyncDate(factName)

        return binding.root
    }

    /**
     * A duration of at least one unit, hours in mode 2 or days in mode 3; the end date follows the
     * start date and the duration.
     */
    private fun updateDuration(progress: Int) {
        // Progress 0 counts as 1, so the end date is always at least one unit after the start.
        val duration = Math.max(progress, 1)
        viewModel.duration.value = duration
        viewModel.pinCodeDurationUnit.value = if (viewModel.durationMode == 3) 86400000L else 3600000L
        // Int times Long yields a Long, so this cannot overflow an Int. For example, 5 hours is 5
        // × 3,600,000 = 18,000,000 ms, and 2 days is 2 × 86,400,000 = 172,800,000 ms.
        viewModel.durationInMs.value = duration * viewModel.pinCodeDurationUnit.value!!
        // Throws if startDate has no value yet, which is why onCreateView sets it first.
        viewModel.endDate.value = viewModel.startDate.value!! + viewModel.durationInMs.value!!
        binding.txtDurationValue.text = duration.toString() + if (viewModel.durationMode == 3) " days" else " hours"
        binding.txtEndDate.text = convertLongToTime(viewModel.endDate.value!!)
    }

    private fun setStartDate() {
        val builder = AlertDialog.Builder(activity)
        val customLayout: View = LayoutInflater.from(this.activity).inflate(R.layout.custom_calendar, null)
        builder.setView(customLayout)
        val tv = customLayout.findViewById(R.id.customCalTitle) as TextView
        val calendarView = customLayout.findViewById(R.id.customCalendarView) as CalendarView
        val timeView = customLayout.findViewById(R.id.customTimeView) as TimePicker
        val weekTitle = customLayout.findViewById(R.id.textView2) as TextView
        weekTitle.visibility = View.INVISIBLE
        // Edits go to a copy, so cancel leaves calendarStart untouched. Only the date, hour and
        // minute are ever set, so seconds and milliseconds keep calendarStart's values.
        val picked = calendarStart.clone() as Calendar
        calendarView.date = picked.timeInMillis
        timeView.setIs24HourView(true)
        timeView.currentHour = picked.get(Calendar.HOUR_OF_DAY)
        timeView.currentMinute = picked.get(Calendar.MINUTE)
        tv.text = convertLongToTime(picked.timeInMillis)
        // Calendar.set(year, month, day) leaves hour and minute alone; CalendarView's month is
        // zero-based, the same as Calendar's.
        calendarView.setOnDateChangeListener { calendarView, year, month, dayOfMonth ->
            picked.set(year, month, dayOfMonth)
            tv.text = convertLongToTime(picked.timeInMillis)
        }
        // Changes only the hour and minute, keeping the chosen day.
        timeView.setOnTimeChangedListener { view, hourOfDay, minute ->
            picked.set(Calendar.HOUR_OF_DAY, hourOfDay)
            picked.set(Calendar.MINUTE, minute)
            tv.text = convertLongToTime(picked.timeInMillis)
        }
        builder.setTitle("")
            .setPositiveButton("confirm") { dialog, id ->
                calendarStart = picked
                // Only confirm commits the choice: the view model, the label and the end date are
                // all refreshed from the new start.
                viewModel.startDate.value = calendarStart.timeInMillis
                binding.txtStartDate.text = convertLongToTime(calendarStart.timeInMillis)
                updateDuration(binding.DurationSeekBar.progress)
            }
            .setNegativeButton("cancel") { dialog, id -> dialog.dismiss() }
        builder.create().show()
    }

    private fun showMessage(title: String, message: String) {
        // If the fragment has no activity, builder is null and no dialog is shown.
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setTitle(title)
        builder?.setMessage(message)?.setPositiveButton("Ok") { dialog, id -> dialog.dismiss() }
        builder?.create()?.show()
    }

    @SuppressLint("SimpleDateFormat")
    private fun convertLongToTime(time: Long): String {
        // Formats as day, short month name, year and 24-hour time, using the default locale and
        // time zone; a new formatter is made on each call.
        return SimpleDateFormat("dd MMM, yyyy HH:mm").format(Date(time))
    }
}
