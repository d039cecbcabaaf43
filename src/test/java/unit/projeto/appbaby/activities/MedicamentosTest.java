/*
 * Robolectric tests that drive the medicine list screen and the medicine form for one child, then
 * check the result both on screen and through MedicineDao. Before every test, setUp adds a child
 * named Ana whose date is daysFromToday(-100), and every screen and DAO query below is scoped to
 * that child's id. fill() puts a complete entry into the form, so each test varies only the name,
 * dose and interval. error() reads the message a TextInputLayout shows. Together the tests pin
 * down validation, the stored values, editing, deleting with a confirmation dialog, and the add
 * button's long-press toast.
 */
package unit.projeto.appbaby.activities;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.MedicineDao;
import unit.projeto.appbaby.model.Medicamento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;
import static unit.projeto.appbaby.Screens.confirm;
import static unit.projeto.appbaby.Screens.contextItem;
import static unit.projeto.appbaby.Screens.next;
import static unit.projeto.appbaby.Screens.pressMenu;
import static unit.projeto.appbaby.Screens.start;
import static unit.projeto.appbaby.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class MedicamentosTest {

    /**
     * Id returned by addChild. It is handed to each screen and each DAO query, so only this
     * child's medicines are seen.
     */
    private long childId;
    private MedicineDao dao;
    /**
     * Formats the start dates that the tests type and expect, so they match the text the form
     * shows and parses.
     */
    private AgeCalculator dates;

    @Before
    public void setUp() {
        childId = addChild(RuntimeEnvironment.getApplication(), "Ana", daysFromToday(-100));
        dao = new MedicineDao(RuntimeEnvironment.getApplication());
        dates = new AgeCalculator(RuntimeEnvironment.getApplication());
    }

    private void fill(CadastrarMedicamentosActivity form, String name, String dose, String interval) {
        type(form, R.id.autoCompleteTextNome, name);
        type(form, R.id.editTextDosagem, dose);
        ((Spinner) form.findViewById(R.id.spinnerUnidade)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinnerFrequencia)).setSelection(1);
        type(form, R.id.editTextIntervalo, interval);
        // The start date is yesterday, formatted the same way the form formats it.
        type(form, R.id.editTextDataInicio, dates.formatDate(daysFromToday(-1)));
        type(form, R.id.editTextHorario, "08:30");
        type(form, R.id.editTextObservacoes, "com água");
    }

    private String error(CadastrarMedicamentosActivity form, int layout) {
        // The layout's error is null when the field passed validation, so the null check keeps
        // toString from throwing and lets an assertion compare against null.
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void addedMedicineAppearsInTheList() {
        ListarMedicamentosActivity list = start(ListarMedicamentosActivity.class, childId);
        ListView listView = list.findViewById(R.id.medicamentos_list_view);
        // Before anything is added, the empty view of the list is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_medicamento).getVisibility());

        list.findViewById(R.id.fab_medicamentos_add).performClick();
        CadastrarMedicamentosActivity form = next(list, CadastrarMedicamentosActivity.class);
        fill(form, "Paracetamol", "2,5", "6");
        // A valid form finishes itself after saving, which is what isFinishing checks.
        pressMenu(form, R.id.action_salvar);
        assertTrue(form.isFinishing());

        // onResume is called by hand so the list reloads from the database and picks up the row
        // the form just saved.
        list.onResume();
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("Paracetamol", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // The adapter's item id is used as the database key, passed as a string to getMedicine.
        Medicamento saved = dao.getMedicine(String.valueOf(listView.getAdapter().getItemId(0)));
        // The dose typed as "2,5" with a decimal comma is stored as 2.5, so the form reads the
        // comma as the decimal separator.
        assertEquals(2.5, saved.getDosagem(), 0);
        assertEquals(2, saved.getTipoDosagem());
        assertEquals(1, saved.getFrequencia());
        // The interval typed as "6" is stored as duracao 6.
        assertEquals(6, saved.getDuracao());
        assertEquals("08:30", saved.getHorario());
    }

    @Test
    public void formRequiresItsFields() {
        CadastrarMedicamentosActivity form = start(CadastrarMedicamentosActivity.class, childId);
        // Saving the untouched form sets errors on the name, start date and time fields and leaves
        // the child with no medicines.
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.campo_obrigatorio_nome_medicamento), error(form, R.id.till_nome_medicamento));
        assertEquals(form.getString(R.string.campo_obrigatorio_data), error(form, R.id.till_data_inicio));
        assertEquals(form.getString(R.string.campo_obrigatorio_hora), error(form, R.id.till_horario));
        assertEquals(0, dao.getMedicinesByChild(childId).size());
    }

    @Test
    public void aDosageOfZeroOrNoNumberIsRefused() {
        CadastrarMedicamentosActivity form = start(CadastrarMedicamentosActivity.class, childId);
        // "0,00" parses to zero and is refused with the dosage error.
        fill(form, "Paracetamol", "0,00", "6");
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.campo_obrigatorio_dosagem), error(form, R.id.till_dosagem));
        // A lone comma is not a number, so it gets the same error; the DAO check shows that
        // neither attempt saved a row.
        type(form, R.id.editTextDosagem, ",");
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.campo_obrigatorio_dosagem), error(form, R.id.till_dosagem));
        assertEquals(0, dao.getMedicinesByChild(childId).size());
    }

    @Test
    public void anIntervalIsRequiredUnlessContinuousWhichStoresZero() {
        CadastrarMedicamentosActivity form = start(CadastrarMedicamentosActivity.class, childId);
        // An interval of 0 is refused while the medicine is not marked continuous.
        fill(form, "Vitamina D", "1", "0");
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.campo_obrigatorio_intervalo), error(form, R.id.till_intervalo));

        // Turning the continuous switch on hides the interval field (GONE). The next save then
        // succeeds and stores duracao 0, and get(0) is that row because the first save was
        // refused.
        form.findViewById(R.id.switchMedicamentoContinuo).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.till_intervalo).getVisibility());
        pressMenu(form, R.id.action_salvar);
        assertEquals(0, dao.getMedicinesByChild(childId).get(0).getDuracao());
    }

    @Test
    public void editLoadsEveryFieldAndUpdates() {
        // The numbers 3 and 0 in this record come back in the form as spinner unit position 3 and
        // a checked continuous switch, which matches the continuous case that stores duracao 0.
        dao.insertMedicine(new Medicamento("Vitamina D", 1.5, 3, 1, 0, daysFromToday(-3), "15:00", "gotas", childId));
        ListarMedicamentosActivity list = start(ListarMedicamentosActivity.class, childId);
        // Context item id 1 on row 0 opens this record in the form for editing; id 2 is used for
        // deletion further down.
        list.onContextItemSelected(contextItem(1, (ListView) list.findViewById(R.id.medicamentos_list_view), 0));
        CadastrarMedicamentosActivity form = next(list, CadastrarMedicamentosActivity.class);
        assertEquals("Vitamina D", ((TextView) form.findViewById(R.id.autoCompleteTextNome)).getText().toString());
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinnerUnidade)).getSelectedItemPosition());
        assertTrue(((Switch) form.findViewById(R.id.switchMedicamentoContinuo)).isChecked());
        assertEquals(dates.formatDate(daysFromToday(-3)), ((TextView) form.findViewById(R.id.editTextDataInicio)).getText().toString());
        assertEquals("gotas", ((TextView) form.findViewById(R.id.editTextObservacoes)).getText().toString());

        // Only the dose changes. Saving shows the "updated" toast instead of adding a row, so
        // get(0) is still the same medicine: its dose becomes 2 and its time stays "15:00".
        type(form, R.id.editTextDosagem, "2");
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.msg_medicamento_atualizado), ShadowToast.getTextOfLatestToast());
        Medicamento saved = dao.getMedicinesByChild(childId).get(0);
        assertEquals(2, saved.getDosagem(), 0);
        assertEquals("15:00", saved.getHorario());
    }

    @Test
    public void deleteAsksThenRemovesTheMedicine() {
        dao.insertMedicine(new Medicamento("Vitamina D", 1, 0, 0, 0, daysFromToday(-3), "15:00", "", childId));
        ListarMedicamentosActivity list = start(ListarMedicamentosActivity.class, childId);
        // Context item id 2 first shows an alert with mensagem_delete_med. The row stays until
        // confirm() accepts the dialog, after which the child has no medicines.
        list.onContextItemSelected(contextItem(2, (ListView) list.findViewById(R.id.medicamentos_list_view), 0));
        assertEquals(list.getString(R.string.mensagem_delete_med),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertEquals(0, dao.getMedicinesByChild(childId).size());
    }

    @Test
    public void longClickOnTheAddButtonShowsItsTag() {
        ListarMedicamentosActivity list = start(ListarMedicamentosActivity.class, childId);
        // A long click on the add button shows its label as a toast.
        list.findViewById(R.id.fab_medicamentos_add).performLongClick();
        assertEquals("Adicionar medicamento", ShadowToast.getTextOfLatestToast());
    }
}
