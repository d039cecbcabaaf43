/*
 * Toggles each running side through action_fab, the handler of its button, so its timing is
 * settled before saveSession is called.
 */
package unit.projeto.appbaby.activities;

import android.content.DialogInterface;

/**
 * SaveConfirmListener.
 *
 * Pauses every side that still runs, then saves the session.
 */
class SaveConfirmListener implements DialogInterface.OnClickListener {
    final CronometroActivity activity;

    SaveConfirmListener(CronometroActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (CronometroActivity.runningLeft) {
            activity.action_fab(activity.fabLeft);
        }
        if (CronometroActivity.runningRight) {
            activity.action_fab(activity.fabRight);
        }
        // Reached whether zero, one or two sides were running.
        activity.saveSession();
    }
}
