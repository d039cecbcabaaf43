package unit.projeto.appbaby.activities;

import android.content.DialogInterface;
import android.view.View;

/**
 * SelectionItemListener.
 *
 * Records the child picked for the side of the pressed button, then starts that side's timer.
 */
class SelectionItemListener implements DialogInterface.OnClickListener {
    final CronometroActivity activity;
    final CharSequence[] names;
    final View button;

    SelectionItemListener(CronometroActivity atvt, CharSequence[] names, View button) {
        this.activity = atvt;
        this.names = names;
        this.button = button;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.storeSelection(names[which], button.getTag().toString());
        activity.enableTimer(button);
    }
}
