/*
 * Appointment list adapter that inflates item_consulta rows itself, reusing convertView when
 * given, and fills four text views per appointment. The time goes through
 * AgeCalculator.formatTime, so it appears in the device's 12- or 24-hour format.
 */
package unit.projeto.appbaby.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.model.Appointment;

/**
 * One row per appointment: the professional, the date and time, the hospital and the address. The
 * address view carries the address in its tag, which ListarConsultasActivity.abrirMapa reads.
 */
public class ConsultaAdapter extends ArrayAdapter<Appointment> {

    private final AgeCalculator formatter;

    public ConsultaAdapter(Context context, List<Appointment> appointments) {
        super(context, R.layout.item_consulta, appointments);
        formatter = new AgeCalculator(context);
    }

    @Override
    public long getItemId(int position) {
        // The database id, not the list position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; otherwise the layout is inflated without attaching, since the
        // ListView adds it.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_consulta, parent, false);
        Appointment appointment = getItem(position);
        ((TextView) row.findViewById(R.id.consulta_profissional)).setText(appointment.getDoctor());
        ((TextView) row.findViewById(R.id.consulta_data)).setText(formatter.formatDate(appointment.getDate())
                + " " + formatter.formatTime(appointment.getTime()));
        ((TextView) row.findViewById(R.id.consulta_medico)).setText(appointment.getHospital());
        TextView local = row.findViewById(R.id.consulta_local);
        local.setText(appointment.getAddress());
        // Set on every bind, so a recycled row never keeps an earlier appointment's address.
        local.setTag(appointment.getAddress());
        return row;
    }
}
