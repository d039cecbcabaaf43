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

import io.github.yavski.fabspeeddial.FabSpeedDial;

import java.util.List;

import unit.projeto.appbaby.R;
import unit.projeto.appbaby.adapters.DimensoesAdapter;
import unit.projeto.appbaby.dao.MeasurementDao;
import unit.projeto.appbaby.model.PesoAltura;

/**
 * Lists the measurements of the child in "id_crianca". With id 0 no database is opened and nothing
 * is loaded.
 */
public class ListarDimensoesActivity extends AppCompatActivity {

    FabSpeedDial fabSpeedDial;
    DimensoesAdapter adapter;
    MeasurementDao dimensaoRepository;
    long idCrianca;
    private ListView listView;

    // FUNÇÃO RESPONSAVEL POR MOSTRAR UM DIALOG DE CONFIRMAÇÃO DA REMOÇÃO DA DIMENSÃO
    private void confirmDelete(final int position) {
        // CRIA UM NOVO DIALOG
        new AlertDialog.Builder(this)
                // DEFINE O TITULO VINDO DO ID DE STRINGS
                .setTitle(R.string.cabecalho)
                // MENSAGEM DELETE
                .setMessage(R.string.mensagem_delete)
                // SE CLICK EM SIM
                .setPositiveButton(R.string.ok, new DimensoesDeleteListener(this, position))
                // SE CLICK EM NÂO
                .setNegativeButton(R.string.cancelar, null).show();
    }

    // FUNÇÃO RESPONSAVEL POR EDITAR A DIMENSÃO
    private void editDimensao(final int position) {
        // The id is sent as a String, so the edit screen must read "id_dimensao" as a string, not
        // a long.
        final String id = Long.toString(adapter.getItemId(position));
        // INTENÇÂO PASSANDO O ID DA DIMENSÃO
        Intent i = new Intent(this, CadastrarPesoAlturaActivity.class);
        i.putExtra("id_dimensao", id);
        i.putExtra("id_crianca", idCrianca);

        startActivity(i);
    }

    final void loadDimensoes() {
        List<PesoAltura> dimensoes = dimensaoRepository.getMeasurementsByChild(idCrianca);

        // A new adapter is built on each load, so edits and deletions made in other screens appear
        // when returning here.
        adapter = new DimensoesAdapter(this, dimensoes);
        listView.setAdapter(adapter);
    }

    // FUNÇÃO RESPONSAVEL POR CAPTURAR QUAL O BOT ÃO E REDIRECIONAR PRA TELA QUE FOI CLICADA
    public void action_btn(View view) {
        Intent i = new Intent();
        int id = view.getId();
        if (id == R.id.fab_peso_add) {
            i = new Intent(this, CadastrarPesoAlturaActivity.class);
        }

        fabSpeedDial.closeMenu();

        // The child id is added whatever button was clicked.
        i.putExtra("id_crianca", idCrianca);
        startActivity(i);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int position = info.position;

        switch (item.getItemId()) {
            // Item ids 1 and 2 must match the ones added in onCreateContextMenu.
            case 1:
                // FUNÇÃO DE EDITAR
                editDimensao(position);
                break;
            case 2:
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
        setContentView(R.layout.activity_listar_dimensoes);

        idCrianca = getIntent().getLongExtra("id_crianca", 0);
        // Without a child id, the repository and list view stay null. onResume and onDestroy guard
        // on the same condition before using them.
        if (idCrianca != 0) {
            dimensaoRepository = new MeasurementDao(this);
            listView = (ListView) findViewById(R.id.dimensoes_list_view);

            View emptyView = findViewById(R.id.empty_dimensao);
            listView.setEmptyView(emptyView);

            registerForContextMenu(listView);
        }

        fabSpeedDial = (FabSpeedDial) findViewById(R.id.dimensoes_fab_speed_dial);
        fabSpeedDial.setMenuListener(new ChartTypeMenuListener(this));

        FloatingActionButton fabAdd = (FloatingActionButton) findViewById(R.id.fab_dimensoes_really_add);
        fabAdd.setSize(FloatingActionButton.SIZE_NORMAL);
        fabAdd.setOnLongClickListener(new TagToastLongClickListener(this));

        FloatingActionButton fabPeso = (FloatingActionButton) findViewById(R.id.fab_peso_add);
        fabPeso.setOnLongClickListener(new TagToastLongClickListener(this));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.dimensoes_list_view) {
            // Id 1 means edit and id 2 means delete; onContextItemSelected switches on these
            // values.
            menu.add(0, 1, 0, R.string.editar);
            menu.add(0, 2, 0, R.string.excluir);
        }
    }

    // METODO DO CICLO DE VIDA DO ANDROID
    @Override
    public void onDestroy() {
        // VERIFICA SE EXISTE UM BANCO DE DADOS
        if (dimensaoRepository != null) {
            // SE SIM ENTAO FECHA A CONEXÃO COM O BANCO
            dimensaoRepository.close();
        }

        super.onDestroy();
    }

    // METODO DO CICLO DE VIDA DO ANDROID
    @Override
    public void onResume() {
        // Reloads on every resume, so a record added or edited in another screen shows up when
        // returning.
        if (idCrianca != 0) {
            loadDimensoes();
        }

        super.onResume();
    }
}
