/*
 * Writes a picked date into the AgeCalculator owner's shared calendar, then asks the owner to
 * refresh the given EditText from it.
 */
package unit.projeto.appbaby;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final AgeCalculator owner;
    final EditText text;

    DateSetListener(AgeCalculator ageCalculator, EditText editText) {
        owner = ageCalculator;
        text = editText;
    }

    @Override
    public void onDateSet(DatePicker v, final int year,
        final int month, final int day) {
        // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged, and the
        // calendar's time fields stay as they were.
        owner.calendar.set(Calendar.YEAR, year);
        owner.calendar.set(Calendar.MONTH, month);
        owner.calendar.set(Calendar.DAY_OF_MONTH, day);
        owner.updateDateText(text);
    }
}
