/*
 * Reads and writes alimentacoes rows for the Alimentacao model through one writable handle opened
 * at construction. insert and update share one eight-column mapping that includes the child link.
 * insert reports success as a boolean, while update returns the raw count of changed rows.
 * findById also loads observacoes, and findByChild leaves it out by using the seven-argument
 * constructor.
 */
package unit.projeto.appbaby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import unit.projeto.appbaby.model.Alimentacao;

public class FeedingDao {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public FeedingDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    public int update(Alimentacao feeding, long id) {
        ContentValues values = new ContentValues();
        values.put("tipo", feeding.getType());
        values.put("descricao", feeding.getDescription());
        values.put("quantidade", feeding.getQuantity());
        values.put("und_quantidade", feeding.getQuantityUnit());
        values.put("data", feeding.getDate());
        values.put("horario", feeding.getTime());
        values.put("observacoes", feeding.getNotes());
        values.put("id_crianca", feeding.getChildId());

        // Returns the number of rows changed, which is 0 when no row has that id.
        return db.update("alimentacoes", values, "_id = ?", new String[]{String.valueOf(id)});
    }

    public Alimentacao findById(long id) {
        Cursor c = db.rawQuery("SELECT _id, tipo, descricao, quantidade, und_quantidade, data, horario, observacoes FROM alimentacoes WHERE _id = ?", new String[]{String.valueOf(id)});
        c.moveToFirst();

        // The types follow the schema: tipo and und_quantidade are read as int, quantidade as
        // double and data as a long timestamp.
        Alimentacao feeding = new Alimentacao(c.getLong(0),
                c.getInt(1),
                c.getString(2),
                c.getDouble(3),
                c.getInt(4),
                c.getLong(5),
                c.getString(6),
                c.getString(7));

        c.close();
        return feeding;
    }

    public void close() {
        dbHelper.close();
    }

    public boolean insert(Alimentacao feeding) {
        ContentValues values = new ContentValues();

        values.put("tipo", feeding.getType());
        values.put("descricao", feeding.getDescription());
        values.put("quantidade", feeding.getQuantity());
        values.put("und_quantidade", feeding.getQuantityUnit());
        values.put("data", feeding.getDate());
        values.put("horario", feeding.getTime());
        values.put("observacoes", feeding.getNotes());
        values.put("id_crianca", feeding.getChildId());

        long r = db.insert("alimentacoes", null, values);

        // true unless SQLite returns -1; the new _id is not handed back.
        return r != -1;
    }

    public List<Alimentacao> findByChild(long childId) {
        // Newest first: by data descending, then by the horario text descending, so later times on
        // the same day come first.
        Cursor c = db.rawQuery("SELECT _id, tipo, descricao, quantidade, und_quantidade, data, horario FROM alimentacoes WHERE id_crianca = ? ORDER BY data DESC, horario DESC", new String[]{String.valueOf(childId)});
        c.moveToFirst();

        List<Alimentacao> alimentacoes = new ArrayList<Alimentacao>();
        for (int i = 0; i < c.getCount(); i++) {
            Alimentacao alimentacao = new Alimentacao(c.getLong(0),
                    c.getInt(1),
                    c.getString(2),
                    c.getDouble(3),
                    c.getInt(4),
                    c.getLong(5),
                    c.getString(6));
            alimentacoes.add(alimentacao);
            c.moveToNext();
        }
        c.close();
        return alimentacoes;
    }

    public void delete(long id) {
        String[] args = {Long.toString(id)};
        // Removes a single feeding by primary key; an unknown id removes nothing.
        db.delete("alimentacoes", "_id = ?", args);
    }
}
