/*
 * Stand-in for io.github.yavski:fab-speed-dial (see FabSpeedDial): a MenuListener that does
 * nothing until a subclass overrides it.
 */
package io.github.yavski.fabspeeddial;

import android.view.MenuItem;

public class SimpleMenuListenerAdapter implements FabSpeedDial.MenuListener {

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onMenuClosed() {
    }
}
