package unit.projeto.appbaby.activities;

import android.content.DialogInterface;

/**
 * ExitConfirmListener.
 *
 * Discards the timed session: both sides stop and the screen closes.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final CronometroActivity activity;

    ExitConfirmListener(CronometroActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CronometroActivity.runningLeft = false;
        CronometroActivity.runningRight = false;
        activity.finish();
    }
}
