/*
 * Hides or shows the support action bar as the applied-vaccine list scrolls. It compares the first
 * visible row with a position saved on the fragment. It is installed only before Lollipop.
 */
package unit.projeto.appbaby.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;

class VacinaScrollListener implements AbsListView.OnScrollListener {

    ActionBar actionBar;
    final VacinaListFragment fragment;

    VacinaScrollListener(VacinaListFragment fragment) {
        this.fragment = fragment;
        // The cast fails if the host activity is not an AppCompatActivity.
        this.actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (view.getId() == fragment.expandableListView.getId()) {
            int currentPosition = fragment.expandableListView.getFirstVisiblePosition();

            // Example: saved 1 and now 3 hides the bar, and going back to 0 shows it.
            if (currentPosition > fragment.lastVisiblePosition) {
                actionBar.hide();
            } else if (currentPosition < fragment.lastVisiblePosition) {
                actionBar.show();
            }

            // The position is saved even when no visibility change happened.
            fragment.lastVisiblePosition = currentPosition;
        }
    }

}
