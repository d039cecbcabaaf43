/*
 * Hides or shows the support action bar as the appointment list scrolls. It compares the list's
 * first visible row with a position stored on the fragment. The fragment installs it only before
 * Lollipop and uses nested scrolling instead on newer devices.
 */
package unit.projeto.appbaby.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;

class ConsultaScrollListener implements AbsListView.OnScrollListener {

    ActionBar actionBar;
    final ConsultaListFragment fragment;

    ConsultaScrollListener(ConsultaListFragment fragment) {
        this.fragment = fragment;
        // The action bar is taken once here; the cast to AppCompatActivity throws ClassCastException if
        // fragment.getActivity() returns anything else.
        this.actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) { }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the fragment's own list changes the bar.
        if (view.getId() == fragment.listView.getId()) {
            int currentPosition = fragment.listView.getFirstVisiblePosition();

            // Example: stored 3 and now 5 hides the bar, now 2 shows it, and 3 again leaves it as
            // it is.
            if (currentPosition > fragment.lastVisiblePosition) {
                actionBar.hide();
            } else if (currentPosition < fragment.lastVisiblePosition) {
                actionBar.show();
            }

            // The position is kept on the fragment, so a new listener continues from the last
            // value.
            fragment.lastVisiblePosition = currentPosition;
        }
    }
}
