package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.AlarmScheduler;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.model.Child;

/**
 * Form for creating or editing a child. An id_crianca extra that is 0 or absent means a new child.
 * The "inicio" extra marks the first-run flow, which offers a backup restore and opens
 * MainActivity after saving.
 */
public class CadastrarCriancaActivity extends AppCompatActivity {

    private EditText campoNome, campoDataNascimento, campoRegistro;
    private EditText campoResponsavel, campoEndereco, campoTelefone;
    private EditText campoObservacoes, campoConvenio;
    private TextInputLayout tilNome, tilSexo, tilDataNascimento;
    private CardView cardMasculino, cardFeminino;
    private String sexo;
    boolean veioDoInicio;
    int corMasculino, corFeminino, corNeutra;
    /**
     * Tracks whether a sex was chosen. sexo stays null until a card is tapped or an existing
     * record is loaded.
     */
    private boolean sexoSelecionado = false;
    private AgeCalculator formHelper;
    ChildDao criancaRepository;
    long idCrianca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_crianca);

        // Inicializa os campos do layout
        campoNome = (EditText) findViewById(R.id.editTextNome);
        campoDataNascimento = (EditText) findViewById(R.id.editTextDataNascimento);
        campoRegistro = (EditText) findViewById(R.id.editTextRegistro);
        campoResponsavel = (EditText) findViewById(R.id.editTextResponsavel);
        campoEndereco = (EditText) findViewById(R.id.editTextEndereco);
        campoTelefone = (EditText) findViewById(R.id.editTextTelefone);
        campoObservacoes = (EditText) findViewById(R.id.editTextObservacoesCrianca);
        campoConvenio = (EditText) findViewById(R.id.editTextConvenio);
        cardMasculino = (CardView) findViewById(R.id.cardMasculino);
        cardFeminino = (CardView) findViewById(R.id.cardFeminino);
        tilNome = (TextInputLayout) findViewById(R.id.till_nome);
        tilSexo = (TextInputLayout) findViewById(R.id.till_sexo);
        tilDataNascimento = (TextInputLayout) findViewById(R.id.till_data_nascimento);

        // Configura o AgeCalculator e os listeners de erro
        formHelper = new AgeCalculator(this);
        formHelper.setupDatePicker(campoDataNascimento, 0, true);

        // Configura os listeners de erro por campo
        formHelper.bindErrorClear(campoNome, tilNome);
        formHelper.bindErrorClear(campoDataNascimento, tilDataNascimento);

        // Não exibe erro no início para sexo
        tilSexo.setErrorEnabled(false);

        // Inicializa o repositório do banco de dados
        criancaRepository = new ChildDao(this);

        // Obtem as cores utilizadas no formulário
        corMasculino = ContextCompat.getColor(getBaseContext(), R.color.colorMasculino);
        corFeminino = ContextCompat.getColor(getBaseContext(), R.color.colorFeminino);
        corNeutra = ContextCompat.getColor(getBaseContext(), R.color.colorNeutra);

        // Obtem o id da criança enviado pela intent
        idCrianca = getIntent().getLongExtra("id_crianca", 0);

        // Preenche os campos com os dados armazenados se idCrianca não for 0
        if (idCrianca != 0) {
            // This runs before the optional fields may be hidden below. Hidden views still hold
            // the loaded text, so saving an edit writes observations and insurance back unchanged.
            preencherCampos();
        }

        // Oculta os campos opcionais de observações e convênio
        if (!formHelper.hasOptionalFields()) {
            LinearLayout campoObservacoesCrianca = (TextInputLayout) findViewById(R.id.till_observacoes);
            LinearLayout campoConvenio = (TextInputLayout) findViewById(R.id.till_convenio);
            campoObservacoesCrianca.setVisibility(View.GONE);
            campoConvenio.setVisibility(View.GONE);
        }

        // Intent para a tela de configurações, usada para restaurar o backup
        Intent intent = new Intent(this, ConfiguracoesActivity.class);
        veioDoInicio = getIntent().getBooleanExtra("inicio", false);
        intent.putExtra("inicio", veioDoInicio);

        if (veioDoInicio && getSupportActionBar() != null) {
            // Ao adicionar a primeira criança, oculta o ícone de voltar na actionbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);

            // Verifica se o backup existe
            File sdCard = Environment.getExternalStorageDirectory();
            // The backup is looked up at AppBaby/Backup/AppBaby.bd under external storage. The
            // dialog appears only when that file exists, and declining leaves the form as it is.
            File file = new File(sdCard, "AppBaby" + File.separator + "Backup" + File.separator + "AppBaby.bd");

            if (file.exists()) {

                new AlertDialog.Builder(CadastrarCriancaActivity.this)
                        .setTitle(R.string.dialog_title_restore)
                        .setMessage(R.string.dialog_message_restore)
                        .setPositiveButton(R.string.text_sim, new OpenConfigListener(this, intent))
                        .setNegativeButton(R.string.option_none, null)
                        .show();
            }
        }
    }

    // Método chamado quando é criado o menu na actionbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cadastrar_crianca, menu);

        // Se o id da criança não for 0 (está editando uma criança cadastrada), mostra os grupos de compartilhar e excluir
        if (idCrianca != 0) {
            // Nothing here hides these groups, so for a new child they keep the visibility
            // declared in the menu resource.
            menu.setGroupVisible(R.id.group_compartilhar, true);
            menu.setGroupVisible(R.id.group_excluir, true);
        }
        return true;
    }

    // Método para selecionar o sexo da criança
    public void btn_selecionar_sexo(View view) {
        // The strings "Masculino" and "Feminino" stored here must match the comparison in
        // preencherCampos. Taps from any other view return early without marking a sex as
        // selected.
        switch (view.getId()) {
            case R.id.cardMasculino:
                cardMasculino.setCardBackgroundColor(corMasculino);
                cardFeminino.setCardBackgroundColor(corNeutra);
                sexo = "Masculino";
                break;
            case R.id.cardFeminino:
                cardFeminino.setCardBackgroundColor(corFeminino);
                cardMasculino.setCardBackgroundColor(corNeutra);
                sexo = "Feminino";
                break;
            default:
                return;
        }

        // Clears any error that acaoSalvar showed for a missing sex.
        tilSexo.setErrorEnabled(false);
        sexoSelecionado = true;
    }

    // Preenche o formulário com os dados da criança
    private void preencherCampos() {

        // Atualiza o título da action bar
        setTitle(getString(R.string.title_atualizar_crianca));

        Child crianca = criancaRepository.findById(idCrianca);

        // Insere os dados da criança nos campos
        campoNome.setText(crianca.getName());
        String dataNascimento = formHelper.formatDate(crianca.getBirthDate());
        campoDataNascimento.setText(dataNascimento);
        campoRegistro.setText(crianca.getRg());
        campoResponsavel.setText(crianca.getCpf());
        campoEndereco.setText(crianca.getHealthPlan());
        campoTelefone.setText(crianca.getSus());
        campoObservacoes.setText(crianca.getMotherName());
        campoConvenio.setText(crianca.getFatherName());

        // Seleciona o cardview com base no sexo
        sexoSelecionado = true;
        // Any stored value other than "Masculino" is shown as Feminino. Only the matching card is
        // colored; the other keeps its layout color.
        if (crianca.getSex().equals("Masculino")) {
            cardMasculino.setCardBackgroundColor(corMasculino);
            sexo = "Masculino";
        } else {
            cardFeminino.setCardBackgroundColor(corFeminino);
            sexo = "Feminino";
        }
    }

    /* Método chamado quando o item excluir é clicado
    * Exibe uma caixa de diálogo para o usuário confirmar a exclusão da criança
    */
    public void acaoExcluir(MenuItem item) {
        // The child is deleted only through DeleteCriancaListener on confirmation. The negative
        // button has no listener and just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.excluir_crianca_title)
                .setMessage(R.string.mensagem_confirmacao)
                .setPositiveButton(R.string.text_sim, new DeleteCriancaListener(CadastrarCriancaActivity.this))
                .setNegativeButton(R.string.option_none, null)
                .show();
    }

    // Método chamado quando o item salvar é clicado
    // Salva os dados do cadastro da criança no banco de dados
    public void acaoSalvar(MenuItem item) {
        formHelper.hideKeyboard(this);

        boolean isFormValido = true;

        // Each required check runs on its own so all errors show together. Sex is validated
        // through the flag because it has no text field.
        if (campoNome.getText().toString().trim().isEmpty()) {
            tilNome.setErrorEnabled(true);
            tilNome.setError(getString(R.string.campo_obrigatorio_nome));
            isFormValido = false;
        }
        if (campoDataNascimento.getText().toString().trim().isEmpty()) {
            tilDataNascimento.setErrorEnabled(true);
            tilDataNascimento.setError(getString(R.string.campo_obrigatorio_data_nascimento));
            isFormValido = false;
        }
        if (!sexoSelecionado) {
            tilSexo.setErrorEnabled(true);
            tilSexo.setError(getString(R.string.campo_obrigatorio_sexo));
            isFormValido = false;
        }

        if (isFormValido) {
            // Only the name is trimmed before saving; the other text fields are stored as typed.
            String nome = campoNome.getText().toString().trim();
            String sexo_crianca = sexo;
            long dataNascimento = formHelper.parseDate(campoDataNascimento.getText().toString());
            String registro = campoRegistro.getText().toString();
            String responsavel = campoResponsavel.getText().toString();
            String endereco = campoEndereco.getText().toString();
            String telefone = campoTelefone.getText().toString();
            String observacoes = campoObservacoes.getText().toString();
            String convenio = campoConvenio.getText().toString();

            // Instancia a classe Child para enviar os dados ao banco de dados
            Child criancaNova = new Child(nome, sexo_crianca, dataNascimento, registro,
                    responsavel, endereco, telefone, observacoes, convenio);

            boolean sucesso;
            int msgId;

            // The insert result replaces idCrianca so the birthday alarm gets the new row id. A
            // result of -1 means the insert failed, and saving again inserts again.
            if (idCrianca <= 0) {
                // Cadastra uma nova criança
                idCrianca = criancaRepository.insert(criancaNova);
                sucesso = idCrianca != -1;
                msgId = R.string.msg_crianca_cadastrada;
            } else {
                // Atualiza o cadastro da criança
                sucesso = criancaRepository.update(criancaNova, idCrianca);
                msgId = R.string.msg_crianca_atualizada;
            }

            String msg = getString(msgId);

            if (sucesso) {
                // The birthday alarm is scheduled on every successful save, so a birth date
                // changed during an edit is picked up.
                new AlarmScheduler(this).scheduleBirthday(dataNascimento, idCrianca);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                // From the first-run flow, MainActivity is started before finishing. Otherwise
                // finishing returns to the screen that opened this form.
                if (veioDoInicio) startActivity(new Intent(CadastrarCriancaActivity.this, MainActivity.class));
                finish();

            } else {
                msg = getString(R.string.msg_erro);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Método para finalizar a activity ao clicar no ícone de voltar na actionbar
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
        if (criancaRepository != null) {
            criancaRepository.close();
        }
        super.onDestroy();
    }
}
