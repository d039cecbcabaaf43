/*
 * Boots the app in Robolectric the way a device launcher would and records two screens. The
 * package's launch intent names the launcher activity, which launch builds and drives through its
 * lifecycle; on the first run the activity it starts next is launched too. After a child is
 * inserted through ChildDao, the launcher is built again. Each time, show captures a screen as a
 * PNG and prints its visible texts.
 */
package unit.projeto.appbaby;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.model.Child;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android does: the manifest's launcher activity,
 * under the manifest's application class. First on a fresh install (the intro), then with a child
 * registered (the home screen). Each screen is saved as a PNG under target/ and its visible texts
 * are printed. This is the app's start, not a test:
 * mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The instance comes from the manifest's application class, so the printed name shows
        // which class the app runs under.
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + context.getClass().getName());

        Activity launcher = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The launcher must already have started another activity during its own setup, or there
        // is no intent to launch here.
        Activity intro = launch(shadowOf(launcher).getNextStartedActivity());
        show(intro, "start-intro");

        Calendar birth = Calendar.getInstance();
        // The birth date is seven months before now, so the home screen has an age to show.
        birth.add(Calendar.MONTH, -7);
        new ChildDao(context).insert(new Child("Ana Souza", "Feminino", birth.getTimeInMillis(), "", "", "", "", "", ""));
        // This second run captures the launcher activity itself, not an activity it starts.
        show(launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())), "start-home");
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        // asSubclass throws ClassCastException if the component named in the intent is not an
        // Activity.
        Class<? extends Activity> screen = Class.forName(component.getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).create();
        // An activity that finishes in onCreate is not started or resumed.
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        // The activity is returned even when it is finishing, so the caller can still read what it
        // started.
        return controller.get();
    }

    private static void show(Activity screen, String name) throws IOException {
        // Work posted to the main looper during startup runs first, so the drawing shows the
        // settled screen.
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        int width = screen.getResources().getDisplayMetrics().widthPixels;
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // An exact measure and a layout at the display size give every view a size before draw;
        // without them the tree could draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist or FileOutputStream fails.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + screen.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint, so an unfilled input prints its hint instead.
            // Buttons and edit fields count here too, since they extend TextView.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child order, so texts print in the order of the
            // view tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
