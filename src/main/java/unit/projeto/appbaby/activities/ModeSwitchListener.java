package unit.projeto.appbaby.activities;

import android.support.v7.app.AppCompatDelegate;
import android.widget.CompoundButton;

/**
 * ModeSwitchListener.
 *
 * Chooses the dark or the light mode; onStop stores it for MainActivity.
 */
class ModeSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ConfiguracoesActivity activity;

    ModeSwitchListener(ConfiguracoesActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.modo = isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
    }
}
