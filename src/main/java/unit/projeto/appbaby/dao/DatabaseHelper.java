/*
 * Defines the SQLite schema for the app: a criancas table plus six record tables, each linked to
 * criancas._id through an id_crianca foreign key that cascades on delete. SQLiteOpenHelper calls
 * onConfigure on every open, onCreate when the database is new, and onUpgrade when the version
 * number rises. Upgrading drops every table and recreates it, so stored data is lost. Each DAO
 * here builds its own helper on the same database name.
 */
package unit.projeto.appbaby.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * {@code SQLiteOpenHelper}, através do qual é possível
 * gerenciar a criação e atualização do banco de dados.
 */
class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases, which erases
     * all data.
     */
    private static int version = 1;

    /**
     * Cria um objeto do tipo SQLiteOpenHelper.
     *
     * @param context contexto do objeto
     */
    DatabaseHelper(Context context) {
        // Opens the database named "AppBaby" with the default cursor factory.
        super(context, "AppBaby", null, version);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // The tables' ON DELETE CASCADE takes effect only with foreign keys on, so deleting a child
        // deletes its records.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // criancas is created first because the other tables reference it; SUS is declared in
        // capitals, but SQLite column names ignore case, so the DAO's "sus" still matches.
        db.execSQL("CREATE TABLE criancas (_id INTEGER PRIMARY KEY, nome TEXT, data_nascimento INTEGER, rg TEXT, cpf TEXT, plano_saude TEXT, SUS TEXT, nome_mae TEXT, nome_pai TEXT, sexo TEXT);");
        db.execSQL("CREATE TABLE vacinas (_id INTEGER PRIMARY KEY, nome TEXT, idade INTEGER, lote TEXT, local TEXT, data_vacinacao INTEGER, id_crianca INTEGER,  FOREIGN KEY(id_crianca) REFERENCES criancas(_id) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE consultas (_id INTEGER PRIMARY KEY, medico TEXT, especialidade TEXT, hospital TEXT, endereco TEXT, telefone TEXT, data_consulta INTEGER, horario_consulta TEXT, observacoes TEXT, id_crianca INTEGER, FOREIGN KEY(id_crianca) REFERENCES criancas(_id) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE dimensoes (_id INTEGER PRIMARY KEY, peso REAL, altura REAL, data INTEGER, observacoes TEXT, id_crianca INTEGER, FOREIGN KEY(id_crianca) REFERENCES criancas(_id) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE medicamentos (_id INTEGER PRIMARY KEY, medicamento TEXT, data INTEGER, horario TEXT, dosagem REAL, tipo_dosagem INTEGER, frequencia INTEGER, duracao INTEGER, observacoes TEXT, id_crianca INTEGER, FOREIGN KEY(id_crianca) REFERENCES criancas(_id) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE acontecimentos (_id INTEGER PRIMARY KEY, titulo TEXT, data INTEGER, horario TEXT, descricao TEXT, imagem TEXT, imagem_grande TEXT, id_crianca INTEGER, FOREIGN KEY(id_crianca) REFERENCES criancas(_id) ON DELETE CASCADE);");
        db.execSQL("CREATE TABLE alimentacoes (_id INTEGER PRIMARY KEY, tipo INTEGER, data INTEGER, horario TEXT, descricao TEXT, quantidade REAL, und_quantidade INTEGER, observacoes TEXT, id_crianca TEXT, FOREIGN KEY(id_crianca) REFERENCES criancas(_id) ON DELETE CASCADE);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The dependent tables are dropped before criancas, the table they reference.
        db.execSQL("DROP TABLE IF EXISTS alimentacoes");
        db.execSQL("DROP TABLE IF EXISTS acontecimentos");
        db.execSQL("DROP TABLE IF EXISTS medicamentos");
        db.execSQL("DROP TABLE IF EXISTS dimensoes");
        db.execSQL("DROP TABLE IF EXISTS consultas");
        db.execSQL("DROP TABLE IF EXISTS vacinas");
        db.execSQL("DROP TABLE IF EXISTS criancas");
        onCreate(db);
    }
}
