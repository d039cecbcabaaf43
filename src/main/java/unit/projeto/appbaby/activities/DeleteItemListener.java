package unit.projeto.appbaby.activities;

import android.content.DialogInterface;

/**
 * DeleteItemListener.
 *
 * Deletes the feeding at the position captured when the dialog opened, then reloads the list.
 */
class DeleteItemListener implements DialogInterface.OnClickListener {
    final ListarAlimentacaoActivity activity;
    final int position;

    DeleteItemListener(ListarAlimentacaoActivity atvt, int pos) {
        this.activity = atvt;
        this.position = pos;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.repository.delete(activity.adapter.getItemId(position));
        activity.refreshList();
    }
}
