package unit.projeto.appbaby.activities;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * ItemSelectListener.
 *
 * A professional picked from the suggestions fills the professional with the doctor and the type
 * with the specialty.
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
    final CadastrarConsultaActivity activity;

    ItemSelectListener(CadastrarConsultaActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map<?, ?> item = (Map<?, ?>) parent.getItemAtPosition(position);
        activity.campoProfissional.setText((String) item.get("text1"));
        activity.campoTipoConsulta.setText((String) item.get("text2"));
    }
}
