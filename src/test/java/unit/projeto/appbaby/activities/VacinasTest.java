/*
 * Robolectric tests of the vaccine screens for one child. They cover a two-tab list activity
 * holding a pending fragment and an applied fragment, and the form that adds or edits a vaccine,
 * with results checked through VaccineDao. childItem packs an expandable-list child position into
 * a context menu item, so the tests can call a fragment's onContextItemSelected directly.
 * firstOfGroup reads the first row of a group. The tests pin the schedule seeded on the first
 * opening (10 age groups and, as the 23 rows left after one deletion show, 24 vaccines), tab
 * tinting, form validation, moving vaccines to the applied tab and deletion.
 */
package unit.projeto.appbaby.activities;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.VaccineDao;
import unit.projeto.appbaby.fragments.VacinaExpandableFragment;
import unit.projeto.appbaby.fragments.VacinaListFragment;
import unit.projeto.appbaby.model.VaccineRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;
import static unit.projeto.appbaby.Screens.confirm;
import static unit.projeto.appbaby.Screens.fragment;
import static unit.projeto.appbaby.Screens.next;
import static unit.projeto.appbaby.Screens.pressMenu;
import static unit.projeto.appbaby.Screens.start;
import static unit.projeto.appbaby.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class VacinasTest {

    /**
     * Id returned by addChild. Every screen and DAO call below is scoped to this child.
     */
    private long childId;
    private VaccineDao dao;

    @Before
    public void setUp() {
        childId = addChild(RuntimeEnvironment.getApplication(), "Ana", daysFromToday(-100));
        dao = new VaccineDao(RuntimeEnvironment.getApplication());
    }

    private static ExpandableListView list(Fragment fragment, int id) {
        // Reads the view from the fragment's own tree, so the fragment's view must already be
        // created when this is called.
        return fragment.getView().findViewById(id);
    }

    /** A context menu item on the child row as the list hands it to the fragment. */
    private static RoboMenuItem childItem(int id, int group, int child) {
        // Packs group and child into the single long that ExpandableListView uses for context
        // positions. The target view is null and the row id is 0.
        final ExpandableListView.ExpandableListContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(
                null, ExpandableListView.getPackedPositionForChild(group, child), 0);
        // getMenuInfo is overridden to return the prepared info, the way a real context menu item
        // carries its position.
        return new RoboMenuItem(id) {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    private static VaccineRecord firstOfGroup(ExpandableListView list, int group) {
        // The adapter's children are VaccineRecord objects, so the cast gives the record itself.
        return (VaccineRecord) list.getExpandableListAdapter().getChild(group, 0);
    }

    @Test
    public void firstOpeningSeedsThePendingScheduleGroupedByAge() {
        ListarVacinasActivity screen = start(ListarVacinasActivity.class, childId);
        ExpandableListView pending = list(fragment(screen, VacinaExpandableFragment.class), R.id.elvav_vacinas_explist);
        ExpandableListAdapter adapter = pending.getExpandableListAdapter();
        // The seeded schedule forms 10 age groups. Group 0 opens expanded, group 0 is titled "Ao
        // nascer" and group 9 is titled "4 anos".
        assertEquals(10, adapter.getGroupCount());
        assertTrue(pending.isGroupExpanded(0));
        assertEquals("Ao nascer", ((TextView) adapter.getGroupView(0, true, null, pending)).getText().toString());
        assertEquals("4 anos", ((TextView) adapter.getGroupView(9, false, null, pending)).getText().toString());
        assertEquals("BCG", firstOfGroup(pending, 0).getNome());
        // The adapter's child id equals the record's database id, so an action taken on a row's id
        // reaches the matching record.
        assertEquals(firstOfGroup(pending, 0).getId(), adapter.getChildId(0, 0));

        // One seeded vaccine is deleted and the screen is opened again. Idling the main looper
        // runs any work posted to it, and the count of 23 then shows that the second opening did
        // not put the deleted vaccine back.
        dao.deleteVaccine(firstOfGroup(pending, 0).getId());
        start(ListarVacinasActivity.class, childId);
        ShadowLooper.idleMainLooper();
        assertEquals(23, dao.countByChild(childId));
    }

    @Test
    public void tabIconsAreTintedBySelection() {
        ListarVacinasActivity screen = start(ListarVacinasActivity.class, childId);
        int selected = ContextCompat.getColor(screen, R.color.colorSecundary);
        int unselected = ContextCompat.getColor(screen, R.color.colorIntro);
        TabLayout tabs = screen.findViewById(R.id.tabs_main);
        assertEquals(2, tabs.getTabCount());
        // After tab 1 is selected, its icon is tinted with colorSecundary and tab 0 with
        // colorIntro, each using SRC_IN.
        tabs.getTabAt(1).select();
        assertEquals(new PorterDuffColorFilter(selected, PorterDuff.Mode.SRC_IN), tabs.getTabAt(1).getIcon().getColorFilter());
        assertEquals(new PorterDuffColorFilter(unselected, PorterDuff.Mode.SRC_IN), tabs.getTabAt(0).getIcon().getColorFilter());
    }

    @Test
    public void addedVaccineWithADateGoesToTheAppliedTab() {
        // This record's place is stored as "posto central". The form's place suggestions offer it
        // as "Posto Central", so each word comes back capitalised.
        dao.insertVaccine(new VaccineRecord("Gripe", 6, "L1", "posto central", daysFromToday(-30), childId));
        ListarVacinasActivity screen = start(ListarVacinasActivity.class, childId);
        screen.findViewById(R.id.fab_vacinas_add).performClick();
        CadastrarVacinaActivity form = next(screen, CadastrarVacinaActivity.class);
        assertEquals("Posto Central", ((AutoCompleteTextView) form.findViewById(R.id.et_local_vacina)).getAdapter().getItem(0));

        // Saving the empty form sets errors on the name and dose fields.
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.err_msg_name), ((TextInputLayout) form.findViewById(R.id.til_nome)).getError().toString());
        assertEquals(form.getString(R.string.err_msg_dose), ((TextInputLayout) form.findViewById(R.id.til_dose)).getError().toString());

        type(form, R.id.et_nome_vacina, "Varicela");
        type(form, R.id.et_dose_vacina, "15");
        type(form, R.id.et_data_vacina, "01/01/2020");
        // limparData empties the date field, and it accepts a null view.
        form.limparData(null);
        assertEquals("", ((TextView) form.findViewById(R.id.et_data_vacina)).getText().toString());
        type(form, R.id.et_data_vacina, new AgeCalculator(form).formatDate(daysFromToday(-1)));
        pressMenu(form, R.id.action_salvar);
        assertTrue(form.isFinishing());

        // The applied fragment is reloaded by hand. The Gripe record (6) and Varicela (15) form
        // two groups with 6 first, so Varicela is the first row of group 1 and carries yesterday's
        // date.
        VacinaListFragment applied = fragment(screen, VacinaListFragment.class);
        applied.onResume();
        ExpandableListView list = list(applied, R.id.elvac_vacinas_explist);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Varicela", firstOfGroup(list, 1).getNome());
        assertEquals(daysFromToday(-1), firstOfGroup(list, 1).getDataVacinacao());
    }

    @Test
    public void editingAPendingVaccineOffersToApplyTheOthersOfItsAge() {
        ListarVacinasActivity screen = start(ListarVacinasActivity.class, childId);
        VacinaExpandableFragment pending = fragment(screen, VacinaExpandableFragment.class);
        // Item id 1 on group 1, child 0 opens that pending vaccine for editing. It loads with dose
        // "2" and an empty date, since pending vaccines have no date.
        pending.onContextItemSelected(childItem(1, 1, 0));
        CadastrarVacinaActivity form = next(screen, CadastrarVacinaActivity.class);
        assertEquals("Penta 1ª dose", ((TextView) form.findViewById(R.id.et_nome_vacina)).getText().toString());
        assertEquals("2", ((TextView) form.findViewById(R.id.et_dose_vacina)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.et_data_vacina)).getText().toString());

        type(form, R.id.et_local_vacina, "UBS");
        type(form, R.id.et_data_vacina, new AgeCalculator(form).formatDate(daysFromToday(-40)));
        // Saving with a date raises a dialog, and confirm() accepts it. Afterwards age key "2"
        // holds 4 applied vaccines, the fourth of them with the place "UBS", and no vaccine of age
        // 2 is left pending.
        pressMenu(form, R.id.action_salvar);
        confirm();
        assertTrue(form.isFinishing());
        List<VaccineRecord> applied = dao.getAppliedVaccinesMap(childId).get("2");
        assertEquals(4, applied.size());
        assertEquals("UBS", applied.get(3).getLocal());
        assertEquals(0, dao.countPendingByAge(childId, 2));
    }

    @Test
    public void deleteFromTheContextMenuAsksThenRemovesTheVaccine() {
        ListarVacinasActivity screen = start(ListarVacinasActivity.class, childId);
        VacinaExpandableFragment pending = fragment(screen, VacinaExpandableFragment.class);
        // Item id 2 on group 0, child 0 asks before deleting that group's first vaccine, BCG.
        // After confirm() the count drops from 24 to 23, and the pending list, with no manual
        // reload, starts group 0 with "Hepatite B".
        pending.onContextItemSelected(childItem(2, 0, 0));
        confirm();
        assertEquals(23, dao.countByChild(childId));
        assertEquals("Hepatite B", firstOfGroup(list(pending, R.id.elvav_vacinas_explist), 0).getNome());
    }
}
