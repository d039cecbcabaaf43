/*
 * Lets the user create or edit one appointment for a child and, after a successful save, schedule
 * its reminder. onCreate reads the child and appointment ids from the intent. It fills four
 * autocomplete fields with suggestions: a fixed list of specialty strings, plus hospitals,
 * addresses and doctor/specialty pairs from AppointmentDao. It also wires the date and time
 * pickers and error clearing through AgeCalculator, and loads the stored appointment when an id
 * was passed. acaoSalvar validates the form, inserts or updates through the same DAO and hands the
 * saved ids to AlarmScheduler. onDestroy closes the DAO.
 */
package unit.projeto.appbaby.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.AlarmScheduler;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.AppointmentDao;
import unit.projeto.appbaby.model.Appointment;

public class CadastrarConsultaActivity extends AppCompatActivity {

    /**
     * idCrianca links the appointment to its child. idConsulta is 0 for a new appointment, and
     * after an insert it holds the returned row id, or -1.
     */
    private long idCrianca, idConsulta;
    /**
     * One DAO instance serves the suggestions, loading, saving and the child-name lookup, and is
     * closed in onDestroy.
     */
    private AppointmentDao consultaRepository;

    private EditText campoObservacoes, campoData, campoHora, campoDetalhes;
    private AutoCompleteTextView campoMedico, campoLocal;
    /**
     * Unlike the other views, these two fields are package-visible.
     */
    AutoCompleteTextView campoTipoConsulta, campoProfissional;
    /**
     * Each layout wraps one required field and shows that field's validation error.
     */
    private TextInputLayout tilProfissional, tilTipoConsulta, tilMedico, tilData, tilHora;

