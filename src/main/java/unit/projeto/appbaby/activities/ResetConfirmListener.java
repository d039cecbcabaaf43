/*
 * Resets one side of the two-sided timer after confirmation, choosing the side by the pressed
 * button's tag.
 */
package unit.projeto.appbaby.activities;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;

/**
 * ResetConfirmListener.
 *
 * Pauses the side of the pressed button if it runs, then zeroes its time and progress bar.
 */
class ResetConfirmListener implements DialogInterface.OnClickListener {
    final CronometroActivity activity;
    final View button;

    ResetConfirmListener(CronometroActivity atvt, View button) {
        this.activity = atvt;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any tag other than "left" resets the right side.
        if (button.getTag().equals("left")) {
            if (CronometroActivity.runningLeft) {
                // Stopping through action_fab, the button's own handler, happens before the
                // elapsed time is zeroed.
                activity.action_fab(activity.fabLeft);
            }
            CronometroActivity.elapsedLeft = 0;
            // A base equal to the current elapsed time makes the chronometer show zero.
            activity.chronoLeft.setBase(SystemClock.elapsedRealtime());
            activity.progressLeft.setProgress(0);
        } else {
            if (CronometroActivity.runningRight) {
                activity.action_fab(activity.fabRight);
            }
            CronometroActivity.elapsedRight = 0;
            activity.chronoRight.setBase(SystemClock.elapsedRealtime());
            activity.progressRight.setProgress(0);
        }
    }
}
