/*
 * Handles the confirm button of the applied-vaccine delete dialog. It looks up the vaccine by its
 * group and child position, deletes it and rebuilds the grouped list.
 */
package unit.projeto.appbaby.fragments;

import android.content.DialogInterface;

class VacinaDeleteListener implements DialogInterface.OnClickListener {

    final VacinaListFragment fragment;
    final int groupPosition, childPosition;

    VacinaDeleteListener(VacinaListFragment fragment, int groupPosition, int childPosition) {
        this.fragment = fragment;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter maps the (group, child) pair to the record id, and this happens only when
        // the button is clicked.
        long selectedId = fragment.adapter.getChildId(groupPosition, childPosition);
        fragment.database.deleteVaccine(selectedId);
        fragment.refreshList();
    }
}
