/*
 * Deletes the measurement at the stored list position once the dialog is confirmed, then reloads
 * the list through ListarDimensoesActivity.loadDimensoes.
 */
package unit.projeto.appbaby.activities;

import android.content.DialogInterface;

/**
 * DimensoesDeleteListener.
 *
 * This class implements <b>DialogInterface.OnClickListener</b>
 * listening dialog clicks and deletes database items.
 */
class DimensoesDeleteListener implements DialogInterface.OnClickListener {
    final ListarDimensoesActivity activity;
    final int position;

    DimensoesDeleteListener(ListarDimensoesActivity atvt, int pos) {
        this.activity = atvt;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is turned into an id at click time, using the activity's current adapter.
        long itemId = activity.adapter.getItemId(position);
        activity.dimensaoRepository.deleteMeasurement(itemId);
        activity.loadDimensoes();
    }
}
