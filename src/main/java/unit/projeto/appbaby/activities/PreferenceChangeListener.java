/*
 * Called for every shared preference change but acts only on the "mode" key, setting its int as
 * the app's default night mode; a missing value gives MODE_NIGHT_NO.
 */
package unit.projeto.appbaby.activities;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDelegate;

/**
 * PreferenceChangeListener.
 *
 * Applies a newly stored night mode to the whole app.
 */
class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ConfiguracoesActivity activity;

    PreferenceChangeListener(ConfiguracoesActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if ("mode".equals(key)) {
            AppCompatDelegate.setDefaultNightMode(prefs.getInt(key, AppCompatDelegate.MODE_NIGHT_NO));
        }
    }
}
