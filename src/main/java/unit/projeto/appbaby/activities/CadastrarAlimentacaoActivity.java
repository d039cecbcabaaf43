/*
 * Lets the user create or edit a feeding record for a child, stored through FeedingDao. A record
 * holds a type from a spinner, an optional quantity with a unit, free text for some types, a date,
 * a time and notes. Going by the code, editHora holds the date picker and editDescricao the time
 * picker. When an id arrives, the fields are filled from the stored record, and saving either
 * inserts a new record or updates that one.
 */
package unit.projeto.appbaby.activities;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.math.BigDecimal;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.FeedingDao;
import unit.projeto.appbaby.model.Alimentacao;

public class CadastrarAlimentacaoActivity extends AppCompatActivity {

	/**
	 * idAlimentacao 0 means a new record. Any other value loads that record and saves by update.
	 */
	private long idCrianca, idAlimentacao;
	private EditText editOutro, editQuantidade, editHora, editDescricao, editObservacao;
	private Spinner spinnerTipo;
	private FeedingDao alimentacaoDao;
	private AgeCalculator utils;
	TextInputLayout layoutOutro, layoutQuantidade;
	private TextInputLayout layoutHora, layoutDescricao;
	Spinner spinnerUnidade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cadastrar_alimentacao);

		idCrianca = getIntent().getLongExtra("id_crianca", 0);
		alimentacaoDao = new FeedingDao(this);

		editOutro = findViewById(R.id.edit_outro);
		editQuantidade = findViewById(R.id.edit_quantidade);
		editHora = findViewById(R.id.edit_hora_alimentacao);
		editDescricao = findViewById(R.id.edit_descricao_alimentacao);
		editObservacao = findViewById(R.id.edit_observacao);
		layoutOutro = findViewById(R.id.inputLayout_outro);
		layoutQuantidade = findViewById(R.id.inputLayout_quantidade);
		layoutHora = findViewById(R.id.inputLayout_hora_alimentacao);
		layoutDescricao = findViewById(R.id.inputLayout_descricao_alimentacao);

		spinnerTipo = findViewById(R.id.spinner_tipo);
		spinnerTipo.setOnItemSelectedListener(new SpinnerItemListener(this));
		spinnerUnidade = findViewById(R.id.spinner_unidade);

		utils = new AgeCalculator(this);
		utils.setupDatePicker(editHora, idCrianca, true);
		utils.setupTimePicker(editDescricao);
		utils.bindErrorClear(editHora, layoutHora);
		utils.bindErrorClear(editDescricao, layoutDescricao);
		utils.bindErrorClear(editOutro, layoutOutro);

		idAlimentacao = getIntent().getLongExtra("id_alimentacao", 0);
		if(idAlimentacao != 0){
			preencherCampos();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_salvar_cancelar, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		if(alimentacaoDao != null)
			alimentacaoDao.close();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch(id){
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void preencherCampos(){
		setTitle(getString(R.string.title_alterar_alimentacao_crianca));
		Alimentacao alimentacao = alimentacaoDao.findById(idAlimentacao);

		// Spinner positions are stored directly as the type and unit numbers, so they are restored
		// by position.
		spinnerTipo.setSelection(alimentacao.getType());

		// A stored description makes the free-text field visible and fills it.
		if(alimentacao.getDescription() != null){
			layoutOutro.setVisibility(View.VISIBLE);
			editOutro.setText(alimentacao.getDescription());
		}
		// A quantity of 0 means none was given. It is shown as stored, without trailing zeros,
		// so 120.5 appears as "120.5" and 120 as "120".
		if(alimentacao.getQuantity() != 0){
			editQuantidade.setText(BigDecimal.valueOf(alimentacao.getQuantity()).stripTrailingZeros().toPlainString());
			spinnerUnidade.setSelection(alimentacao.getQuantityUnit());
		}

		// getDate goes into editHora and getTime into editDescricao, matching the pickers set up
		// in onCreate.
		String horaEmTexto = utils.formatDate(alimentacao.getDate());
		editHora.setText(horaEmTexto);

		editDescricao.setText(utils.formatTime(alimentacao.getTime()));

		editObservacao.setText(alimentacao.getNotes());
	}

	public void acaoSalvar(MenuItem item){

		utils.hideKeyboard(this);

		boolean dadosDigitados = true;
		// Position 3 of the type spinner requires the free text. This check does not trim, so text
		// of only spaces passes.
		if(editOutro.getText().toString().isEmpty()
				&& spinnerTipo.getSelectedItemPosition() == 3){
			layoutOutro
			.setError(getString(R.string.mensagem_erro_descricao_vazio));
			dadosDigitados = false;
		}
		if(editHora.getText().toString().trim().isEmpty()){
			layoutHora.setError(getString(R.string.mensagem_erro_data));
			dadosDigitados = false;
		}
		if(editDescricao.getText().toString().trim().isEmpty()){
			layoutDescricao.setError(getString(R.string.mensagem_erro_hora));
			dadosDigitados = false;
		}

		if(dadosDigitados){

			int tipo = spinnerTipo.getSelectedItemPosition();
			String outro = "";
			int unidade = -1;

			// Quantidade vazia, ou que não é número, é tratada como zero
			String textoQuantidade = editQuantidade.getText().toString().replace(',', '.');
			double quantidade = textoQuantidade.trim().isEmpty()
					? 0 : utils.parseNumber(textoQuantidade);

			// The type decides which parts are kept. Types 0 and 1 store unit -1 and empty text,
			// type 2 adds the selected unit, and 3 and above also add the free text. The quantity
			// is kept for every type.
			if(tipo > 1){
				unidade = spinnerUnidade.getSelectedItemPosition();
				if(tipo > 2){
					outro = editOutro.getText().toString();
				}
			}

			// descricao holds the normalized time text, and hora holds the parsed date in
			// milliseconds with no time added.
			String descricao = utils.normalizeTime(editDescricao.getText().toString());
			String observacao = editObservacao.getText().toString();

			long hora = 0;
			if(!editHora.getText().toString().isEmpty()){
				hora = utils.parseDate(editHora.getText().toString());
			}
			Alimentacao alimentacao = new Alimentacao(tipo, outro, quantidade, unidade, hora, descricao, observacao, idCrianca);

			boolean salvou = false;
			int verificacao = 0;

			if(idAlimentacao == 0){
				salvou = alimentacaoDao.insert(alimentacao);
				if(salvou){
					Toast.makeText(getApplicationContext(), R.string.mensagem_cadastrar_alimentacao_sucesso,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			} else{
				// Only the result of update decides the outcome of an edit: 1 closes the screen
				// and -1 shows the error. Any other value shows no message, and the screen stays
				// open.
				salvou = true;
				verificacao = alimentacaoDao.update(alimentacao, idAlimentacao);
				if(verificacao == 1){
					Toast.makeText(getApplicationContext(), R.string.mensagem_editar_alimentacao_sucesso,
							Toast.LENGTH_SHORT).show();
					finish();
				}
			}
			// A failed insert leaves salvou false and shows the same error as an update that
			// returns -1.
			if(!salvou || verificacao == -1){
				Toast.makeText(getApplicationContext(), R.string.mensagem_erro_ao_tentar_salvar,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
