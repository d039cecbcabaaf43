package unit.projeto.appbaby.activities;

import android.support.v7.app.AppCompatDelegate;
import android.widget.CompoundButton;

/**
 * LocationSwitchListener.
 *
 * Turned on, asks for the location permission, after which the automatic mode is stored; turned
 * off, falls back to the light mode.
 */
class LocationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final ConfiguracoesActivity activity;

    LocationSwitchListener(ConfiguracoesActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.requestLocationPermission();
        } else {
            activity.modo = AppCompatDelegate.MODE_NIGHT_NO;
        }
    }
}
