package unit.projeto.appbaby.activities;

import android.content.DialogInterface;

/**
 * DeleteCriancaListener.
 *
 * Deletes the child being edited, with its records, and closes the form.
 */
class DeleteCriancaListener implements DialogInterface.OnClickListener {
    final CadastrarCriancaActivity activity;

    DeleteCriancaListener(CadastrarCriancaActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.criancaRepository.delete(activity.idCrianca);
        activity.finish();
    }
}
