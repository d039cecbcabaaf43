package unit.projeto.appbaby.activities;

import android.view.View;
import android.widget.Toast;

/**
 * VacinasLongClickListener.
 *
 * This class implements <b>OnLongClickListener</b> and shows the view's tag as a toast on long click
 */
class VacinasLongClickListener implements View.OnLongClickListener {
    final ListarVacinasActivity activity;

    VacinasLongClickListener(ListarVacinasActivity atvt) {
        this.activity = atvt;
    }

    @Override
    public boolean onLongClick(View view) {
        // Shows the view's tag as a brief hint. Returning true consumes the long click event.
        Toast toast = Toast.makeText(activity.getApplicationContext(), view.getTag().toString(), Toast.LENGTH_SHORT);
        toast.setMargin(1, 0.03f);
        toast.show();
        return true;
    }
}
