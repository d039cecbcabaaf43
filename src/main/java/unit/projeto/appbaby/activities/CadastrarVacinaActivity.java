/*
 * Lets the user add a vaccine record for the child whose id arrives in the id_crianca extra, or
 * edit an existing record when an id_vacina extra is present. onCreate wires the views and fills
 * the place autocomplete from the DAO. In edit mode it also loads the stored record through
 * populateFields. The save action acaoSalvar validates name and dose, builds a VaccineRecord and
 * either inserts it or updates the record keyed by vaccineId. After a successful edit it may ask
 * whether other pending vaccines of the same dose value were applied too. The DAO opened in
 * onCreate is closed in onDestroy.
 */
package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.VaccineDao;
import unit.projeto.appbaby.model.VaccineRecord;

public class CadastrarVacinaActivity extends AppCompatActivity {
    /**
     * Created in onCreate and closed in onDestroy; every read and write made by this screen goes
     * through it.
     */
    VaccineDao vaccineDao;
    private EditText descriptionField;
    private TextInputLayout nameLayout;
    private TextInputLayout doseLayout;
    private EditText nameField;
    private AutoCompleteTextView placeField;
    /**
     * Null when adding a vaccine, or the id_vacina extra when editing; the null check in
     * acaoSalvar uses it to choose between insert and update.
     */
    private String vaccineId;
    private EditText doseField;
    private EditText valueField;
    private AgeCalculator fieldMasker;
    /**
     * Taken from the id_crianca extra, or 0 when that extra is absent. It is stored in each new
     * record and limits the pending-vaccine count and the bulk update to this child.
     */
    long childId;

    /**
     * Called only when vaccineId is not null, so getVaccine is expected to find a record. The dose
     * is shown as decimal text, e.g. an idade of 6 becomes "6".
     */
    private void populateFields() {
        setTitle(getString(R.string.editar_vacina));
        VaccineRecord vaccine = vaccineDao.getVaccine(
                vaccineId);
        nameField.setText(vaccine.getNome());
        doseField.setText(String.valueOf(vaccine.getIdade()));
        descriptionField.setText(vaccine.getLote());
        placeField.setText(vaccine.getLocal());
        // A vaccine not yet applied has date 0 and its field stays empty.
        String str = vaccine.getDataVacinacao() == 0 ? "" : fieldMasker.formatDate(vaccine.getDataVacinacao());
        valueField.setText(str);
    }

