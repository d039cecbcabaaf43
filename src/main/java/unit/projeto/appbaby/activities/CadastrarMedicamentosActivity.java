package unit.projeto.appbaby.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import java.util.List;
import java.util.Locale;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.MedicineDao;
import unit.projeto.appbaby.model.Medicamento;

/**
 * Form for creating or editing a medicine of one child. Here the medicine id arrives as a String
 * extra, and null, not 0, means a new record.
 */
public class CadastrarMedicamentosActivity extends AppCompatActivity {

    private long idCrianca;
    private String idMedicamento;
    private MedicineDao medicamentoRepository;

    private EditText campoDosagem, campoData, campoHorario, campoObservacoes;
    private EditText campoIntervalo;
    private Switch switchContinuo;
    private AutoCompleteTextView campoNome;
    private Spinner spinnerUnidadeDose, spinnerFrequencia;
    private TextInputLayout tilNome, tilData, tilDosagem, tilHorario, tilIntervalo;

    private AgeCalculator formHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_medicamentos);

        // Obtem o id da criança
        idCrianca = getIntent().getLongExtra("id_crianca", 0);

        // Dados para o AutoCompletetTextView com o nome dos medicamentos encontrados
        medicamentoRepository = new MedicineDao(this);
        campoNome = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextNome);
        List<String> medicamentosEncontrados = medicamentoRepository.getMedicineNames();

        // Adiciona o nome dos medicamentos ao ArrayAdapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, medicamentosEncontrados);
        campoNome.setAdapter(adapter);
        campoNome.setThreshold(1);  // O nome do medicamento irá aparecer após 1 caractere ser digitado

        // Instancia um objeto da classe EditText para cada TextView encontrado no formulário
        campoDosagem = (EditText) findViewById(R.id.editTextDosagem);
        campoData = (EditText) findViewById(R.id.editTextDataInicio);
        campoHorario = (EditText) findViewById(R.id.editTextHorario);
        campoObservacoes = (EditText) findViewById(R.id.editTextObservacoes);
        campoIntervalo = (EditText) findViewById(R.id.editTextIntervalo);
        tilNome = (TextInputLayout) findViewById(R.id.till_nome_medicamento);
        tilData = (TextInputLayout) findViewById(R.id.till_data_inicio);
        tilDosagem = (TextInputLayout) findViewById(R.id.till_dosagem);
        tilHorario = (TextInputLayout) findViewById(R.id.till_horario);
        tilIntervalo = (TextInputLayout) findViewById(R.id.till_intervalo);
        // Unit and frequency are saved as spinner positions. Reordering the entries of either
        // spinner changes the meaning of rows already stored.
        spinnerUnidadeDose = (Spinner) findViewById(R.id.spinnerUnidade);
        spinnerFrequencia = (Spinner) findViewById(R.id.spinnerFrequencia);
        switchContinuo = (Switch) findViewById(R.id.switchMedicamentoContinuo);

        // Configura o AgeCalculator e os pickers
        formHelper = new AgeCalculator(this);
        formHelper.setupDatePicker(campoData, idCrianca, true);
        formHelper.setupTimePicker(campoHorario);

        // Configura os listeners de erro por campo
        formHelper.bindErrorClear(campoNome, tilNome);
        formHelper.bindErrorClear(campoData, tilData);
        formHelper.bindErrorClear(campoHorario, tilHorario);
        formHelper.bindErrorClear(campoDosagem, tilDosagem);
        formHelper.bindErrorClear(campoIntervalo, tilIntervalo);

        // Obtem o id do medicamento enviado pela intent
        idMedicamento = getIntent().getStringExtra("id_medicamento");

        // Preenche os campos com os dados armazenados se idMedicamento não for null
        if (idMedicamento != null) {
            preencherCampos();
        }
    }

    // Método chamado quando o menu é criado no cabeçalho da actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastrar_medicamento, menu);
        return true;
    }

    // Método para preencher os dados já existentes do medicamento
    private void preencherCampos() {

        // Atualiza o título da action bar
        setTitle(getString(R.string.title_atualizar_medicamento));

        Medicamento medicamento = medicamentoRepository.getMedicine(idMedicamento);

        // Preenche os dados dos campos com os dados do banco de dados
        campoNome.setText(String.valueOf(medicamento.getMedicamento()));
        // Dosage is shown with two decimals in the device locale. For example, 2.5 becomes "2,50"
        // in a Portuguese locale, and acaoSalvar turns the comma back into a dot before parsing.
        campoDosagem.setText(String.format(Locale.getDefault(), "%.2f", medicamento.getDosagem()));
        spinnerUnidadeDose.setSelection(medicamento.getTipoDosagem());
        spinnerFrequencia.setSelection(medicamento.getFrequencia());

        // Se o intervalo for 0, a frequência do medicamento é contínua
        if (medicamento.getDuracao() == 0) {
            // An interval of 0 is how continuous use is stored. This branch hides the same views
            // that btn_continuo hides when the switch is turned on.
            switchContinuo.setChecked(true);
            campoIntervalo.setVisibility(View.GONE);
            tilIntervalo.setVisibility(View.GONE);
        } else {
            // Caso contrário, o campo intervalo é preenchido
            campoIntervalo.setText(String.valueOf(medicamento.getDuracao()));
        }

        // Formata as strings a partir dos dados provenientes do banco de dados
        String data = formHelper.formatDate(medicamento.getData());
        campoData.setText(data);
        campoHorario.setText(formHelper.formatTime(medicamento.getHorario()));
        campoObservacoes.setText(medicamento.getObservacoes());
    }

    // Método chamado quando o item salvar é clicado
    public void acaoSalvar(MenuItem item) {
        formHelper.hideKeyboard(this);

        boolean isFormValido = true;

        if (campoNome.getText().toString().trim().isEmpty()) {
            tilNome.setError(getString(R.string.campo_obrigatorio_nome_medicamento));
            isFormValido = false;
        }
        // Dosage must be non-empty and non-zero once a comma becomes a dot. So "1,5" passes as
        // 1.5, while "0", "0,00" and a lone "," are rejected.
        if (campoDosagem.getText().toString().isEmpty() ||
                formHelper.parseNumber(campoDosagem.getText().toString()) == 0) {
            tilDosagem.setError(getString(R.string.campo_obrigatorio_dosagem));
            isFormValido = false;
        }
        if (campoData.getText().toString().trim().isEmpty()) {
            tilData.setError(getString(R.string.campo_obrigatorio_data));
            isFormValido = false;
        }
        if (campoHorario.getText().toString().trim().isEmpty()) {
            tilHorario.setError(getString(R.string.campo_obrigatorio_hora));
            isFormValido = false;
        }
        // The interval is required and must be non-zero only when the switch is off. With the
        // switch on, the field was cleared by btn_continuo and is saved as 0.
        if (!switchContinuo.isChecked() && (campoIntervalo.getText().toString().isEmpty() ||
                Integer.parseInt(campoIntervalo.getText().toString()) == 0)) {
            tilIntervalo.setError(getString(R.string.campo_obrigatorio_intervalo));
            isFormValido = false;
        }

        if (isFormValido) {
            String nome = campoNome.getText().toString();
            double dosagem = Double.parseDouble(campoDosagem.getText().toString().replace(',', '.'));
            String horario = formHelper.normalizeTime(campoHorario.getText().toString());
            String observacoes = campoObservacoes.getText().toString();
            long data = 0;
            if (!campoData.getText().toString().isEmpty())
                data = formHelper.parseDate(campoData.getText().toString());
            int unidadeMedida = spinnerUnidadeDose.getSelectedItemPosition();
            int freqUso = spinnerFrequencia.getSelectedItemPosition();
            int intervalo = 0;

            // Substitui o valor do intervalo por 0 se usuário o deixou em branco
            if (!campoIntervalo.getText().toString().isEmpty())
                intervalo = Integer.parseInt(campoIntervalo.getText().toString());

            // Objeto da classe Medicamento para enviar os dados
            Medicamento novoMedicamento = new Medicamento(nome, dosagem, unidadeMedida, freqUso,
                    intervalo, data, horario, observacoes, idCrianca);

            // In the insert branch linhasAfetadas stays 0, so only a false result reports an
            // error. In the update branch sucesso stays true, so only -1 reports one.
            int linhasAfetadas;
            boolean sucesso;

            // Novo medicamento
            if (idMedicamento == null) {
                sucesso = medicamentoRepository.insertMedicine(novoMedicamento);

                if (sucesso) {
                    Toast.makeText(getApplicationContext(), R.string.msg_medicamento_cadastrado, Toast.LENGTH_SHORT).show();
                    finish();
                }
                linhasAfetadas = 0;
            } else {
                // The screen closes only when exactly one row was updated. Any other count leaves
                // the form open.
                linhasAfetadas = medicamentoRepository.updateMedicine(novoMedicamento, idMedicamento);
                sucesso = true;

                // linhasAfetadas retorna 1 se o medicamento tiver sido atualizado no banco de dados
                if (linhasAfetadas == 1) {
                    Toast.makeText(getApplicationContext(), R.string.msg_medicamento_atualizado, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            if (!sucesso || linhasAfetadas == -1) {
                String msgErro = getString(R.string.msg_erro);
                Toast.makeText(getApplicationContext(), msgErro, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turning the switch on clears the interval text, so it is saved as 0, which preencherCampos
     * reads back as continuous use. Turning it off shows the field again, empty.
     */
    public void btn_continuo(View view) {

        boolean ligado = ((Switch) view).isChecked();

        if (ligado) {
            campoIntervalo.setVisibility(View.GONE);
            campoIntervalo.setText(null);
            tilIntervalo.setVisibility(View.GONE);
            tilIntervalo.setErrorEnabled(false);
        } else {
            campoIntervalo.setVisibility(View.VISIBLE);
            tilIntervalo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finaliza a activity a partir do ícone de voltar
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the repository opened in onCreate; it is not used after this point.
        if (medicamentoRepository != null) {
            medicamentoRepository.close();
        }
        super.onDestroy();
    }
}
