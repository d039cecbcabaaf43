package unit.projeto.appbaby.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.HashMap;
import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.adapters.VacinaExpandableAdapter;
import unit.projeto.appbaby.activities.CadastrarVacinaActivity;
import unit.projeto.appbaby.dao.VaccineDao;
import unit.projeto.appbaby.model.VaccineRecord;

/**
 * Shows the pending vaccines of the child in "id_crianca", grouped by age; it shares the
 * default-schedule seeding with the applied-vaccine list.
 */
public class VacinaExpandableFragment extends Fragment {
    ExpandableListView expandableListView;
    VacinaExpandableAdapter adapter;
    VaccineDao database;
    int lastVisiblePosition = 0;
    private long childId;

    public VacinaExpandableFragment(){
        // Required empty public constructor
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The cast assumes menuInfo comes from an ExpandableListView; a group header gets no edit
        // or delete entries.
        super.onCreateContextMenu(menu, view, menuInfo);

        //If the vaccine was selected by a long click, then it shows the options to edit and delete vaccine
        if(ExpandableListView.getPackedPositionType(((ExpandableListView.ExpandableListContextMenuInfo)menuInfo).packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
                menu.add(0, 1, 0, 2131755102);
                menu.add(0, 2, 0, 2131755095);
        }
    }

    /**
     * Method that is called when a context menu item is selected.
     * @param item Item that was selected
     * @return return of the super method
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();

        // getPackedPositionChild returns -1 when the long-pressed row is a group header.
        int groupPosition = ExpandableListView.getPackedPositionGroup(info.packedPosition);
        int childPosition = ExpandableListView.getPackedPositionChild(info.packedPosition);

        if (getUserVisibleHint()){
            //If the vaccine was selected
            if(childPosition != -1)
            {
                switch (item.getItemId()) {
                    case 1:
                        editVacina(groupPosition, childPosition);
                        break;
                    case 2:
                        confirmDelete(groupPosition, childPosition);
                        break;
                }
            }

            return super.onContextItemSelected(item);
        }
        else
            return false;
    }

    /**
     * Confirms if the user really wants to delete the vaccine
     * @param groupPosition Position of the group of the selected vaccine
     * @param childPosition Position of the child of the selected vaccine
     */
    private void confirmDelete(int groupPosition, int childPosition){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131755119);
        builder.setMessage(2131755204);
        builder.setPositiveButton(2131755236, new VacinaExpandableDeleteListener(this, groupPosition, childPosition));
        builder.setNegativeButton(2131755177, null);
        builder.show();
    }

    /**
     * Method that opens the activity to edit the selected vaccine
     * @param groupPosition Position of the group of the selected vaccine
     * @param childPosition Position of the child of the selected vaccine
     */
    private void editVacina(int groupPosition, int childPosition){
        long selectedId = adapter.getChildId(groupPosition,childPosition);

        // The vaccine id is sent as a String while the child id stays a long, so the editing
        // activity must read them with matching types.
        String vaccineId = Long.toString(selectedId);

        Intent intent =  new Intent(getActivity(), CadastrarVacinaActivity.class);
        intent.putExtra("id_vacina",vaccineId);
        intent.putExtra("id_crianca", childId);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if(database != null) {
            // Null when no child id was passed, because the DAO is only created in that case.
            database.close();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        //if there is a selected child.
        if(childId != 0L) {
            // Rebuilds the adapter on every call; skipped without a child because refreshList
            // would hit a null database.
            refreshList();
        }

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Inflate the layout for this fragment
        View view = inflater.inflate(2131427404,container,false);
        expandableListView = (ExpandableListView) view.findViewById(R.id.elvav_vacinas_explist);

        // Context menu
        registerForContextMenu(expandableListView);

        //If it works with a device with version Lollipop or newer, the list uses nested scrolling
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNestedScrollingEnabled only exists from Lollipop on; older devices use the scroll
            // listener instead.
            this.expandableListView.setNestedScrollingEnabled(true);
        }
        else{
            //Listener to the action bar is hidden and appear when a list tiles scrolls.
            this.expandableListView.setOnScrollListener(new VacinaExpandableScrollListener(this));
        }

        //child identifiers is gotten
        childId = getActivity().getIntent().getLongExtra("id_crianca", 0L);

        // it verifies if a child was passed (id different from zero). A view made again for the
        // same fragment keeps its open database.
        if(childId!=0L)
        {
            //database of vaccines created
            if(database == null)
                database = new VaccineDao(getActivity());

            //Verify if is the first time. If is the first time it insert the default schedule.
            AgeCalculator ageCalculator = new AgeCalculator(getActivity());
            boolean verifyIsFirstTime = ageCalculator.isFirstTime();

            // Whichever vaccine fragment runs first inserts the schedule; the other then sees a
            // count above 0 and skips it.
            if(verifyIsFirstTime) {
                //Check if has one vaccine at least in the vacinaList
                long countVaccine = database.countByChild(childId);

                if(countVaccine == 0)
                {
                    //insert the default schedule
                    database.insertDefaultSchedule(childId);
                }
            }
        }

        return view;
    }

    //refresh list of pending vaccines
    final void refreshList(){
        // Requires database to be non-null, which holds only when childId was non-zero in
        // onCreateView.
        List<String> groupList = database.getPendingAges(childId);

        HashMap<String, List<VaccineRecord>> vaccines = database.getPendingVaccinesMap(childId);

        //cria o adaptador apontando para as vacinas obtidas do BD.
        adapter = new VacinaExpandableAdapter(getActivity(), groupList, vaccines);

        // A new adapter starts with every group collapsed, and pending delete dialogs resolve ids
        // against it.
        expandableListView.setAdapter(adapter);

        //setEmptyView if the list empty, It shows the Empty View.
        if (getView() != null)
        {
            expandableListView.setEmptyView(getView().findViewById(R.id.empty_vacinas_aplicar));
        }

        //Expand the first group of the list
        if (expandableListView.getCount() != 0) {
            expandableListView.expandGroup(0);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


}
