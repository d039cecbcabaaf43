package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import unit.projeto.appbaby.R;
import unit.projeto.appbaby.adapters.MedicamentosAdapter;
import unit.projeto.appbaby.dao.MedicineDao;
import unit.projeto.appbaby.model.Medicamento;

/**
 * Lists the medicines of the child in "id_crianca". With id 0 no database is opened and nothing is
 * loaded.
 */
public class ListarMedicamentosActivity extends AppCompatActivity {
    private long idCrianca;
    private ListView listView;
    MedicamentosAdapter adapter;
    MedicineDao medicamentoRepository;

    // FUNÇÃO RESPONSAVEL POR MOSTRAR UM DIALOG DE CONFIRMAÇÃO DA REMOÇÃO DO MEDICAMENTO
    private void confirmDelete(final int position) {
        // CRIA UM NOVO DIALOG
        new AlertDialog.Builder(this)
                // DEFINE O TITULO VINDO DO ID DE STRINGS
                .setTitle(R.string.cabecalho_remedios)
                // MENSAGEM DELETE
                .setMessage(R.string.mensagem_delete_med)
                // SE CLICK EM SIM
                .setPositiveButton(R.string.ok, new MedicamentosDeleteListener(this, position))
                // SE CLICK EM NÂO
                .setNegativeButton(R.string.cancelar, null).show();
    }

    // FUNÇÃO RESPONSAVEL POR EDITAR O MEDICAMENTO
    private void editMedicamento(final int position) {
        // The id goes as a String, so the edit screen must read "id_medicamento" as a string.
        final String id = Long.toString(adapter.getItemId(position));
        // INTENÇÂO PASSANDO O ID DO MEDICAMENTO Q SERÁ ALTERADO
        Intent i = new Intent(this, CadastrarMedicamentosActivity.class);
        i.putExtra("id_medicamento", id);
        i.putExtra("id_crianca", idCrianca);
        startActivity(i);
    }

    final void loadMedicamentos() {
        List<Medicamento> medicamentos = medicamentoRepository.getMedicinesByChild(idCrianca);

        // A fresh adapter on every load keeps the list in step with changes made in other screens.
        adapter = new MedicamentosAdapter(this, medicamentos);
        listView.setAdapter(adapter);
    }

    // FUNÇÃO RESPONSAVEL POR CAPTURAR QUAL O BOT ÃO E REDIRECIONAR PRA TELA QUE FOI CLICADA
    public void action_btn(View view) {
        Intent i = new Intent();
        int id = view.getId();
        if (id == R.id.fab_medicamentos_add) {
            i = new Intent(this, CadastrarMedicamentosActivity.class);
        }

        i.putExtra("id_crianca", idCrianca);
        startActivity(i);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int position = info.position;

        // Ids 1 and 2 are the ones given to the menu items in onCreateContextMenu.
        switch (item.getItemId()) {
            case 1:
                // FUNÇÃO DE EDITAR O MEDICAMENTO
                editMedicamento(position);
                break;
            case 2:
                // FUNÇÃO RESPONSAVEL POR EXIBIR O DIALOG DE REMOÇÃO
                confirmDelete(position);
                break;
            default:
                break;
        }

        return super.onContextItemSelected(item);
    }

    // METODO DO CICLO DE VIDA DO ANDROID
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_medicamentos);

        idCrianca = getIntent().getLongExtra("id_crianca", 0);
        // The repository and list view are only created for a non-zero child id. onResume and
        // onDestroy check the same condition.
        if (idCrianca != 0) {
            medicamentoRepository = new MedicineDao(this);
            listView = (ListView) findViewById(R.id.medicamentos_list_view);

            View emptyView = findViewById(R.id.empty_medicamento);
            listView.setEmptyView(emptyView);

            registerForContextMenu(listView);
        }

        FloatingActionButton fabAdd = (FloatingActionButton) findViewById(R.id.fab_medicamentos_add);
        fabAdd.setOnLongClickListener(new MedicamentosLongClickListener(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.medicamentos_list_view) {
            menu.add(0, 1, 0, R.string.editar);
            menu.add(0, 2, 0, R.string.excluir);
        }
    }

    // METODO DO CICLO DE VIDA DO ANDROID
    @Override
    public void onDestroy() {
        // VERIFICA SE EXISTE UM BANCO DE DADOS
        if (medicamentoRepository != null) {
            // SE SIM ENTAO FECHA A CONEXÃO COM O BANCO
            medicamentoRepository.close();
        }

        super.onDestroy();
    }

    // METODO DO CICLO DE VIDA DO ANDROID
    @Override
    public void onResume() {
        // Reloaded on each resume so returning from adding or editing shows the current data.
        if (idCrianca != 0) {
            loadMedicamentos();
        }

        super.onResume();
    }
}
