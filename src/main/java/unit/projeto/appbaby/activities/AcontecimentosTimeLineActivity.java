/*
 * Shows one child's events as a timeline. loadAcontecimentos reads the rows from EventDao, turns
 * each into a TimelineItem in the same order and sets a new adapter. The list field it fills is
 * shared with the click and context-menu handlers, which map a list position straight to an index
 * in it. Loading runs in onResume, not onCreate, so the timeline is rebuilt each time the screen
 * comes back into view, for example after the event form closes.
 */
package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import org.welvonix.ctimelineview.TimelineAdapter;
import org.welvonix.ctimelineview.TimelineItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.EventDao;
import unit.projeto.appbaby.model.Acontecimento;

/**
 * Timeline of the events of the child in "id_crianca", newest first. Picking an event edits it;
 * its context menu deletes it.
 */
public class AcontecimentosTimeLineActivity extends AppCompatActivity {

    /**
     * Child whose events are shown; 0 when the intent carries no "id_crianca".
     */
    private long idCrianca;
    private EventDao acontecimentoDao;
    private ListView listView;
    /**
     * Rows from the last load; list position n is index n here because one item is added per row,
     * in order.
     */
    private List<Acontecimento> acontecimentos;

    /**
     * Opens the event form with only the child id and no event id.
     */
    public void action_btn(View view) {
        Intent i = new Intent(this, CadastrarAcontecimentoActivity.class);
        i.putExtra("id_crianca", idCrianca);
        startActivity(i);
    }

    private void loadAcontecimentos() {
        acontecimentos = acontecimentoDao.findByChild(idCrianca);
        // Used here only for carregarImagem, which returns null when the picture file cannot be
        // read.
        AgeCalculator imageLoader = new AgeCalculator(this);
        ArrayList<TimelineItem> items = new ArrayList<>();
        for (Acontecimento acontecimento : acontecimentos) {
            // The item id is its index in the list, which matches the row's index in
            // acontecimentos.
            TimelineItem item = new TimelineItem(items.size());
            item.setTitle(acontecimento.getTitle());
            item.setDescription(acontecimento.getDescription());
            item.setDate(new Date(acontecimento.getDate()));
            item.setLineColor(ContextCompat.getColor(this, R.color.colorPrimary));
            // Events without an image name skip decoding; a 70x70 target keeps the sample size
            // halving only while both sides stay at least 70 pixels.
            if (acontecimento.getImage() != null) {
                item.setImage(imageLoader.carregarImagem(this, 70, 70, acontecimento.getImage()));
            }
            items.add(item);
        }
        // A new adapter is set on every load, so the list always reflects the latest query.
        listView.setAdapter(new TimelineAdapter(this, R.layout.ctimeline_row, items, false));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acontecimentos);

        idCrianca = getIntent().getLongExtra("id_crianca", 0);
        acontecimentoDao = new EventDao(this);
        listView = findViewById(R.id.lista_acontecimentos);
        listView.setEmptyView(findViewById(R.id.empty_acontecimentos));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(AcontecimentosTimeLineActivity.this, CadastrarAcontecimentoActivity.class);
                i.putExtra("id_acontecimento", acontecimentos.get(position).getId());
                i.putExtra("id_crianca", idCrianca);
                startActivity(i);
            }
        });
        // Without this, a long press would not call onCreateContextMenu.
        registerForContextMenu(listView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu has a single item, so onContextItemSelected does not check its id.
        menu.add(0, 2, 0, R.string.excluir);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The event is taken when the menu item is chosen, before the dialog opens, so the row
        // deleted is the one pressed.
        final Acontecimento acontecimento = acontecimentos.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        new AlertDialog.Builder(this)
                .setTitle(R.string.excluir)
                .setMessage(R.string.excluir_acontecimento)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reloading after the delete keeps list positions aligned with the new
                        // acontecimentos.
                        acontecimentoDao.delete(acontecimento.getId());
                        loadAcontecimentos();
                    }
                })
                .setNegativeButton(R.string.cancelar, null)
                .show();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAcontecimentos();
    }

    @Override
    protected void onDestroy() {
        // The DAO is closed before super.onDestroy, as the last use of it on this screen.
        acontecimentoDao.close();
        super.onDestroy();
    }
}
