package unit.projeto.appbaby.activities;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * MainDrawerListener.
 *
 * This class implements <b>android.support.v4.widget.DrawerLayout.DrawerListener</b>
 * listening drawer state
 */
class MainDrawerListener implements DrawerLayout.DrawerListener {
    final MainActivity activity;

    MainDrawerListener(MainActivity atvt) {
        this.activity = atvt;
    }

    /**
     * All callbacks except onDrawerClosed do nothing. It collapses the child menu in MainActivity.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        activity.collapseChildMenu();
    }
}
