/*
 * Turns on AppCompat vector drawables from resources once, when the application class loads.
 */
package unit.projeto.appbaby;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

public class application extends Application {

    static{
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
