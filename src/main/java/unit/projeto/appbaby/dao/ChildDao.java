/*
 * Stores and reads rows of the criancas table through a writable handle that is opened at
 * construction and released by close(). Insert and update write all nine data columns. findById
 * loads the full row, while the listings fill lighter Child objects from two or three columns.
 * findFirst feeds a MIN(_id) lookup into findById. Deleting a child also removes its rows in the
 * tables that DatabaseHelper declares with ON DELETE CASCADE, because foreign keys are enabled
 * there.
 */
package unit.projeto.appbaby.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import unit.projeto.appbaby.model.Child;

public class ChildDao {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase db;

    public ChildDao(Context context) {
        dbHelper = new DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
    }

    /**
     * COUNT(*) always yields one row, so an empty table returns 0 rather than throwing.
     */
    public long countChildren() {
        SQLiteStatement sql = db.compileStatement("SELECT COUNT(*) FROM criancas;");
        long count = sql.simpleQueryForLong();
        sql.close();
        return count;
    }

    /**
     * nome is matched exactly with SQLite's default case-sensitive comparison; when names repeat,
     * the first row returned wins.
     */
    public long findIdByName(CharSequence name) {
        Cursor c = db.rawQuery("SELECT _id FROM criancas WHERE nome = ?", new String[]{String.valueOf(name)});
        c.moveToFirst();
        long id = c.getLong(0);

        c.close();
        return id;
    }

    public long insert(Child child) {
        ContentValues values = new ContentValues();
        values.put("nome", child.getName());
        values.put("sexo", child.getSex());
        values.put("data_nascimento", child.getBirthDate());
        values.put("rg", child.getRg());
        values.put("cpf", child.getCpf());
        values.put("plano_saude", child.getHealthPlan());
        values.put("sus", child.getSus());
        values.put("nome_mae", child.getMotherName());
        values.put("nome_pai", child.getFatherName());

        // Returns the new _id, or -1 when SQLite rejects the insert.
        return db.insert("criancas", null, values);
    }

    /**
     * Checa se existe uma criança
     * com um ID específico.
     *
     * @param id ID da criança
     * @return <b>true</b> se houver uma criança
     * associada com o ID especificado. <b>false</b>
     * em outro caso
     */
    public boolean exists(long id) {
        // COUNT always returns a single row, so getInt(0) is 0 when the id is absent and 1 when it
        // exists, since _id is the primary key.
        String sql = "SELECT COUNT(_id) FROM criancas WHERE _id = ?;";

        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(id)});
        if (cursor != null) {
            cursor.moveToFirst();
            if (cursor.getInt(0) == 0) {
                cursor.close();
                return false;
            }
            cursor.close();
        } else {
            return false;
        }

        return true;
    }

    public boolean update(Child child, long id) {
        ContentValues values = new ContentValues();
        values.put("nome", child.getName());
        values.put("sexo", child.getSex());
        values.put("data_nascimento", child.getBirthDate());
        values.put("rg", child.getRg());
        values.put("cpf", child.getCpf());
        values.put("plano_saude", child.getHealthPlan());
        values.put("sus", child.getSus());
        values.put("nome_mae", child.getMotherName());
        values.put("nome_pai", child.getFatherName());
        // true only when a row with that id was rewritten.
        long r = db.update("criancas", values, "_id = ?", new String[]{String.valueOf(id)});
        return r > 0;
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Example: with children Ana (1), Bia (2) and Caio (3), id 2 gives [Ana, Caio], sorted by
     * name; an id that matches no child returns every name.
     */
    public CharSequence[] listOtherNames(long id) {
        Cursor c = db.rawQuery("SELECT _id, nome, sexo FROM criancas  WHERE _id <> ? ORDER BY nome", new String[]{String.valueOf(id)});
        c.moveToFirst();

        CharSequence[] nomes = new CharSequence[c.getCount()];
        for (int i = 0; i < c.getCount(); i++) {
            nomes[i] = c.getString(1);
            c.moveToNext();
        }
        c.close();
        return nomes;
    }

    public List<Child> listAll() {
        // Only _id, nome and sexo are loaded into the three-argument Child.
        Cursor c = db.rawQuery("SELECT _id, nome, sexo FROM criancas ORDER BY nome", null);
        c.moveToFirst();

        List<Child> criancas = new ArrayList<Child>();
        for (int i = 0; i < c.getCount(); i++) {
            Child crianca = new Child(c.getLong(0),
                    c.getString(1),
                    c.getString(2));
            criancas.add(crianca);
            c.moveToNext();
        }
        c.close();
        return criancas;
    }

    public Child findById(long id) {
        // The column order must match the ten-argument Child constructor, with data_nascimento
        // read as a long timestamp.
        Cursor c = db.rawQuery("SELECT _id, nome, sexo, data_nascimento, rg, cpf, plano_saude, sus, nome_mae, nome_pai FROM criancas WHERE _id = ?", new String[]{String.valueOf(id)});
        c.moveToFirst();

        Child crianca = new Child(c.getLong(0),
                c.getString(1),
                c.getString(2),
                c.getLong(3),
                c.getString(4),
                c.getString(5),
                c.getString(6),
                c.getString(7),
                c.getString(8),
                c.getString(9));

        c.close();
        return crianca;
    }

    /**
     * Recupera a data de nascimento
     * de uma criança específica.
     *
     * @param childId o identificador da criança
     * @return data de nascimento
     */
    public long getBirthDate(long childId) {
        // simpleQueryForLong throws SQLiteDoneException when no row has that id.
        SQLiteStatement sql = db.compileStatement(String.format("SELECT data_nascimento FROM criancas WHERE _id = %d;", childId));
        long birthDate = sql.simpleQueryForLong();
        sql.close();
        return birthDate;
    }

    public List<Child> listByBirthDate() {
        // Ascending timestamps put the oldest child first.
        Cursor c = db.rawQuery("SELECT _id, nome, data_nascimento FROM criancas ORDER BY data_nascimento", null);
        c.moveToFirst();

        List<Child> criancas = new ArrayList<Child>();
        for (int i = 0; i < c.getCount(); i++) {
            Child crianca = new Child(c.getLong(0),
                    c.getString(1),
                    c.getLong(2));
            criancas.add(crianca);
            c.moveToNext();
        }
        c.close();
        return criancas;
    }

    /**
     * Retorna a criança com o menor ID
     * cadastrada no banco.
     *
     * @return A primeira criança informada
     */
    public Child findFirst() {
        // Expects at least one child, because on an empty table MIN(_id) is NULL and findById then
        // has no row to read.
        SQLiteStatement sql = db.compileStatement("SELECT MIN(_id) FROM criancas;");
        long firstChildId = sql.simpleQueryForLong();
        sql.close();

        return this.findById(firstChildId);
    }

    /**
     * Exclui uma criança do banco de dados.
     *
     * @param id o identificador da criança na base de dados
     */
    public void delete(long id) {
        String[] args = {Long.toString(id)};
        // Foreign keys are enabled in DatabaseHelper, so this also deletes the child's
        // appointments, events, feedings and other records.
        db.delete("criancas", "_id = ?", args);
    }
}
