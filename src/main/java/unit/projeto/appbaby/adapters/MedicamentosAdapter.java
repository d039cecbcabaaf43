/*
 * Fills one two-line list row per Medicamento. The first line shows the medicine's name. The
 * second shows its dosage to two decimals, the unit found by dosage type, and the start date and
 * time formatted by AgeCalculator. Item ids are the medicines' stored ids.
 */
package unit.projeto.appbaby.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.model.Medicamento;

/**
 * One row per medicine: its name, then the dosage with its unit and the start date and time.
 */
public class MedicamentosAdapter extends ArrayAdapter<Medicamento> {

    private final AgeCalculator formatter;
    /**
     * Unit labels from the unidades_dosagem array. tipoDosagem is a position in this array, so it
     * must fall within the array's bounds.
     */
    private final String[] units;

    public MedicamentosAdapter(Context context, List<Medicamento> medicines) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, medicines);
        formatter = new AgeCalculator(context);
        units = context.getResources().getStringArray(R.array.unidades_dosagem);
    }

    /**
     * Returns the stored id rather than the position, so item clicks and context-menu info carry
     * the row's id.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and writes the item's toString into text1, and
        // both lines are then overwritten. Because the default locale is used, a dosage of 2.5
        // prints as 2.50, or as 2,50 where a comma is the decimal sign.
        View row = super.getView(position, convertView, parent);
        Medicamento medicine = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(medicine.getMedicamento());
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(Locale.getDefault(),
                "%.2f %s - %s %s", medicine.getDosagem(), units[medicine.getTipoDosagem()],
                formatter.formatDate(medicine.getData()), formatter.formatTime(medicine.getHorario())));
        return row;
    }
}
