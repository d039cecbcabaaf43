package unit.projeto.appbaby.activities;

import android.view.View;
import android.widget.AdapterView;

/**
 * SpinnerItemListener.
 *
 * Shows the fields that the chosen feeding type uses: none more for the two breast sides, the
 * quantity and its unit from type 2 on, and the "other" description for type 3.
 */
class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final CadastrarAlimentacaoActivity activity;

    SpinnerItemListener(CadastrarAlimentacaoActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int quantity = position > 1 ? View.VISIBLE : View.GONE;
        activity.layoutQuantidade.setVisibility(quantity);
        activity.spinnerUnidade.setVisibility(quantity);
        activity.layoutOutro.setVisibility(position > 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
