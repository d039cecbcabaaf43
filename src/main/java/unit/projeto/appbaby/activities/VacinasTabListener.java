package unit.projeto.appbaby.activities;

import android.graphics.PorterDuff;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

/**
 * VacinasTabListener.
 *
 * This class extends <b>TabLayout.ViewPagerOnTabSelectedListener</b>
 * and tints the tab icons by selection state
 */
class VacinasTabListener extends TabLayout.ViewPagerOnTabSelectedListener {
    final ListarVacinasActivity activity;
    final int selectedColor;
    final AppBarLayout appBar;
    final int unselectedColor;

    VacinasTabListener(ListarVacinasActivity atvt, ViewPager viewPager, int selColor, AppBarLayout appBarLayout, int unselColor) {
        super(viewPager);
        this.activity = atvt;
        this.selectedColor = selColor;
        this.appBar = appBarLayout;
        this.unselectedColor = unselColor;
    }

    @Override
    public void a(TabLayout.Tab tab) {
    }

    @Override
    public void b(TabLayout.Tab tab) {
        // The icon may be absent, hence the null check. SRC_IN replaces the icon's colour while
        // keeping its alpha.
        if (tab.c() != null) {
            tab.c().setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void c(TabLayout.Tab tab) {
        // Applies the selected colour with the same null check as the unselected branch.
        if (tab.c() != null) {
            tab.c().setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        }

        // From Lollipop on, the app bar is called directly; older versions go through the activity
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            appBar.a(true, true);
        else
            activity.j().m();
    }
}
