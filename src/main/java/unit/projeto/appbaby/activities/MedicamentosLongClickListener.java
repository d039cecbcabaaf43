package unit.projeto.appbaby.activities;

import android.view.View;
import android.widget.Toast;

/**
 * MedicamentosLongClickListener.
 *
 * This class implements <b>OnLongClickListener</b> and shows the view's tag as a toast on long click
 */
class MedicamentosLongClickListener implements View.OnLongClickListener {
    final ListarMedicamentosActivity activity;

    MedicamentosLongClickListener(ListarMedicamentosActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public boolean onLongClick(View view) {
        // Shows the tag text as a short hint. Returning true consumes the long click, so nothing
        // else handles it.
        Toast toast = Toast.makeText(activity.getApplicationContext(),
                view.getTag().toString(), Toast.LENGTH_SHORT);
        toast.setMargin(1, 0.03f);
        toast.show();
        return true;
    }
}
