package unit.projeto.appbaby.activities;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * RightTickListener.
 *
 * Fills the right progress bar with the seconds of the current minute.
 */
class RightTickListener implements Chronometer.OnChronometerTickListener {
    final CronometroActivity activity;

    RightTickListener(CronometroActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        activity.progressRight.setProgress((int) (seconds % 60));
    }
}
