package unit.projeto.appbaby;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final TimeClickListener owner;

    TimeSetListener(TimeClickListener clickListener) {
        owner = clickListener;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onTimeSet(TimePicker view, final int hourOfDay,
        final int minute) {

        // In 12-hour mode, hours from 12 drop by 12 and get "PM", so 15:05 becomes "03:05 PM" and
        // midday "00:30 PM". The rest get "AM". TimeClickListener converts this text back.
        if(owner.owner.isTwelveHourFormat()) {

            if (hourOfDay < 12) {
                owner.text.setText(String.format("%02d", hourOfDay)+
                    ":" + String.format("%02d", minute) + " AM");
            } else {
                owner.text.setText( String.format("%02d", hourOfDay - 12 )
                        + ":" + String.format("%02d", minute) + " PM");

            }
        } else {
            owner.text.setText(String.format("%02d", hourOfDay)+ ":" +
                String.format("%02d", minute));
        }
    }
}
