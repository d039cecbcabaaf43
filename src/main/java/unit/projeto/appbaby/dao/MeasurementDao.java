/*
 * Reads and writes the dimensoes table, where each row holds a child's weight (peso), height
 * (altura), date (data) and notes, keyed by id_crianca. The constructor opens one writable
 * database, and every method uses that shared handle until close() releases the helper. Inserts
 * and updates copy the same five PesoAltura fields, and lookups rebuild PesoAltura objects from
 * cursor columns by position. The chart methods turn a child's rows, in date order, into GraphView
 * points whose x value is the age in months from AgeCalculator.
 */
package unit.projeto.appbaby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.jjoe64.graphview.series.DataPoint;

import java.util.ArrayList;
import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.model.PesoAltura;

public class MeasurementDao {

    /**
     * Opened once in the constructor and shared by every query below until close() releases the
     * helper.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    /**
     * Kept only so the chart methods can build an AgeCalculator.
     */
    private Context context;

    public MeasurementDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db       = dbHelper.getWritableDatabase();
        this.context = context;
    }

    /**
     * SQLiteDatabase.insert returns -1 on failure, so that maps to false; the new row id is
     * otherwise dropped.
     */
    public boolean insertMeasurement (PesoAltura m) {
        ContentValues cv = new ContentValues();
        cv.put("peso",          m.getPeso());
        cv.put("altura",        m.getAltura());
        cv.put("data",          m.getData());
        cv.put("observacoes",   m.getObservacoes());
        cv.put("id_crianca",    m.getIdCrianca());

        long result = db.insert("dimensoes", null, cv);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Overwrites all five columns of the row whose _id equals id and returns how many rows
     * changed, 0 when no row has that id.
     */
    public int updateMeasurement (PesoAltura m, String id) {
        ContentValues cv = new ContentValues();
        cv.put("peso",          m.getPeso());
        cv.put("altura",        m.getAltura());
        cv.put("data",          m.getData());
        cv.put("observacoes",   m.getObservacoes());
        cv.put("id_crianca",    m.getIdCrianca());

        return db.update("dimensoes", cv, "_id = ?", new String[]{id});
    }

    public long countByChildAndDate(long id_crianca, long data) {
        // Both values are longs written in with %d, so no arguments are bound; child 3 and data
        // 1700, for example, give WHERE id_crianca = 3 and data = 1700.
        String sql = String.format("SELECT COUNT(*) FROM dimensoes WHERE id_crianca = %d and data = %d;", id_crianca, data);
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }

    /**
     * Counts rows for the same child and date whose _id differs from idmeasure, so an edited row
     * is not counted against itself; true means at least one other row shares that date.
     */
    public boolean existsOtherOnDate (long idcrianca, String idmeasure, long date) {

        String sql = String.format("SELECT COUNT(*) FROM dimensoes WHERE id_crianca = %d and data = %d and _id <> ?;", idcrianca, date);
        SQLiteStatement statement = db.compileStatement(sql);
        if (idmeasure == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, idmeasure);
        }
        long count = statement.simpleQueryForLong();
        statement.close();
        return count > 0;

    }

    public void deleteMeasurement (long id_measure) {
        String[] params = {Long.toString(id_measure)};
        db.delete("dimensoes", "_id = ?", params);
    }

    public PesoAltura getMeasurement (String id_measure) {

        String sql = "SELECT _id, peso, altura, data, observacoes FROM dimensoes WHERE _id = ?";

        Cursor cursor = db.rawQuery(sql, new String[]{id_measure});
        // The first row is read without checking moveToFirst, so id_measure must name an existing
        // row; id_crianca is not selected here.
        cursor.moveToFirst();

        PesoAltura measure = new PesoAltura(
                cursor.getLong(0),
                cursor.getDouble(1),
                cursor.getDouble(2),
                cursor.getLong(3),
                cursor.getString(4)
        );

        cursor.close();

        return  measure;
    }

    public List<PesoAltura> getMeasurementsByChild (long id_crianca) {

        // Selects id_crianca instead of observacoes, so the constructor taking a long as its last
        // argument is used and list entries carry no notes.
        String sql = "SELECT _id, peso, altura, data, id_crianca FROM dimensoes WHERE id_crianca = ? ORDER BY data";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id_crianca)});
        cursor.moveToFirst();

        List<PesoAltura> measures = new ArrayList<>();

        // Rows are walked by count from the first position; on an empty result the loop does not
        // run and an empty list is returned.
        for (int i=0; i < cursor.getCount(); i++) {

            PesoAltura measure = new PesoAltura (
                    cursor.getLong(0),
                    cursor.getDouble(1),
                    cursor.getDouble(2),
                    cursor.getLong(3),
                    cursor.getLong(4)
            );

            measures.add(measure);

            cursor.moveToNext();

        }

        cursor.close();

        return measures;

    }

    /**
     * Builds one chart point per measurement for the child: x is the age in months at the row's data, and y is
     * peso.
     */
    public DataPoint[] getWeightPoints (long idcrianca) {

        String sql = "SELECT peso, data FROM dimensoes WHERE id_crianca = ? ORDER BY data";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idcrianca)});
        cursor.moveToFirst();


        // Sized to the row count so each row fills one slot; ORDER BY data keeps the points in
        // date order across the array.
        DataPoint[] points = new DataPoint[cursor.getCount()];
        double y,x;

        AgeCalculator c = new AgeCalculator(this.context);

        for (int i=0; i < cursor.getCount(); i++) {
            // Age is worked out separately for each row from the child id and that row's date.
            x = c.getAgeInMonths(idcrianca, cursor.getLong(1));
            y = cursor.getDouble(0);
            points[i] = new DataPoint(x,y);
            cursor.moveToNext();
        }

        cursor.close();

        return points;

    }

    /**
     * Works like getWeightPoints, except that y is altura.
     */
    public DataPoint[] getHeightPoints (long idcrianca) {

        String sql = "SELECT altura, data FROM dimensoes WHERE id_crianca = ? ORDER BY data";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(idcrianca)});
        cursor.moveToFirst();


        DataPoint[] points = new DataPoint[cursor.getCount()];
        double x,y;

        AgeCalculator c = new AgeCalculator(this.context);

        for (int i=0; i < cursor.getCount(); i++) {
            x = c.getAgeInMonths(idcrianca, cursor.getLong(1));
            y = cursor.getDouble(0);
            points[i] = new DataPoint(x,y);
            cursor.moveToNext();
        }

        cursor.close();
        return points;
    }

    /**
     * Closing the helper also closes the shared db handle used by every method.
     */
    public void close() {
        dbHelper.close();
    }

}
