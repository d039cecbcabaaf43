package unit.projeto.appbaby.activities;

import android.os.SystemClock;
import android.widget.Chronometer;

/**
 * LeftTickListener.
 *
 * Fills the left progress bar with the seconds of the current minute.
 */
class LeftTickListener implements Chronometer.OnChronometerTickListener {
    final CronometroActivity activity;

    LeftTickListener(CronometroActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        activity.progressLeft.setProgress((int) (seconds % 60));
    }
}
