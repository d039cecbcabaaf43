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
 * Lists past appointments of the child given by the "id_crianca" extra; without that extra no DAO
 * is created and the list is never filled.
 */
public class ConsultaListFragment extends Fragment {

    ListView listView;
    ConsultaAdapter adapter;
    AppointmentDao database;
    int lastVisiblePosition = 0;
    private long childId;

    public ConsultaListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the appointment list gets the edit and delete entries; other views registered for a
        // context menu get none.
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
                    editConsulta(listPosition);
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
     * Confirms if the user really wants to delete the appointment
     *
     * @param listPosition Position of the selected appointment
     */
    private void confirmDelete(final int listPosition) {
        new AlertDialog.Builder(getActivity())
                .setTitle(2131755115)
                .setMessage(2131755200)
                .setPositiveButton(2131755236, new ConsultaDeleteListener(this, listPosition))
                .setNegativeButton(2131755177, null)
                .show();
    }

    /**
     * Method that opens the activity to edit the selected appointment
     *
     * @param listPosition Position of the selected appointment
     */
    private void editConsulta(int listPosition) {
        long selectedId = adapter.getItemId(listPosition);
        // The editing activity must read both extras as longs.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(2131427401, container, false);
        listView = (ListView) view.findViewById(R.id.lv_consultas_list);

        // Context menu
        registerForContextMenu(listView);

        //If it works with a device with version Lollipop or newer, the list uses nested scrolling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNestedScrollingEnabled only exists from Lollipop on; older devices use the scroll
            // listener instead.
            listView.setNestedScrollingEnabled(true);
        } else {
            //Listener to the action bar is hidden and appear when a list tiles scrolls.
            listView.setOnScrollListener(new ConsultaScrollListener(this));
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

    final void refreshList() {
        // Requires database to be non-null, which holds only when childId was non-zero in
        // onCreateView.
        List<Appointment> doctorAppointments = database.findPastByChild(childId);

        //cria o adaptador apontando para as consultas obtidas do BD.
        adapter = new ConsultaAdapter(getActivity(), doctorAppointments);

        // The old adapter is dropped; pending delete dialogs resolve ids against this new one.
        listView.setAdapter(adapter);

        //setEmptyView if the list empty, It shows the Empty View.
        if (getView() != null) {
            listView.setEmptyView(getView().findViewById(R.id.empty_head));
        }
    }
}
