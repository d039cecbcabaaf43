/*
 * Stores the Acontecimento model in the acontecimentos table through a writable handle opened at
 * construction. insert and update share one seven-column mapping that includes the child link.
 * findById and findByChild fill a seven-argument Acontecimento that leaves out id_crianca.
 * countByChild returns a per-child total from a compiled COUNT statement.
 */
package unit.projeto.appbaby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unit.projeto.appbaby.model.Acontecimento;

public class EventDao {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public EventDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * Retorna a quantidade de eventos
     * associados a uma criança
     *
     * @param childId identificador da criança
     * @return quantidade de eventos
     */
    public int countByChild(long childId) {
        // COUNT(*) always returns one row, so a child with no events gives 0; the long result is
        // narrowed to int.
        SQLiteStatement sql = db.compileStatement(String.format(Locale.getDefault(), "SELECT COUNT(*) FROM acontecimentos WHERE id_crianca = %d;", childId));
        int count = (int) sql.simpleQueryForLong();
        sql.close();
        return count;
    }

    public void close() {
        dbHelper.close();
    }

    public boolean insert(Acontecimento event) {
        ContentValues values = new ContentValues();

        values.put("titulo", event.getTitle());
        values.put("descricao", event.getDescription());
        values.put("imagem", event.getImage());
        values.put("imagem_grande", event.getLargeImage());
        values.put("data", event.getDate());
        values.put("horario", event.getTime());
        values.put("id_crianca", event.getChildId());

        long r = db.insert("acontecimentos", null, values);

        // Only success is reported, as anything other than -1; the caller does not get the new
        // _id.
        return r != -1;
    }

    public boolean update(Acontecimento event, long id) {
        ContentValues values = new ContentValues();

        values.put("titulo", event.getTitle());
        values.put("descricao", event.getDescription());
        values.put("imagem", event.getImage());
        values.put("imagem_grande", event.getLargeImage());
        values.put("data", event.getDate());
        values.put("horario", event.getTime());
        values.put("id_crianca", event.getChildId());

        long r = db.update("acontecimentos", values, "_id = ?", new String[]{String.valueOf(id)});

        // false when no row has that id.
        return r > 0;
    }

    public Acontecimento findById(long id) {
        // The column order must match the Acontecimento constructor, with data read as a long.
        Cursor c = db.rawQuery("SELECT _id, titulo, descricao, imagem, imagem_grande, data, horario FROM acontecimentos WHERE _id = ?", new String[]{String.valueOf(id)});
        c.moveToFirst();

        Acontecimento evento = new Acontecimento(
                c.getLong(0),
                c.getString(1),
                c.getString(2),
                c.getString(3),
                c.getString(4),
                c.getLong(5),
                c.getString(6));
        c.close();

        return evento;
    }

    public List<Acontecimento> findByChild(long childId) {
        // Newest data first; events sharing the same data have no further ordering.
        Cursor c = db.rawQuery("SELECT _id, titulo, descricao, imagem, imagem_grande, data, horario FROM acontecimentos WHERE id_crianca = ? ORDER BY data DESC", new String[]{String.valueOf(childId)});
        c.moveToFirst();

        List<Acontecimento> atividades = new ArrayList<>();
        for (int i = 0; i < c.getCount(); i++) {
            Acontecimento atividade = new Acontecimento(c.getLong(0),
                    c.getString(1),
                    c.getString(2),
                    c.getString(3),
                    c.getString(4),
                    c.getLong(5),
                    c.getString(6));
            atividades.add(atividade);
            c.moveToNext();
        }
        c.close();
        return atividades;
    }

    public void delete(long id) {
        String[] args = {Long.toString(id)};
        // The row is removed by primary key, and an unknown id removes nothing.
        db.delete("acontecimentos", "_id = ?", args);
    }
}