    /**
     * Both checks run before anything is saved, so the name and dose errors can appear together;
     * the item argument is not read.
     */
    public void acaoSalvar(MenuItem item) {
        fieldMasker.hideKeyboard(this);

        boolean valid = true;
        if (nameField.getText().toString().trim().isEmpty()) {
            nameLayout.setError(getString(R.string.err_msg_name));
            valid = false;
        }
        if (doseField.getText().toString().trim().isEmpty()) {
            doseLayout.setError(getString(R.string.err_msg_dose));
            valid = false;
        }
        if (valid) {
            String name = nameField.getText().toString();
            String description = descriptionField.getText().toString();
            final String place = placeField.getText().toString();
            // The dose is stored as an int: "2" becomes 2, and text that is not an integer makes
            // parseInt throw NumberFormatException.
            final int dose = Integer.parseInt(doseField.getText().toString());
            final long doseDateMilli;
            // An empty date field is saved as 0, the same value that populateFields shows as an
            // empty field.
            if (!valueField.getText().toString().isEmpty()) {
                doseDateMilli = fieldMasker.parseDate(valueField.getText().toString());
            } else {
                doseDateMilli = 0;
            }
            VaccineRecord vaccine = new VaccineRecord(name, dose, description, place, doseDateMilli, childId);

            // sucesso holds the insert outcome and ret holds the update result. finish is cleared
            // only when the dialog is shown, so that the dialog's buttons close the screen
            // instead.
            boolean sucesso = true, finish = true;
            int ret = 0;
            //caso a vacina esteja sendo adicionada
            if (vaccineId == null) {
                sucesso = (vaccineDao.insertVaccine(vaccine));
                if (sucesso) {
                    Toast.makeText(getApplicationContext(), R.string.sucesso_adicionar, Toast.LENGTH_SHORT).show();
                    finish();
                }
                //caso a vacina esteja sendo editada
            } else {
                ret = vaccineDao.updateVaccine(vaccine, vaccineId);
                // Only a result of exactly 1 counts as a successful edit. A result of -1 is
                // reported as a failure below, and any other value shows neither toast.
                if (ret == 1) {
                    Toast.makeText(getApplicationContext(), R.string.sucesso_editar, Toast.LENGTH_SHORT).show();

                    AlertDialog alerta;
                    AlertDialog.Builder builder = new AlertDialog.Builder(CadastrarVacinaActivity.this);
                    //pergunta se as outras vacinas pendentes da mesma idade também foram aplicadas;
                    //ao selecionar "Sim", marca-as como aplicadas com a mesma data e local
                    if (vaccineDao.countPendingByAge(childId, dose) > 0) {
                        builder.setCancelable(true);
                        builder.setTitle(R.string.dose_mult_lbl);
                        builder.setMessage(R.string.dose_dialog_msg);
                        builder.setPositiveButton(R.string.sim,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Uses the dose, date and place captured from this save,
                                        // so the other pending vaccines receive the same date and
                                        // place.
                                        vaccineDao.markVaccinesApplied(childId, dose, doseDateMilli, place);
                                        finish();
                                    }
                                });
                        //ao selecionar "Não", finalize a activity
                        builder.setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        alerta = builder.create();
                        alerta.show();
                        // Keeps the screen open while the dialog waits for an answer; both buttons
                        // call finish themselves.
                        finish = false;
                    }
                }
            }
            //caso insercao/atualizacao falhe
            if (!sucesso || ret == -1) {
                Toast.makeText(getApplicationContext(), R.string.falha_salvar,
                        Toast.LENGTH_SHORT).show();
            }
            if (finish)
                finish();
        }
    }

    /**
     * Click handler that empties the date, which acaoSalvar then saves as 0.
     */
    public void limparData(View view) {
        valueField.setText("");
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_cadastrar_vacina);

        childId = getIntent().getLongExtra("id_crianca", 0);
        vaccineDao = new VaccineDao(this);

        nameField = (EditText) findViewById(R.id.et_nome_vacina);
        descriptionField = (EditText) findViewById(R.id.et_obs_vacina);
        doseField = (EditText) findViewById(R.id.et_dose_vacina);
        valueField = (EditText) findViewById(R.id.et_data_vacina);
        nameLayout = (TextInputLayout) findViewById(R.id.til_nome);
        doseLayout = (TextInputLayout) findViewById(R.id.til_dose);
        placeField = (AutoCompleteTextView) findViewById(R.id.et_local_vacina);
        // Places already used feed the autocomplete; a threshold of 1 shows suggestions after the
        // first typed character.
        List<String> s = vaccineDao.getVaccineLocations();
        placeField = (AutoCompleteTextView) findViewById(R.id.et_local_vacina);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, s);
        placeField.setAdapter(adapter);
        placeField.setThreshold(1);

        fieldMasker = new AgeCalculator(this);
        fieldMasker.setupDatePicker(valueField, childId, true);
        // Pairs each required field with the layout on which acaoSalvar sets its error message.
        fieldMasker.bindErrorClear(nameField, nameLayout);
        fieldMasker.bindErrorClear(doseField, doseLayout);

        // Read only after the views and fieldMasker exist, because populateFields writes into the
        // views and formats the date with fieldMasker.
        vaccineId = getIntent().getStringExtra("id_vacina");
        if (vaccineId != null) {
            populateFields();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastrar, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (vaccineDao != null) {
            vaccineDao.close();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up button closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
