/*
 * Forwards a click to the intro activity's onFinish, which alone decides what ending the intro
 * does.
 */
package unit.projeto.appbaby.activities;

import android.view.View;

/**
 * IntroFinishListener.
 *
 * Ends the intro from any slide.
 */
class IntroFinishListener implements View.OnClickListener {
    final IntroActivity activity;

    IntroFinishListener(IntroActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onClick(View v) {
        activity.onFinish();
    }
}
