/*
 * Tints tab icons to show selection: the selected tab's icon takes selectedColor and the one being
 * left takes unselectedColor, both with SRC_IN. On each selection it also brings the top bar back
 * into view. On Lollipop and later it expands the AppBarLayout with animation; on earlier versions
 * it shows the support action bar.
 */
package unit.projeto.appbaby.activities;

import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * VacinasTabListener.
 *
 * This class extends <b>TabLayout.ViewPagerOnTabSelectedListener</b>
 * and tints the tab icons by selection state
 */
class VacinasTabListener extends TabLayout.ViewPagerOnTabSelectedListener {
    final AppCompatActivity activity;
    final int selectedColor;
    final AppBarLayout appBar;
    final int unselectedColor;

    /**
     * The pager is passed to the parent listener; the colours and app bar are kept for the tab
     * callbacks below.
     */
    VacinasTabListener(AppCompatActivity atvt, ViewPager viewPager, int selColor, AppBarLayout appBarLayout, int unselColor) {
        super(viewPager);
        this.activity = atvt;
        this.selectedColor = selColor;
        this.appBar = appBarLayout;
        this.unselectedColor = unselColor;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Tabs without an icon are left untouched; the same check guards the selected case.
        if (tab.getIcon() != null) {
            tab.getIcon().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getIcon() != null) {
            tab.getIcon().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        }

        // Below Lollipop the activity's support action bar is shown instead of expanding the app
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appBar.setExpanded(true, true);
        else
            activity.getSupportActionBar().show();
    }
}
