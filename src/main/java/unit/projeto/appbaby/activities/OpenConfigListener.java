/*
 * Dialog button handler that starts the intent given by its creator; this class only forwards the
 * click and builds nothing itself.
 */
package unit.projeto.appbaby.activities;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * OpenConfigListener.
 *
 * Opens the settings screen, where the backup can be restored.
 */
class OpenConfigListener implements DialogInterface.OnClickListener {
    final CadastrarCriancaActivity activity;
    final Intent intent;

    OpenConfigListener(CadastrarCriancaActivity atvt, Intent intent) {
        this.activity = atvt;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(intent);
    }
}
