/*
 * Handles the confirm button of the exam list's delete dialog: it deletes the row at a stored
 * position through the appointment DAO and then reloads the list.
 */
package unit.projeto.appbaby.fragments;

import android.content.DialogInterface;

class ExameDeleteListener implements DialogInterface.OnClickListener {

    final ExameListFragment fragment;
    final int position;

    ExameDeleteListener(ExameListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The id is resolved through the adapter current at click time.
        long selectedId = fragment.adapter.getItemId(position);
        fragment.database.delete(selectedId);
        fragment.refreshList();
    }
}
