/*
 * Deletes the medicine at the stored list position once the dialog is confirmed, then reloads the
 * list through ListarMedicamentosActivity.loadMedicamentos.
 */
package unit.projeto.appbaby.activities;

import android.content.DialogInterface;

/**
 * MedicamentosDeleteListener.
 *
 * This class implements <b>DialogInterface.OnClickListener</b>
 * listening dialog clicks and deletes database items.
 */
class MedicamentosDeleteListener implements DialogInterface.OnClickListener {
    final ListarMedicamentosActivity activity;
    final int position;

    MedicamentosDeleteListener(ListarMedicamentosActivity atvt, int pos) {
        this.activity = atvt;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is turned into an id at click time, using the activity's current adapter.
        long itemId = activity.adapter.getItemId(position);
        activity.medicamentoRepository.deleteMedicine(itemId);
        activity.loadMedicamentos();
    }
}
