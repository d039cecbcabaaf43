/*
 * Hides or shows the support action bar as the pending-vaccine list scrolls. It compares the first
 * visible row with a position saved on the fragment. It is used only below Lollipop.
 */
package unit.projeto.appbaby.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;

class VacinaExpandableScrollListener implements AbsListView.OnScrollListener {

    ActionBar actionBar;
    final VacinaExpandableFragment fragment;

    VacinaExpandableScrollListener(VacinaExpandableFragment fragment) {
        this.fragment = fragment;
        // The action bar is read once, so the listener keeps it for its whole life.
        this.actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getId() == fragment.expandableListView.getId()) {
            int currentPosition = fragment.expandableListView.getFirstVisiblePosition();

            // Example: saved 2 and now 6 hides the bar, now 1 shows it, and equal values leave it
            // unchanged.
            if (currentPosition > fragment.lastVisiblePosition) {
                actionBar.hide();
            } else if (currentPosition < fragment.lastVisiblePosition) {
                actionBar.show();
            }

            // The new position is saved on every state change of this list.
            fragment.lastVisiblePosition = currentPosition;
        }
    }

}