    /**
     * Shared helper for pickers, error clearing, keyboard hiding and converting dates and times
     * between display text and stored values.
     */
    private AgeCalculator formHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_consulta);

        // Obtem o id da criança
        idCrianca = getIntent().getLongExtra("id_crianca", 0);

        // Fixed, resource-based specialty choices; unlike the other suggestion lists they don't
        // come from the database.
        String tiposConsulta[] = {
                getString(R.string.tipo_consulta_clinico),
                getString(R.string.tipo_consulta_cardiologista),
                getString(R.string.tipo_consulta_dermatologista),
                getString(R.string.tipo_consulta_gastroenterologista),
                getString(R.string.tipo_consulta_neuropediatria),
                getString(R.string.tipo_consulta_otorrinologista),
                getString(R.string.tipo_consulta_pediatra)};

        // Inicializa o repositório de dados CRUD
        consultaRepository = new AppointmentDao(this);

        // obtem os campos do layout
        campoObservacoes = (EditText) findViewById(R.id.editTextOrientacoes);
        campoData = (EditText) findViewById(R.id.editTextData);
        campoHora = (EditText) findViewById(R.id.editTextHora);
        campoDetalhes = (EditText) findViewById(R.id.editTextDetalhes);
        tilProfissional = (TextInputLayout) findViewById(R.id.till_profissional);
        tilTipoConsulta = (TextInputLayout) findViewById(R.id.till_tipo_consulta);
        tilMedico = (TextInputLayout) findViewById(R.id.till_medico);
        tilData = (TextInputLayout) findViewById(R.id.till_data);
        tilHora = (TextInputLayout) findViewById(R.id.till_hora);

        // Define as sugestões para o tipo de consulta
        campoTipoConsulta = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextTipoConsulta);
        ArrayAdapter<String> adapterTipoConsulta = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, tiposConsulta);
        campoTipoConsulta.setAdapter(adapterTipoConsulta);
        // A threshold of 1 makes the dropdown open after the first typed character.
        campoTipoConsulta.setThreshold(1);

        // Define as sugestões para o médico
        campoMedico = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextMedico);
        // The field named campoMedico gets its suggestions from listHospitals.
        List<String> hospitais = consultaRepository.listHospitals();
        ArrayAdapter<String> adapterMedico = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, hospitais);
        campoMedico.setAdapter(adapterMedico);
        campoMedico.setThreshold(1);

        // Define as sugestões para o local
        campoLocal = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextLocal);
        List<String> enderecos = consultaRepository.listAddresses();
        ArrayAdapter<String> adapterLocal = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, enderecos);
        campoLocal.setAdapter(adapterLocal);
        campoLocal.setThreshold(1);

        // Define as sugestões para o profissional
        campoProfissional = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextProfissional);
        String[] from = {"text1", "text2"};
        List<Map<String, String>> listaEspecialidades = consultaRepository.listDoctorSpecialties();
        // Each map from listDoctorSpecialties must use the keys "text1" and "text2"; their values
        // go to the two lines of simple_list_item_2. A map missing a key shows that line empty.
        int[] to = new int[]{android.R.id.text1, android.R.id.text2};
        SimpleAdapter adapter = new SimpleAdapter(this, listaEspecialidades,
                android.R.layout.simple_list_item_2, from, to);
        campoProfissional.setAdapter(adapter);
        campoProfissional.setThreshold(1);
        campoProfissional.setOnItemClickListener(new ItemSelectListener(this));

        // Configura o AgeCalculator e os pickers
        formHelper = new AgeCalculator(this);
        // Passes the child id through to the date picker setup.
        formHelper.setupDatePicker(campoData, idCrianca, false);
        formHelper.setupTimePicker(campoHora);

        // Configura os listeners de erro por campo
        formHelper.bindErrorClear(campoProfissional, tilProfissional);
        formHelper.bindErrorClear(campoTipoConsulta, tilTipoConsulta);
        formHelper.bindErrorClear(campoMedico, tilMedico);
        formHelper.bindErrorClear(campoData, tilData);
        formHelper.bindErrorClear(campoHora, tilHora);

        // Obtem o id da consulta enviado pela intent
        idConsulta = getIntent().getLongExtra("id_consulta", 0);

        // Preenche os campos com os dados armazenados se idConsulta não for 0
        if (idConsulta != 0) {
            preencherCampos();
        }
    }

    // Cria o menu salvar no cabeçalho da actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the menu resource named menu_cadastrar_medicamento; returning true makes the menu
        // show.
        getMenuInflater().inflate(R.menu.menu_cadastrar_medicamento, menu);
        return true;
    }

    // Insere os dados da consulta no formulário
    private void preencherCampos() {

        // Atualiza o título da action bar
        setTitle(getString(R.string.title_atualizar_consulta));

        // The setters below follow the Appointment constructor order used in acaoSalvar. So
        // campoObservacoes shows the value read by getPhone, and a load-then-save round trip puts
        // each value back in the same position.
        Appointment consulta = consultaRepository.findById(idConsulta);

        // Insere os dados da consulta nos campos
        campoProfissional.setText(consulta.getDoctor());
        campoTipoConsulta.setText(consulta.getSpecialty());
        campoMedico.setText(consulta.getHospital());
        campoLocal.setText(consulta.getAddress());
        campoObservacoes.setText(consulta.getPhone());
        // Stored date and time values are turned back into display text, so parseDate and
        // normalizeTime can read them again on save.
        String data = formHelper.formatDate(consulta.getDate());
        campoData.setText(data);
        campoHora.setText(formHelper.formatTime(consulta.getTime()));
        campoDetalhes.setText(consulta.getNotes());
    }


    // Salva os dados cadastrados no formulário no banco de dados
    public void acaoSalvar(MenuItem item) {
        formHelper.hideKeyboard(this);

        // Each check runs on its own, so every empty required field gets its error in one pass.
        // Because of trim, input made only of spaces counts as empty. Location, guidance and
        // details are optional.
        boolean isFormValido = true;

        if (campoProfissional.getText().toString().trim().isEmpty()) {
            tilProfissional.setErrorEnabled(true);
            tilProfissional.setError(getString(R.string.campo_obrigatorio_profissional));
            isFormValido = false;
        }
        if (campoTipoConsulta.getText().toString().trim().isEmpty()) {
            tilTipoConsulta.setErrorEnabled(true);
            tilTipoConsulta.setError(getString(R.string.campo_obrigatorio_tipo_consulta));
            isFormValido = false;
        }
        if (campoMedico.getText().toString().trim().isEmpty()) {
            tilMedico.setErrorEnabled(true);
            tilMedico.setError(getString(R.string.campo_obrigatorio_medico));
            isFormValido = false;
        }
        if (campoData.getText().toString().trim().isEmpty()) {
            tilData.setErrorEnabled(true);
            tilData.setError(getString(R.string.campo_obrigatorio_data));
            isFormValido = false;
        }
        if (campoHora.getText().toString().trim().isEmpty()) {
            tilHora.setErrorEnabled(true);
            tilHora.setError(getString(R.string.campo_obrigatorio_hora));
            isFormValido = false;
        }

        if (isFormValido) {
            // Values are read without trim, so " Ana " is saved with its spaces even though
            // validation trimmed it.
            String profissional = campoProfissional.getText().toString();
            String tipo = campoTipoConsulta.getText().toString();
            String medico = campoMedico.getText().toString();
            String localConsulta = campoLocal.getText().toString();
            String orientacoes = campoObservacoes.getText().toString();
            // The displayed date becomes the long value that is stored and also given to the
            // reminder.
            long data = formHelper.parseDate(campoData.getText().toString());
            String hora = formHelper.normalizeTime(campoHora.getText().toString());
            String detalhes = campoDetalhes.getText().toString();

            // Cria um objeto da classe Appointment para enviar ao banco de dados
            Appointment novaConsulta = new Appointment(profissional, tipo, medico,
                    localConsulta, orientacoes, data, hora, detalhes, idCrianca);

            boolean sucesso;
            int msgId;

            // When idConsulta is 0 an insert is done, and the returned row id replaces it so the
            // reminder below is scheduled under the new appointment. An insert result of -1 counts
            // as failure, and saving again inserts again.
            if (idConsulta <= 0) {
                // Salva a nova consulta no banco de dados
                idConsulta = consultaRepository.insert(novaConsulta);
                sucesso = idConsulta != -1;
                msgId = R.string.msg_consulta_cadastrada;
            } else {
                // Atualiza a consulta no banco de dados
                sucesso = consultaRepository.update(novaConsulta, idConsulta);
                msgId = R.string.msg_consulta_atualizada;
            }

            // The message is picked from the insert or update branch, but it is only shown when
            // the save succeeded.
            String msg = getString(msgId);

            if (sucesso) {
                // Agenda o lembrete da consulta
                AlarmScheduler agenda = new AlarmScheduler(CadastrarConsultaActivity.this);
                // The child's name is fetched only on success, to pass to the reminder.
                String nomeCrianca = consultaRepository.getChildName(idCrianca);

                // Runs after both an insert and an update, each time with the now-valid
                // idConsulta. Only the date value is passed here, not the time.
                agenda.scheduleAppointment(data, idCrianca, idConsulta, nomeCrianca);

                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                // The screen closes only on success. After a failure it stays open with the user's
                // input kept, so the user can try again.
                finish();

            } else {
                String msgErro = getString(R.string.msg_erro);
                Toast.makeText(getApplicationContext(), msgErro, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up arrow just closes the form without saving. Any other item goes to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where onCreate ended before the DAO was created. The DAO
        // is closed before the superclass teardown.
        if (consultaRepository != null) {
            consultaRepository.close();
        }
        super.onDestroy();
    }
}
