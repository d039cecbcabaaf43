/*
 * Reads and writes the medicamentos table, where each row is a medicine entry for a child with its
 * dose, dose type, frequency, duration, date, time and notes. The constructor opens one writable
 * database that every method shares until close(). Inserts and updates copy the same nine
 * Medicamento fields. Lookups rebuild Medicamento objects from cursor columns by position, and
 * getMedicineNames lists the distinct medicine names for suggestions.
 */
package unit.projeto.appbaby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import unit.projeto.appbaby.model.Medicamento;

public class MedicineDao {

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public MedicineDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db       = dbHelper.getWritableDatabase();
    }

    /**
     * SQLiteDatabase.insert signals failure with -1, which maps to false; the row id is otherwise
     * discarded.
     */
    public boolean insertMedicine (Medicamento med) {
        ContentValues cv = new ContentValues();
        cv.put("medicamento",   med.getMedicamento());
        cv.put("dosagem",       med.getDosagem());
        cv.put("tipo_dosagem",  med.getTipoDosagem());
        cv.put("frequencia",    med.getFrequencia());
        cv.put("duracao",       med.getDuracao());
        cv.put("data",          med.getData());
        cv.put("horario",       med.getHorario());
        cv.put("observacoes",   med.getObservacoes());
        cv.put("id_crianca",    med.getIdCrianca());

        long result = db.insert("medicamentos", null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces every column of the row whose _id is id and returns the number of rows changed, 0
     * when the id is not found.
     */
    public int updateMedicine (Medicamento med, String id) {
        ContentValues cv = new ContentValues();
        cv.put("medicamento",   med.getMedicamento());
        cv.put("dosagem",       med.getDosagem());
        cv.put("tipo_dosagem",  med.getTipoDosagem());
        cv.put("frequencia",    med.getFrequencia());
        cv.put("duracao",       med.getDuracao());
        cv.put("data",          med.getData());
        cv.put("horario",       med.getHorario());
        cv.put("observacoes",   med.getObservacoes());
        cv.put("id_crianca",    med.getIdCrianca());

        return db.update("medicamentos", cv, "_id = ?", new String[]{id});
    }

    public void deleteMedicine (long id) {
        String[] params = {Long.toString(id)};
        db.delete("medicamentos", "_id = ?", params);
    }

    public Medicamento getMedicine (String id) {

        String sql = "SELECT _id, medicamento, dosagem, tipo_dosagem, frequencia, duracao, data, horario, observacoes FROM medicamentos WHERE _id = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{id});
        // The first row is read without checking moveToFirst, so id must name an existing row.
        cursor.moveToFirst();

        Medicamento medicine = new Medicamento(
                cursor.getLong(0),
                cursor.getString(1),
                cursor.getDouble(2),
                cursor.getInt(3),
                cursor.getInt(4),
                cursor.getInt(5),
                cursor.getLong(6),
                cursor.getString(7),
                cursor.getString(8)
        );

        cursor.close();

        return  medicine;
    }

    public List<Medicamento> getMedicinesByChild (long id_crianca) {

        // Newest date comes first, and entries within one date are ordered by horario descending;
        // horario is read as a string, so that order is textual.
        String sql = "SELECT _id, medicamento, dosagem, tipo_dosagem, frequencia, duracao, data, horario " +
                "FROM medicamentos WHERE id_crianca = ? ORDER BY data DESC, horario DESC;";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id_crianca)});
        cursor.moveToFirst();

        List<Medicamento> medicines = new ArrayList<>();

        for (int i=0; i < cursor.getCount(); i++) {

            // Uses the eight-argument constructor, so observacoes is not loaded for list entries.
            Medicamento med = new Medicamento(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.getDouble(2),
                    cursor.getInt(3),
                    cursor.getInt(4),
                    cursor.getInt(5),
                    cursor.getLong(6),
                    cursor.getString(7)
            );

            medicines.add(med);
            cursor.moveToNext();

        }

        cursor.close();

        return medicines;

    }

    public List<String> getMedicineNames () {

        // DISTINCT is applied after upper-casing only the first character, so 'xarope' and
        // 'Xarope' merge into 'Xarope', while 'XAROPE' stays a separate name.
        String sql = "SELECT distinct UPPER(SUBSTR(medicamento, 1, 1)) || SUBSTR(medicamento, 2) FROM medicamentos;";
        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        List<String> names = new ArrayList<>();
        String name;

        // An empty table gives count 0, so the loop is skipped and an empty list is returned.
        for (int i=0; i < cursor.getCount(); i++) {

            name = cursor.getString(0);
            names.add(name);
            cursor.moveToNext();

        }

        cursor.close();

        return names;

    }

    /**
     * Closing the helper also closes the shared db handle.
     */
    public void close() {
        dbHelper.close();
    }

}
