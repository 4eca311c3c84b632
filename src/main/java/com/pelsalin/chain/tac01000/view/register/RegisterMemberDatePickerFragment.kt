package com.pelsalin.chain.tac01000.view.register

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.seldedex.ma2.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Birthday picker of the registration screen. The chosen date is written as "yyyy/MM/dd" into the
 * birthday text view, whose two-way binding hands it to RegisterMemberInformationViewModel.birthDay.
 *
 * @param hostActivity activity holding the registration form; when the fragment is recreated by
 * the system it is null and the current activity is used
 */
class RegisterMemberDatePickerFragment(
    private val hostActivity: FragmentActivity? = null
) : DialogFragment(), DatePickerDialog.OnDateSetListener {

    private val birthdayTextView: TextView?
        get() = (hostActivity ?: activity)?.findViewById(R.id.register_member_name_birthday_text_view)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Starts from the date already entered, otherwise from today.
        val calendar = Calendar.getInstance()
        val current = birthdayTextView?.text?.toString().orEmpty()
        if (current.isNotEmpty()) {
            try {
                SimpleDateFormat(BIRTHDAY_FORMAT, Locale.JAPAN).parse(current)?.let { calendar.time = it }
            } catch (e: ParseException) {
                // Unreadable text: today is used.
            }
        }
        val dialog = DatePickerDialog(
            requireContext(),
            this,
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // A birthday cannot lie in the future.
        dialog.datePicker.maxDate = System.currentTimeMillis()
        return dialog
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance().apply {
            clear()
            set(year, month, dayOfMonth)
        }
        birthdayTextView?.text = SimpleDateFormat(BIRTHDAY_FORMAT, Locale.JAPAN).format(calendar.time)
    }

    private companion object {
        /** Read back by RegisterMemberInformationViewModel: year at 0-3, month at 5-6, day at 8-9. */
        const val BIRTHDAY_FORMAT = "yyyy/MM/dd"
    }
}
