/*
 * Measurement list adapter on the platform two-line row: text1 gets the formatted date and text2
 * the weight and height.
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
import unit.projeto.appbaby.model.PesoAltura;

/**
 * One row per measurement: the date, then the weight and the height.
 */
public class DimensoesAdapter extends ArrayAdapter<PesoAltura> {

    private final AgeCalculator formatter;

    public DimensoesAdapter(Context context, List<PesoAltura> measurements) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, measurements);
        formatter = new AgeCalculator(context);
    }

    @Override
    public long getItemId(int position) {
        // The measurement's database id rather than its position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        PesoAltura measurement = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(formatter.formatDate(measurement.getData()));
        ((TextView) row.findViewById(android.R.id.text2)).setText(String.format(Locale.getDefault(),
                "Peso: %.2f kg   Altura: %.1f cm", measurement.getPeso(), measurement.getAltura()));
        return row;
    }
}
