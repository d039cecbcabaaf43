package unit.projeto.appbaby;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.support.v7.view.menu.MenuBuilder;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.model.Child;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens the way a user does: started with their extras, fields typed, the
 * options menu's items and the dialogs' buttons pressed.
 */
public final class Screens {

    private Screens() {
    }

    /** Midnight of the day that many days from today. */
    public static long daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTimeInMillis();
    }

    public static long addChild(Context context, String name, long birthDate) {
        ChildDao dao = new ChildDao(context);
        long id = dao.insert(new Child(name, "Feminino", birthDate, "rg", "cpf", "plano", "sus", "mae", "pai"));
        dao.close();
        return id;
    }

    public static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> screen, long childId) {
        return start(screen, new Intent().putExtra("id_crianca", childId));
    }

    /** The screen that the given one started last, itself started. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The fragment of that type that the screen shows, once its pages are laid out. */
    public static <T extends Fragment> T fragment(FragmentActivity screen, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Taps the screen at the centre of that view: the touch goes to whatever view lies on top there. */
    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** Presses an item of the screen's own options menu, whose handler the menu resource names. */
    public static void pressMenu(Activity screen, int item) {
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        menu.performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** A context menu item as the list at that position hands it to onContextItemSelected. */
    public static RoboMenuItem contextItem(int id, AdapterView<?> list, int position) {
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(
                list, position, list.getItemIdAtPosition(position));
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE...) of the dialog shown last. */
    public static void pressDialog(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void confirm() {
        pressDialog(DialogInterface.BUTTON_POSITIVE);
    }
}
