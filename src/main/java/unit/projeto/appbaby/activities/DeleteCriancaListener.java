package unit.projeto.appbaby.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * DeleteCriancaListener.
 *
 * Deletes the child being edited, with its records, cancels its monthly birthday alarm and closes
 * the form.
 */
class DeleteCriancaListener implements DialogInterface.OnClickListener {
    final CadastrarCriancaActivity activity;

    DeleteCriancaListener(CadastrarCriancaActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.criancaRepository.delete(activity.idCrianca);
        // The same broadcast and request code (the child id) that AlarmScheduler.scheduleBirthday arms.
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getBroadcast(activity,
                (int) activity.idCrianca, new Intent("unit.projeto.appbaby.GERAR_NOTIFICACAO"), 0));
        activity.finish();
    }
}
