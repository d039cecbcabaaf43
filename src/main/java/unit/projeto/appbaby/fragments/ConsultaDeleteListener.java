/*
 * Handles the confirm button of the appointment delete dialog: it deletes the row behind a stored
 * list position and then reloads the fragment's list.
 */
package unit.projeto.appbaby.fragments;

import android.content.DialogInterface;

class ConsultaDeleteListener implements DialogInterface.OnClickListener {

    final ConsultaListFragment fragment;
    final int position;

    ConsultaDeleteListener(ConsultaListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The position is turned into a row id only at click time, through whichever adapter the
        // fragment holds then.
        long selectedId = fragment.adapter.getItemId(position);
        fragment.database.delete(selectedId);
        fragment.refreshList();
    }

}
