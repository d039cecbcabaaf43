/*
 * Opens a time picker for an EditText in the AgeCalculator owner's 24-hour or 12-hour mode. It
 * starts from the time in the field when there is text, or else from the owner's calendar. The
 * chosen time is written back to the same field by a TimeSetListener, which reads this listener's
 * owner and text.
 */
package unit.projeto.appbaby;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

class TimeClickListener implements View.OnClickListener {
    final AgeCalculator owner;
    final EditText text;

    TimeClickListener(AgeCalculator ageCalculator, EditText editText) {
        owner = ageCalculator;
        text = editText;
    }


    @Override
    public void onClick(View view) {
        int hora = owner.calendar.get(Calendar.HOUR_OF_DAY);
        int min = owner.calendar.get(Calendar.MINUTE);

        // The field text is first normalized by the owner; the result must split on ":" into
        // numeric hour and minute parts, or parseInt throws.
        if (!text.getText().toString().isEmpty()) {
            String val = owner.normalizeTime(text.getText().toString());
            hora = Integer.parseInt(val.split(":")[0]);
            min = Integer.parseInt(val.split(":")[1]);
        }



        TimePickerDialog timePickerDialog = new TimePickerDialog(owner.context,
            new TimeSetListener(this), hora, min, owner.is24HourView);
        timePickerDialog.show();
    }
}
