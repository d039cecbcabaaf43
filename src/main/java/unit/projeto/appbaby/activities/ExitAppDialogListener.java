package unit.projeto.appbaby.activities;

import android.content.DialogInterface;

/**
 * ExitAppDialogListener.
 *
 * This class implements <b>DialogInterface.OnClickListener</b>
 * listening dialog clicks and finishes activity ending application
 */
class ExitAppDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitAppDialogListener(MainActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignores which button was pressed. finishAffinity closes this activity and those below it
        // in the task with the same affinity.
        activity.finishAffinity();
    }
}
