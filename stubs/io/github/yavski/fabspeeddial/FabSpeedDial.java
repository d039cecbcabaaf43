/*
 * Stand-in for io.github.yavski:fab-speed-dial, which no registry serves: own code written from
 * this app's calls. The first child view opens the menu named by app:fabMenu as a popup; a picked
 * item goes to the MenuListener.
 */
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

public class FabSpeedDial extends LinearLayout {

    public interface MenuListener {
        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private final int menuRes;
    private MenuListener menuListener;
    private PopupMenu popup;

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("fabMenu", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        menuRes = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In this stub, the first child view opens the app:fabMenu menu as a PopupMenu. The
        // library creates its own floating button and shows the menu items as small floating
        // buttons.
        getChildAt(0).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openMenu(v);
            }
        });
    }

    private void openMenu(View anchor) {
        popup = new PopupMenu(getContext(), anchor);
        popup.inflate(menuRes);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return menuListener != null && menuListener.onMenuItemSelected(item);
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                if (menuListener != null) {
                    menuListener.onMenuClosed();
                }
            }
        });
        popup.show();
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void closeMenu() {
        if (popup != null) {
            popup.dismiss();
        }
    }
}
