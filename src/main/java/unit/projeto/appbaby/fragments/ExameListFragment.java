package unit.projeto.appbaby.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import unit.projeto.appbaby.R;
import unit.projeto.appbaby.adapters.ConsultaAdapter;
import unit.projeto.appbaby.activities.CadastrarConsultaActivity;
import unit.projeto.appbaby.dao.AppointmentDao;
import unit.projeto.appbaby.model.Appointment;

/**
 * Lists future appointments of the child in "id_crianca", using the same adapter, DAO and editing
 * activity as the past-appointment list.
 */
public class ExameListFragment extends Fragment {

    ListView listView;
    ConsultaAdapter adapter;
    AppointmentDao database;
    int lastVisiblePosition = 0;
    private long childId;

    public ExameListFragment() {
        // Required empty public constructor
    }

    /**
     * Method that is executed when the context menu is created to create the context menu options
     *
     * @param menu     Context menu to be created
     * @param v        View that was clicked to show the context menu
     * @param menuInfo Information about the selected context menu
     */

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the exam list gets the edit and delete entries.
        if (v.getId() == listView.getId()) {
            // 1: edit, 2: delete
            menu.add(0, 1, 0, 2131755102);
            menu.add(0, 2, 0, 2131755095);
        }
    }

    /**
     * Method that is called when a context menu item is selected.
     *
     * @param item Item selected
     * @return return of the super method
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The cast assumes the menu came from an AdapterView, and it runs before the getUserVisibleHint() check.
        int listPosition = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        if (getUserVisibleHint()) {
            switch (item.getItemId()) {
                // These ids must match the ones added in onCreateContextMenu; any other id is
                // passed straight to super.
                case 1:
                    editExame(listPosition);
                    break;
                case 2:
                    confirmDelete(listPosition);
                    break;
            }
            return super.onContextItemSelected(item);
        }
        else
            return false;
    }

    /**
     * Confirms if the user really wants to delete the selected item
     *
     * @param listPosition Position of the selected item
     */
    private void confirmDelete(final int listPosition) {
        new AlertDialog.Builder(getActivity())
                .setTitle(2131755115)
                .setMessage(2131755200)
                .setPositiveButton(2131755236, new ExameDeleteListener(this, listPosition))
                .setNegativeButton(2131755177, null)
                .show();
    }

    /**
     * Method that opens the activity to edit the selected item
     *
     * @param listPosition Position of the selected item
     */
    private void editExame(int listPosition) {
        long selectedId = adapter.getItemId(listPosition);
        // Exams are edited through the appointment activity, under the "id_consulta" key, as long
        // extras.
        Intent intent = new Intent(getActivity(), CadastrarConsultaActivity.class);
        intent.putExtra("id_consulta", selectedId);
        intent.putExtra("id_crianca", childId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Null when no child id was passed, because the DAO is only created in that case.
        if (database != null) {
            database.close();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        //if there is a selected child.
        if (childId != 0L) {
            // Rebuilds the adapter on every call; skipped without a child because refreshList
            // would hit a null database.
            refreshList();
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(2131427402, container, false);
        listView = (ListView) view.findViewById(R.id.lviewe_exames_list);

        // Context menu
        registerForContextMenu(listView);

        //If it works with a device with version Lollipop or newer, the list uses nested scrolling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNestedScrollingEnabled only exists from Lollipop on; older devices use the scroll
            // listener instead.
            listView.setNestedScrollingEnabled(true);
        } else {
            //Listener to the action bar is hidden and appear when a list tiles scrolls.
            listView.setOnScrollListener(new ExameScrollListener(this));
        }

        //child identifiers is gotten
        childId = getActivity().getIntent().getLongExtra("id_crianca", 0L);

        // it verifies if a child was passed (id different from zero). A view made again for the
        // same fragment keeps its open database.
        if (childId != 0L && database == null) {
            //database of appointments created
            database = new AppointmentDao(getActivity());

        }

        return view;
    }

    //refresh list of exams
    final void refreshList() {
        // Requires database to be non-null, which holds only when childId was non-zero in
        // onCreateView.
        List<Appointment> doctorAppointments = database.findFutureByChild(childId);

        //cria o adaptador apontando para os itens obtidos do BD.
        adapter = new ConsultaAdapter(getActivity(), doctorAppointments);

        // The old adapter is dropped; pending delete dialogs resolve ids against this new one.
        listView.setAdapter(adapter);

        //setEmptyView if the list empty, It shows the Empty View.
        if (getView() != null) {
            listView.setEmptyView(getView().findViewById(R.id.empty_exames));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
