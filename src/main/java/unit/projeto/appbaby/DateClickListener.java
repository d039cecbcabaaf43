/*
 * Opens a date picker for an EditText and hands the picked date to the given listener. The picker
 * starts from the date already in the field, or else from the AgeCalculator owner's shared
 * calendar. minDate bounds the earliest selectable date unless it is 0, and limitToToday caps the
 * latest at the current moment.
 */
package unit.projeto.appbaby;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

class DateClickListener implements View.OnClickListener {
    final AgeCalculator owner;
    final DatePickerDialog.OnDateSetListener listener;
    final EditText text;
    final long minDate;
    final boolean limitToToday;

    DateClickListener(AgeCalculator ac, DatePickerDialog.OnDateSetListener l,
        EditText t, long minDate, boolean limitToToday) {
        owner = ac;
        listener = l;
        text = t;

        this.minDate = minDate;
        this.limitToToday = limitToToday;
    }

    @Override
    public void onClick(final View v) {
        DatePickerDialog datePicker = new DatePickerDialog(owner.context,
            listener,
            owner.calendar.get(Calendar.YEAR),
            owner.calendar.get(Calendar.MONTH),
            owner.calendar.get(Calendar.DAY_OF_MONTH));
        String currentDate = text.getText().toString();

        // Non-empty text is parsed by the owner into milliseconds, and its day, month and year
        // replace the calendar's as the starting date; an empty field keeps the calendar's date.
        if(!currentDate.equals("")) {
            GregorianCalendar utilDate = new GregorianCalendar();
            utilDate.setTimeInMillis(owner.parseDate(currentDate));
            int day = utilDate.get(Calendar.DAY_OF_MONTH);
            int month = utilDate.get(Calendar.MONTH);
            int year = utilDate.get(Calendar.YEAR);
            datePicker.updateDate(year, month, day);
        }

        // A minDate of 0 means no lower bound is set.
        if(this.minDate != 0) {
            datePicker.getDatePicker().setMinDate(minDate);
        }

        if (limitToToday) {
            // The cap is read when the dialog opens, so it is the moment of the click.
            datePicker.getDatePicker().setMaxDate(Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
        }

        datePicker.setTitle("");
        datePicker.show();
    }
}
