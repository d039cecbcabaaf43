package unit.projeto.appbaby.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.MeasurementDao;
import unit.projeto.appbaby.model.PesoAltura;

/**
 * Form for one weight and height record of a child. A null id_dimensao extra means a new record;
 * the id is kept as a String.
 */
public class CadastrarPesoAlturaActivity extends AppCompatActivity {

    private long idCrianca;
    private String idDimensao;
    private MeasurementDao pesoAlturaRepository;
    private EditText campoPeso, campoAltura, campoData, campoObservacoes;
    private TextInputLayout tilPeso, tilAltura, tilData;

    private AgeCalculator formHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_peso_altura);

        // Obtem o id da criança
        idCrianca = getIntent().getLongExtra("id_crianca", 0);

        // Obtem os campos do layout
        campoPeso = (EditText) findViewById(R.id.editTextPeso);
        campoAltura = (EditText) findViewById(R.id.editTextAltura);
        campoObservacoes = (EditText) findViewById(R.id.editTextObservacoesMedicoes);
        campoData = (EditText) findViewById(R.id.editTextDataPesagem);
        tilPeso = (TextInputLayout) findViewById(R.id.till_peso);
        tilAltura = (TextInputLayout) findViewById(R.id.till_altura);
        tilData = (TextInputLayout) findViewById(R.id.till_data_pesagem);

        // Configura o AgeCalculator e os pickers
        formHelper = new AgeCalculator(this);
        formHelper.setupDatePicker(campoData, idCrianca, true);

        // Configura os listeners de erro por campo
        formHelper.bindErrorClear(campoPeso, tilPeso);
        formHelper.bindErrorClear(campoAltura, tilAltura);
        formHelper.bindErrorClear(campoData, tilData);

        // Configura o banco de dados CRUD
        pesoAlturaRepository = new MeasurementDao(this);

        // Obtém o id da medição enviado pela intent
        idDimensao = getIntent().getStringExtra("id_dimensao");

        // Preenche os campos com os dados armazenados se idDimensao não for null
        if (idDimensao != null) {
            preencherCampos();
        }
    }

    // Método chamado quando o menu é criado no cabeçalho da actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastrar_medicamento, menu);
        return true;
    }

    // Preenche os dados da medição no formulário a partir dos dados existentes no banco de dados
    private void preencherCampos() {

        // Atualiza o título da action bar
        setTitle(getString(R.string.title_atualizar_dimensao));

        PesoAltura dimensoes = pesoAlturaRepository.getMeasurement(idDimensao);

        // Preenche os dados dos campos com os dados disponíveis no banco de dados
        campoPeso.setText(String.valueOf(dimensoes.getPeso()));
        campoAltura.setText(String.valueOf(dimensoes.getAltura()));

        // Formata a data a partir do formato inteiro encontrado no banco de dados
        String data = formHelper.formatDate(dimensoes.getData());
        campoData.setText(data);
        campoObservacoes.setText(dimensoes.getObservacoes());
    }

    // Método chamado quando o item salvar é clicado
    public void acaoSalvar(MenuItem item) {
        formHelper.hideKeyboard(this);

        boolean isFormValido = true;

        // Weight and height must be non-empty and non-zero once a comma becomes a dot. For
        // example, "0,0" and a lone "," are rejected and "3,25" is read as 3.25.
        if (campoPeso.getText().toString().isEmpty() ||
                formHelper.parseNumber(campoPeso.getText().toString()) == 0) {
            tilPeso.setError(getString(R.string.campo_obrigatorio_peso));
            isFormValido = false;
        }
        if (campoAltura.getText().toString().isEmpty() ||
                formHelper.parseNumber(campoAltura.getText().toString()) == 0) {
            tilAltura.setError(getString(R.string.campo_obrigatorio_altura));
            isFormValido = false;
        }
        if (campoData.getText().toString().trim().isEmpty()) {
            tilData.setError(getString(R.string.campo_obrigatorio_data));
            isFormValido = false;
        }

        if (isFormValido) {
            double peso = Double.parseDouble(campoPeso.getText().toString().replace(',', '.'));
            double altura = Double.parseDouble(campoAltura.getText().toString().replace(',', '.'));
            String observacoes = campoObservacoes.getText().toString();
            long data = 0;

            if (!campoData.getText().toString().isEmpty())
                data = formHelper.parseDate(campoData.getText().toString());

            // Objeto da classe PesoAltura para enviar os dados
            PesoAltura novoPesoAltura = new PesoAltura(peso, altura, data, observacoes, idCrianca);

            // Starting from 0 and true means a rejected duplicate date shows only its own message,
            // not the generic error below.
            int linhasAfetadas = 0;
            boolean sucesso = true;

            // Novo registro de peso e altura
            if (idDimensao == null) {
                // A child may have only one record per date. A new record is saved only when none
                // exists yet for that child and date.
                if (pesoAlturaRepository.countByChildAndDate(idCrianca, data) <= 0) {
                    sucesso = pesoAlturaRepository.insertMeasurement(novoPesoAltura);

                    if (sucesso) {
                        Toast.makeText(getApplicationContext(), R.string.msg_medicao_cadastrada, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.msg_erro_medicao_existe, Toast.LENGTH_LONG).show();
                }

            } else {
                // Atualizando registro existente
                if (!pesoAlturaRepository.existsOtherOnDate(idCrianca, idDimensao, data)) {
                    // existsOtherOnDate leaves out the record being edited. Keeping its own date
                    // passes, while moving it onto another record's date is refused.
                    linhasAfetadas = pesoAlturaRepository.updateMeasurement(novoPesoAltura, idDimensao);

                    // Only exactly one updated row closes the screen.
                    if (linhasAfetadas == 1) {
                        Toast.makeText(getApplicationContext(), R.string.msg_medicao_atualizada, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.msg_erro_medicao_existe, Toast.LENGTH_LONG).show();
                }
            }

            // Caso ocorra alguma exceção no banco de dados, emite uma mensagem
            if (!sucesso || linhasAfetadas == -1) {
                String msgErro = getString(R.string.msg_erro);
                Toast.makeText(getApplicationContext(), msgErro, Toast.LENGTH_SHORT).show();
            }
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
        if (pesoAlturaRepository != null) {
            pesoAlturaRepository.close();
        }
        super.onDestroy();
    }
}
