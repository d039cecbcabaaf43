/*
 * Reads and writes rows of the consultas table through one writable SQLite handle that is opened
 * when the DAO is built and released by close(). Insert and update map every Appointment field
 * onto the same nine columns. The list queries build lighter Appointment objects from fewer
 * columns. The past and upcoming queries compare data_consulta, a millisecond timestamp, against
 * midnight of the current day in the default time zone. The distinct-value listings lowercase in
 * SQL and re-capitalize with toTitleCase, so spellings of one name that differ only in case
 * collapse into a single entry.
 */
package unit.projeto.appbaby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unit.projeto.appbaby.model.Appointment;

public class AppointmentDao {

    /**
     * Both handles are set in the constructor, and every query method needs them open, so nothing
     * may be called after close().
     */
    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    /**
     * getWritableDatabase may create or upgrade the schema through DatabaseHelper the first time
     * it runs, so building the DAO already touches the database file.
     */
    public AppointmentDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Coloca em maiúscula a primeira letra
     * de cada palavra do texto especificado.
     * <p/>
     * Palavras com até duas letras (de, da, do)
     * são mantidas como estão.
     *
     * @param text o texto que será convertido
     * @return resultado convertido
     */
    private static String toTitleCase(String text) {
        // Splitting on a single space keeps an empty string for each doubled space; that string
        // takes the short-word branch, so inner spacing is kept while trim removes the leading
        // separator.
        String[] splited = text.split(" ");
        String resultado = "";
        for (String string : splited) {
            // Example: "hospital de base" gives "Hospital de Base", because "de" has two letters;
            // a three-letter word such as "das" becomes "Das".
            if (string.length() > 2) {
                string = string.replaceFirst(string.substring(0, 1), string.substring(0, 1).toUpperCase());
                resultado += " " + string;
            } else {
                resultado += " " + string;  // short words are not capitalized
            }
        }
        return resultado.trim();
    }

    /**
     * Insere uma consulta no banco de dados.
     *
     * @param appointment consulta a ser inserida
     * @return identificador do banco de dados
     */
    public long insert(Appointment appointment) {
        ContentValues values = new ContentValues();
        values.put("medico", appointment.getDoctor());
        values.put("especialidade", appointment.getSpecialty());
        values.put("hospital", appointment.getHospital());
        values.put("endereco", appointment.getAddress());
        values.put("telefone", appointment.getPhone());
        values.put("data_consulta", appointment.getDate());
        values.put("horario_consulta", appointment.getTime());
        values.put("observacoes", appointment.getNotes());
        values.put("id_crianca", appointment.getChildId());

        // SQLiteDatabase.insert returns the new row's _id, or -1 when the insert fails, and that
        // value is passed through unchanged.
        return db.insert("consultas", null, values);
    }

    /**
     * Retorna o primeiro nome da criança,
     * com a inicial em maiúscula.
     *
     * @param childId ID da criança
     * @return nome da criança
     */
    public String getChildName(long childId) {
        // Reads criancas directly; simpleQueryForString throws SQLiteDoneException when no child
        // has that id.
        SQLiteStatement sql = db.compileStatement(String.format("SELECT nome FROM criancas WHERE _id = %s;", childId));
        String text = sql.simpleQueryForString();
        sql.close();
        // Only the first word is kept and capitalized: "ana maria souza" gives "Ana".
        String[] split = text.split(" ");
        return split[0].replaceFirst(split[0].substring(0, 1), split[0].substring(0, 1).toUpperCase());
    }

    /**
     * Closing the helper also closes db, so this DAO is unusable afterwards.
     */
    public void close() {
        dbHelper.close();
    }

    public boolean update(Appointment appointment, long id) {
        ContentValues values = new ContentValues();

        values.put("medico", appointment.getDoctor());
        values.put("especialidade", appointment.getSpecialty());
        values.put("hospital", appointment.getHospital());
        values.put("endereco", appointment.getAddress());
        values.put("telefone", appointment.getPhone());
        values.put("data_consulta", appointment.getDate());
        values.put("horario_consulta", appointment.getTime());
        values.put("observacoes", appointment.getNotes());
        values.put("id_crianca", appointment.getChildId());

        // update returns the number of rows matched; an id with no row yields false.
        long r = db.update("consultas", values, "_id = ?", new String[]{String.valueOf(id)});
        return r > 0;
    }

    /**
     * Lista os endereços dos hospitais utilizados nas consultas,
     * não repetindo nenhum endereço.
     *
     * @return lista de endereços.
     */
    public List<String> listAddresses() {
        // LOWER makes DISTINCT ignore case, so "Rua Sergipe" and "RUA SERGIPE" become one row,
        // returned as "Rua Sergipe".
        Cursor c = db.rawQuery("SELECT distinct LOWER(endereco) FROM consultas ", null);
        // On an empty result the loop body never runs, so an empty list is returned.
        c.moveToFirst();

        List<String> addresses = new ArrayList<String>();
        for (int i = 0; i < c.getCount(); i++) {
            String address = c.getString(0);
            addresses.add(toTitleCase(address));
            c.moveToNext();
        }
        c.close();
        return addresses;
    }

