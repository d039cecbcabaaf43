package unit.projeto.appbaby.activities;

import android.view.View;

/**
 * SelectChildClickListener.
 *
 * This class implements <b>OnClickListener</b> listening child id click
 */
class SelectChildClickListener implements View.OnClickListener {
    final MainActivity activity;

    SelectChildClickListener(MainActivity atvt) {

        this.activity = atvt;
    }

    @Override
    public void onClick(View v) {
        // Forwards every click, with the clicked view, to MainActivity.actionSelecionaCrianca.
        activity.actionSelecionaCrianca(v);
    }
}
