/*
 * Lists the feeding records of the child whose id arrives in the "id_crianca" extra, and lets the
 * user edit or delete them. The buttons open the add screen or the timer for the same child.
 * onCreate creates the DAO and list only when a nonzero child id is present. onResume then
 * rebuilds the adapter from findByChild each time the screen returns, so records added or changed
 * elsewhere appear. A long press on a row opens a context menu whose item ids 1 and 2 route to
 * editItem and confirmDelete, both working from the row position.
 */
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
import unit.projeto.appbaby.adapter.SessionAdapter;
import unit.projeto.appbaby.dao.FeedingDao;
import unit.projeto.appbaby.model.Alimentacao;

// ListarAlimentacaoActivity - Lista e gerencia alimentação

/**
 * ListarAlimentacaoActivity.
 *
 * Handles feeding list and management
 */
public class ListarAlimentacaoActivity extends AppCompatActivity {
    /**
     * Package-visible and replaced on every refreshList, so it always reflects the latest query.
     */
    SessionAdapter adapter;
    FeedingDao repository;
    private ListView listView;
    private long childId;

    /**
     * The chosen position is handed to DeleteItemListener, which handles the dialog's OK button.
     */
    private void confirmDelete(int pos) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.label_excluir_prefixo)
                .setMessage(R.string.msg_item_excluido)
                .setPositiveButton(R.string.msg_ok, new DeleteItemListener(this, pos))
                .setNegativeButton(R.string.msg_cancelar, null)
                .show();
    }

    private void editItem(int position) {
        // The adapter maps the row position to the record id passed to the edit screen, along with
        // the child id.
        long id = adapter.getItemId(position);
        Intent intent = new Intent(this, CadastrarAlimentacaoActivity.class);
        intent.putExtra("id_alimentacao", id);
        intent.putExtra("id_crianca", childId);
        startActivity(intent);
    }

    /**
     * A new adapter is built from a fresh query on each call rather than the old one being
     * updated.
     */
    final void refreshList() {
        List<Alimentacao> data = repository.findByChild(childId);
        adapter = new SessionAdapter(this, data);
        listView.setAdapter(adapter);
    }

    public void action_btn(View v) {
        // Use default intent; cases will override
        Intent i = new Intent();
        switch (v.getId()) {
            case R.id.btn_add:
                // navigate to CadastrarAlimentacaoActivity
                i = new Intent(this, CadastrarAlimentacaoActivity.class);
                break;
            case R.id.btn_timer:
                // navigate to CronometroActivity
                i = new Intent(this, CronometroActivity.class);
                break;
        }
        // Both destinations receive the same child id so they work on this child's records.
        i.putExtra("id_crianca", childId);
        startActivity(i);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // find context menu target position
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Item ids 1 and 2 are the ones added in onCreateContextMenu.
        int position = info.position; // selected position

        // handle context menu options
        switch (item.getItemId()) {
            case 1:
                editItem(position);
                break;
            case 2:
                confirmDelete(position);
                break;
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listar_alimentacao);

        // get child id from intent
        childId = getIntent().getLongExtra("id_crianca", 0);
        // With no child id the DAO and list view stay null; onResume and onDestroy both check for
        // this case before using them.
        if (childId != 0) {
            // init repository
            repository = new FeedingDao(this);
            // init listview (with empty view)
            listView = (ListView) this.findViewById(R.id.listView);
            listView.setEmptyView(findViewById(R.id.mensagem));
            registerForContextMenu(listView);
        }

        // long-click hints on the buttons
        FloatingActionButton b = findViewById(R.id.btn_add);
        // A long press on either button shows that button's tag as a toast.
        b.setOnLongClickListener(new TagToastLongClickListener(this));

        b = findViewById(R.id.btn_timer);
        b.setOnLongClickListener(new TagToastLongClickListener(this));
    }

    // on long item click - context menu
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() == R.id.listView) {
            // Id 1 is edit and id 2 is delete, matching onContextItemSelected.
            menu.add(0, 1, 0, R.string.label_editar);
            menu.add(0, 2, 0, 2131755095);
        }
    }

    @Override
    public void onDestroy() {
        // close repository
        if (repository != null)
            repository.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The list is refreshed on every resume so records from the add, edit or timer screens
        // show on return.
        if (childId != 0)
            refreshList();
        super.onResume();
    }
}
