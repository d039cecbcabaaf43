/*
 * Keeps a child's vaccination card in the vacinas table, where each row names a vaccine and the
 * age in months (idade) it is due, and holds its lot, place and date once it is given. A row whose
 * data_vacinacao is 0 counts as pending, and one above 0 counts as applied. insertDefaultSchedule
 * seeds a child's list, markVaccinesApplied dates a whole age group at once, and the map methods
 * group rows by age. Each map is built by first listing the distinct ages and then querying the
 * rows for each age, so every key holds at least one row. All methods share the one writable
 * database opened in the constructor until close().
 */
package unit.projeto.appbaby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unit.projeto.appbaby.model.VaccineRecord;

public class VaccineDao {

    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;

    public VaccineDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Returns false only when insert gives -1, its failure value.
     */
    public boolean insertVaccine(VaccineRecord v) {
        ContentValues cv = new ContentValues();
        cv.put("nome", v.getNome());
        cv.put("idade", v.getIdade());
        cv.put("lote", v.getLote());
        cv.put("local", v.getLocal());
        cv.put("data_vacinacao", v.getDataVacinacao());
        cv.put("id_crianca", v.getIdCrianca());

        long result = db.insert("vacinas", null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rewrites all six columns of the row with that _id and returns the count of changed rows.
     */
    public int updateVaccine(VaccineRecord v, String id) {
        ContentValues cv = new ContentValues();
        cv.put("nome", v.getNome());
        cv.put("idade", v.getIdade());
        cv.put("lote", v.getLote());
        cv.put("local", v.getLocal());
        cv.put("data_vacinacao", v.getDataVacinacao());
        cv.put("id_crianca", v.getIdCrianca());

        return db.update("vacinas", cv, "_id = ?", new String[]{id});
    }

    public void deleteVaccine (long idvaccine) {
        String[] params = {Long.toString(idvaccine)};
        db.delete("vacinas", "_id = ?", params);
    }

    public VaccineRecord getVaccine (String id) {

        String sql = "SELECT _id, nome, idade, lote, local, data_vacinacao FROM vacinas WHERE _id = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{id});
        // The first row is read without checking moveToFirst, so id must name an existing row.
        cursor.moveToFirst();

        VaccineRecord vaccine = new VaccineRecord(
                cursor.getLong(0),
                cursor.getString(1),
                cursor.getInt(2),
                cursor.getString(3),
                cursor.getString(4),
                cursor.getLong(5)
        );

        cursor.close();

        return  vaccine;
    }

    private List<VaccineRecord> getPendingVaccines(long idcrianca, String age) {

        // Pending rows are those still at data_vacinacao 0; ordering by UPPER(nome) sorts names
        // without regard to case.
        String sql = "SELECT _id, nome, idade, lote, local, data_vacinacao FROM vacinas WHERE data_vacinacao = ? AND id_crianca = ? AND idade = ? ORDER BY UPPER(nome);";

        // age is the idade value as text, in the form returned by getPendingAges.
        Cursor cursor = db.rawQuery(sql, new String[] { "0", String.valueOf(idcrianca), age });
        cursor.moveToFirst();

        List<VaccineRecord> vaccines = new ArrayList<>();

        for (int i=0; i < cursor.getCount(); i++) {

            VaccineRecord v = new VaccineRecord(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getLong(5)
            );

            vaccines.add(v);

            cursor.moveToNext();

        }

        cursor.close();

        return vaccines;

    }

    /**
     * Sets one date and place on every pending row of that child and age that has no place yet,
     * and returns the count updated; for example, 4 for the four vaccines seeded at age 2 when
     * none of them were touched before.
     */
    public int markVaccinesApplied(long idcrianca, int age, long data, String local) {
        ContentValues cv = new ContentValues();
        cv.put("local", local);
        cv.put("data_vacinacao", data);
        return db.update("vacinas", cv, "data_vacinacao = 0 and local is null and idade = ? and id_crianca = ?", new String[] {String.valueOf(age), String.valueOf(idcrianca)});
    }

    public List<String> getVaccineLocations() {

        // The <> '' test drops empty and null places, and LOWER runs before DISTINCT so that
        // spellings differing only in case merge.
        String sql = "SELECT distinct LOWER(local) FROM vacinas WHERE local <> '';";

        Cursor cursor = db.rawQuery(sql, null);
        cursor.moveToFirst();

        List<String> names = new ArrayList<>();
        String name;

        for (int i=0; i < cursor.getCount(); i++) {

            name = cursor.getString(0);
            // Each lower-cased place is re-capitalized for display.
            names.add(capitalizeWords(name));
            cursor.moveToNext();

        }

        cursor.close();

        return names;

    }

    /**
     * Inserts 24 rows for the child, with ages in months from 0 to 48; the result of each insert
     * is not checked, so one failing row does not stop the rest.
     */
    public void insertDefaultSchedule (long idcrianca) {

        List<VaccineRecord> defaultSchedule = new ArrayList<>(Arrays.asList(
                new VaccineRecord("BCG", 0, idcrianca),  // The Day Of Birth
                new VaccineRecord("Hepatite B", 0, idcrianca),  // The Day Of Birth

                new VaccineRecord("Penta 1ª dose", 2, idcrianca),   // 2 months
                new VaccineRecord("VIP/VOP 1ª dose", 2, idcrianca),
                new VaccineRecord("Rotavírus Humano 1ª dose", 2, idcrianca),
                new VaccineRecord("Pneumocócica 10V 1ª dose", 2, idcrianca),

                new VaccineRecord("Meningocócica C 1ª dose", 3, idcrianca),   // 3 months

                new VaccineRecord("Penta 2ª dose", 4, idcrianca),  // 4 months
                new VaccineRecord("VIP/VOP 2ª dose", 4, idcrianca),
                new VaccineRecord("Rotavírus Humano 2ª dose", 4, idcrianca),
                new VaccineRecord("Pneumocócica 10V 2ª dose", 4, idcrianca),

                new VaccineRecord("Meningocócica C 2ª dose", 5, idcrianca),  // 5 months

                new VaccineRecord("Penta 3ª dose", 6, idcrianca), // 6 months
                new VaccineRecord("VIP/VOP 3ª dose", 6, idcrianca),

                new VaccineRecord("Febre Amarela", 9, idcrianca), // 9 months

                new VaccineRecord("Pneumocócica 10V Reforço", 12, idcrianca), // 12 months
                new VaccineRecord("Tríplice Viral 1ª dose", 12, idcrianca),
                new VaccineRecord("Meningocócica C Reforço", 12, idcrianca),

                new VaccineRecord("Hepatite A", 15, idcrianca), // 15 months
                new VaccineRecord("Penta 1º reforço", 15, idcrianca),
                new VaccineRecord("VIP/VOP Reforço", 15, idcrianca),
                new VaccineRecord("Tretra Viral", 15, idcrianca),

                new VaccineRecord("Penta 2º reforço", 48, idcrianca), // 4 years
                new VaccineRecord("VIP/VOP Reforço", 48, idcrianca)

        ));

        for (VaccineRecord v : defaultSchedule) {
            insertVaccine(v);
        }

    }

    /**
     * Keys are idade values as strings, and HashMap keeps no order, so a caller that needs ages in
     * order can walk getPendingAges and look up each list.
     */
    public HashMap<String, List<VaccineRecord>> getPendingVaccinesMap(long idcrianca) {
        List<String> ages = getPendingAges(idcrianca);

        HashMap<String, List<VaccineRecord>> pending = new HashMap<>();

        for (String age : ages) {
            pending.put(age, getPendingVaccines(idcrianca, age));
        }

        return pending;
    }

    public long countPendingByAge(long idcrianca, int age) {
        // Counts the same rows markVaccinesApplied would change: no place, date 0, and a matching
        // child and age.
        String sql = String.format("SELECT COUNT(*) FROM vacinas WHERE local is null and data_vacinacao = 0 and id_crianca = %d and idade = %d;", idcrianca, age);
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    /**
     * Returns ages as strings, ascending by idade, one entry for each age that has any pending
     * row.
     */
    public List<String> getPendingAges(long idcrianca) {
        String sql = "SELECT DISTINCT idade FROM vacinas WHERE data_vacinacao = 0 AND id_crianca = ?" +
                "ORDER BY idade";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(idcrianca) });
        cursor.moveToFirst();

        List<String> result = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {
            result.add(cursor.getString(0));
            cursor.moveToNext();
        }

        cursor.close();

        return result;
    }

    /**
     * Counts every row of the child, pending and applied alike.
     */
    public long countByChild (long id_crianca) {
        String sql = String.format("SELECT COUNT(*) FROM vacinas WHERE id_crianca = %d;", id_crianca);
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    private List<VaccineRecord> getAppliedVaccines(long idcrianca, String age) {

        // Applied rows are those whose data_vacinacao is above 0.
        String sql = "SELECT _id, nome, idade, lote, local, data_vacinacao FROM vacinas WHERE data_vacinacao > ? AND id_crianca = ? AND idade = ? ORDER BY UPPER(nome);";

        Cursor cursor = db.rawQuery(sql, new String[] { "0", String.valueOf(idcrianca), age });
        cursor.moveToFirst();

        List<VaccineRecord> vaccines = new ArrayList<>();

        for (int i=0; i < cursor.getCount(); i++) {

            VaccineRecord v = new VaccineRecord(
                    cursor.getLong(0),
                    cursor.getString(1),
                    cursor.getInt(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getLong(5)
            );

            vaccines.add(v);

            cursor.moveToNext();

        }

        cursor.close();

        return vaccines;

    }

    /**
     * Groups rows the same way as getPendingVaccinesMap, but over applied rows.
     */
    public HashMap<String, List<VaccineRecord>> getAppliedVaccinesMap(long idcrianca) {
        List<String> ages = getAppliedAges(idcrianca);

        HashMap<String, List<VaccineRecord>> applied = new HashMap<>();

        for (String age : ages) {
            applied.put(age, getAppliedVaccines(idcrianca, age));
        }

        return applied;

    }

    /**
     * Ages with at least one applied row, one entry each, ascending.
     */
    public List<String> getAppliedAges(long idcrianca) {
        String sql = "SELECT DISTINCT idade FROM vacinas WHERE data_vacinacao > 0 AND id_crianca = ?" +
                "ORDER BY idade";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(idcrianca) });
        cursor.moveToFirst();

        List<String> result = new ArrayList<>();

        for (int i = 0; i < cursor.getCount(); i++) {
            result.add(cursor.getString(0));
            cursor.moveToNext();
        }

        cursor.close();

        return result;
    }

    // Upper-cases the first letter of every word longer than two characters
    private static String capitalizeWords(String toCapitalize)
    {
        // Splits on single spaces, and parts of one or two characters are kept as they are; for
        // example, 'posto de saude' becomes 'Posto de Saude'.
        String[] arr = toCapitalize.split(" ");
        String cap = "";
        for(String part: arr)
        {
            if(part.length() > 2)
            {
                cap += " " + part.substring(0, 1).toUpperCase() + part.substring(1);
            }
            else
            {
                cap += " " + part;
            }
        }
        // trim drops the leading space added before the first part.
        return cap.trim();
    }

    /**
     * Closing the helper also closes the shared db handle.
     */
    public void close() {
        dbHelper.close();
    }


}
