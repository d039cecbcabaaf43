/*
 * Feeding list adapter on the platform two-line row. Type names and units come from string arrays
 * indexed by the stored numbers, and date and time are formatted through AgeCalculator. getItemId
 * returns the database id, which DeleteItemListener passes to the repository.
 */
package unit.projeto.appbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.model.Alimentacao;

/**
 * One row per feeding: its type (or its own description for "other"), then the date and time and
 * the minutes on the breast or the quantity with its unit.
 */
public class SessionAdapter extends ArrayAdapter<Alimentacao> {

    private final AgeCalculator formatter;
    private final String[] types;
    private final String[] units;

    public SessionAdapter(Context context, List<Alimentacao> feedings) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, feedings);
        formatter = new AgeCalculator(context);
        types = context.getResources().getStringArray(R.array.tipos_alimentacao);
        units = context.getResources().getStringArray(R.array.unidades_alimentacao);
    }

    @Override
    public long getItemId(int position) {
        // The feeding's own id rather than its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super inflates or reuses the row and puts the item's toString in text1, which is
        // replaced below.
        View row = super.getView(position, convertView, parent);
        Alimentacao feeding = getItem(position);
        String amount = "";
        // Types 0 and 1 keep minutes in the quantity; 12.4 shows as "12 min" because %.0f rounds.
        if (feeding.getType() < 2) {
            amount = String.format(Locale.getDefault(), "%.0f min", feeding.getQuantity());
        } else if (feeding.getQuantity() != 0) {
            amount = String.format(Locale.getDefault(), "%.0f %s", feeding.getQuantity(), units[feeding.getQuantityUnit()]);
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(feeding.getType() == 3
                ? feeding.getDescription() : types[feeding.getType()]);
        ((TextView) row.findViewById(android.R.id.text2)).setText(formatter.formatDate(feeding.getDate())
                + " " + formatter.formatTime(feeding.getTime()) + "  " + amount);
        return row;
    }
}