    public Appointment findById(long id) {
        // The column order must match the nine-argument Appointment constructor, with
        // data_consulta read as a long.
        Cursor c = db.rawQuery("SELECT _id, medico, especialidade, hospital, endereco, telefone, data_consulta, horario_consulta, observacoes FROM consultas WHERE _id = ?", new String[]{String.valueOf(id)});
        c.moveToFirst();

        Appointment consulta = new Appointment(c.getLong(0),
                c.getString(1),
                c.getString(2),
                c.getString(3),
                c.getString(4),
                c.getString(5),
                c.getLong(6),
                c.getString(7),
                c.getString(8));

        c.close();
        return consulta;
    }

    /**
     * Lista os nomes dos hospitais utilizados nas consultas,
     * não repetindo nenhum hospital.
     *
     * @return lista de hospitais.
     */
    public List<String> listHospitals() {
        // Same collapse-by-case approach as listAddresses, applied to hospital names.
        Cursor c = db.rawQuery("SELECT distinct LOWER(hospital) FROM consultas ", null);
        c.moveToFirst();

        List<String> addresses = new ArrayList<String>();
        for (int i = 0; i < c.getCount(); i++) {
            String hospital = c.getString(0);
            addresses.add(toTitleCase(hospital));
            c.moveToNext();
        }
        c.close();
        return addresses;
    }

    /**
     * Lista as consultas já realizadas (anteriores ao dia de hoje) relacionadas
     * a uma criança específica.
     *
     * @param childId identificador da criança
     * @return lista de consultas
     */
    public List<Appointment> findPastByChild(long childId) {
        // Truncating now to midnight puts an appointment from earlier today in the upcoming lists
        // rather than here, since only data_consulta below midnight counts as past.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long date = calendar.getTimeInMillis();

        // Newest date first; within one date, horario_consulta is a TEXT column, so times are
        // ordered lexically.
        Cursor c = db.rawQuery("SELECT _id, medico, hospital, endereco, data_consulta, horario_consulta FROM consultas WHERE data_consulta < ? AND id_crianca = ? ORDER BY data_consulta DESC, horario_consulta", new String[]{Long.toString(date), Long.toString(childId)});
        c.moveToFirst();

        List<Appointment> appointments = new ArrayList<Appointment>();
        for (int i = 0; i < c.getCount(); i++) {
            // The six-argument constructor receives no specialty, phone or notes; use findById for
            // those.
            Appointment appointment = new Appointment(c.getLong(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getLong(4),
                    c.getString(5));
            appointments.add(appointment);
            c.moveToNext();
        }
        c.close();
        return appointments;
    }

    /**
     * A doctor seen under two specialties yields two entries, one map for each distinct lowercase
     * pair.
     */
    public List<Map<String, String>> listDoctorSpecialties() {
        Cursor c = db.rawQuery("SELECT distinct LOWER(medico), LOWER(especialidade) FROM consultas ", null);
        c.moveToFirst();

        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < c.getCount(); i++) {
            Map<String, String> item = new HashMap<>();

            String data = c.getString(0);
            item.put("text1", toTitleCase(data));

            String data2 = c.getString(1);
            item.put("text2", toTitleCase(data2));

            // Both the maps and the list are unmodifiable, so callers that try to change them get
            // UnsupportedOperationException.
            items.add(Collections.unmodifiableMap(item));

            c.moveToNext();
        }
        c.close();
        return Collections.unmodifiableList(items);
    }

    /**
     * Uses the same midnight cutoff as findPastByChild, but with >=, so today's appointments
     * appear here, earliest first.
     */
    public List<Appointment> findFutureByChild(long childId) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long date = calendar.getTimeInMillis();

        Cursor c = db.rawQuery("SELECT _id, medico, hospital, endereco, data_consulta, horario_consulta FROM consultas WHERE data_consulta >= ? AND id_crianca = ? ORDER BY data_consulta, horario_consulta", new String[]{Long.toString(date), Long.toString(childId)});
        c.moveToFirst();

        List<Appointment> appointments = new ArrayList<Appointment>();
        for (int i = 0; i < c.getCount(); i++) {
            Appointment appointment = new Appointment(c.getLong(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getLong(4),
                    c.getString(5));
            appointments.add(appointment);
            c.moveToNext();
        }
        c.close();
        return appointments;
    }

    /**
     * Covers every child and also reads id_crianca into the seven-argument constructor, so callers
     * can tell which child each appointment belongs to.
     */
    public List<Appointment> findAllUpcoming() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long date = calendar.getTimeInMillis();

        Cursor c = db.rawQuery("SELECT _id, medico, hospital, endereco, data_consulta, horario_consulta, id_crianca FROM consultas WHERE data_consulta >= ? ORDER BY data_consulta, horario_consulta", new String[]{Long.toString(date)});
        c.moveToFirst();

        List<Appointment> appointments = new ArrayList<Appointment>();
        for (int i = 0; i < c.getCount(); i++) {
            Appointment appointment = new Appointment(c.getLong(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getLong(4),
                    c.getString(5),
                    c.getLong(6));
            appointments.add(appointment);
            c.moveToNext();
        }
        c.close();
        return appointments;
    }

    /**
     * Exclui uma consulta do banco de dados.
     *
     * @param id o identificador da consulta na base de dados
     */
    public void delete(long id) {
        // Deleting an id with no matching row changes nothing and reports nothing.
        String[] args = {Long.toString(id)};
        db.delete("consultas", "_id = ?", args);
    }
}
