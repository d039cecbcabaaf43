/*
 * Exercises the weight-and-height screens for one child born 100 days ago through
 * ListarDimensoesActivity, CadastrarPesoAlturaActivity and MeasurementDao. Tests either seed rows
 * through the DAO or type them with fill, which always ends by pressing save, and then read field
 * errors, toasts, the list adapter, a chart dialog or the DAO. Numbers are typed with a comma as
 * decimal separator, and dates as AgeCalculator.formatDate text, the same helper used to build the
 * expected row text.
 */
package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.series.DataPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.MeasurementDao;
import unit.projeto.appbaby.model.PesoAltura;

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
import static unit.projeto.appbaby.Screens.tap;
import static unit.projeto.appbaby.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class DimensoesTest {

    private long childId;
    private MeasurementDao dao;
    /**
     * Formats and parses dates, so typed text and expected text share one format.
     */
    private AgeCalculator dates;

    @Before
    public void setUp() {
        childId = addChild(RuntimeEnvironment.getApplication(), "Ana", daysFromToday(-100));
        dao = new MeasurementDao(RuntimeEnvironment.getApplication());
        dates = new AgeCalculator(RuntimeEnvironment.getApplication());
    }

    /**
     * Types weight, height and date, presses save and returns the form for checks; a date of 0
     * leaves the date field empty, which is how the missing-date case is produced.
     */
    private CadastrarPesoAlturaActivity fill(CadastrarPesoAlturaActivity form, String peso, String altura, long date) {
        type(form, R.id.editTextPeso, peso);
        type(form, R.id.editTextAltura, altura);
        type(form, R.id.editTextDataPesagem, date == 0 ? "" : dates.formatDate(date));
        pressMenu(form, R.id.action_salvar);
        return form;
    }

    /**
     * Returns the layout's error text, or null when no error is set, so a missing error can be
     * asserted without a NullPointerException.
     */
    private String error(CadastrarPesoAlturaActivity form, int layout) {
        CharSequence error = ((TextInputLayout) form.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void listShowsTheEmptyViewThenTheAddedMeasurement() {
        ListarDimensoesActivity list = start(ListarDimensoesActivity.class, childId);
        ListView listView = list.findViewById(R.id.dimensoes_list_view);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_dimensao).getVisibility());

        tap(list, R.id.fab_peso_add);
        // Weight "6,5" with a comma is accepted and stored as 6.5.
        CadastrarPesoAlturaActivity form = fill(next(list, CadastrarPesoAlturaActivity.class), "6,5", "62", daysFromToday(-1));
        assertTrue(form.isFinishing());

        // Resumed by hand to reload; the first row then shows the formatted date in text1, and its
        // item id is the stored record's id.
        list.onResume();
        assertEquals(1, listView.getAdapter().getCount());
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals(dates.formatDate(daysFromToday(-1)), ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        PesoAltura saved = dao.getMeasurementsByChild(childId).get(0);
        assertEquals(6.5, saved.getPeso(), 0);
        assertEquals(saved.getId(), listView.getAdapter().getItemId(0));
    }

    @Test
    public void formRefusesEmptyZeroOrNoNumberValuesAndASecondRecordOnTheSameDate() {
        // Empty weight, a zero height typed "0,0" and no date each raise their own field's
        // required error.
        CadastrarPesoAlturaActivity form = fill(start(CadastrarPesoAlturaActivity.class, childId), "", "0,0", 0);
        assertEquals(form.getString(R.string.campo_obrigatorio_peso), error(form, R.id.till_peso));
        assertEquals(form.getString(R.string.campo_obrigatorio_altura), error(form, R.id.till_altura));
        assertEquals(form.getString(R.string.campo_obrigatorio_data), error(form, R.id.till_data_pesagem));
        // A lone separator is not a number and is refused like an empty field.
        form = fill(start(CadastrarPesoAlturaActivity.class, childId), ",", ".", daysFromToday(-2));
        assertEquals(form.getString(R.string.campo_obrigatorio_peso), error(form, R.id.till_peso));
        assertEquals(form.getString(R.string.campo_obrigatorio_altura), error(form, R.id.till_altura));

        // With a record already on yesterday, a second one on that date is refused with a toast
        // and nothing is added.
        dao.insertMeasurement(new PesoAltura(6, 60, daysFromToday(-1), "", childId));
        form = fill(start(CadastrarPesoAlturaActivity.class, childId), "7", "61", daysFromToday(-1));
        assertEquals(form.getString(R.string.msg_erro_medicao_existe), ShadowToast.getTextOfLatestToast());
        assertEquals(1, dao.getMeasurementsByChild(childId).size());
    }

    @Test
    public void editLoadsTheRecordAndRefusesAnotherRecordsDate() {
        dao.insertMeasurement(new PesoAltura(6, 60, daysFromToday(-10), "antes", childId));
        dao.insertMeasurement(new PesoAltura(7, 64, daysFromToday(-2), "", childId));
        ListarDimensoesActivity list = start(ListarDimensoesActivity.class, childId);
        // Context item 1 on row 0 edits the older record, whose weight loads as "6.0" with a dot
        // and whose note loads unchanged.
        list.onContextItemSelected(contextItem(1, (ListView) list.findViewById(R.id.dimensoes_list_view), 0));
        CadastrarPesoAlturaActivity form = next(list, CadastrarPesoAlturaActivity.class);
        assertEquals("6.0", ((TextView) form.findViewById(R.id.editTextPeso)).getText().toString());
        assertEquals("antes", ((TextView) form.findViewById(R.id.editTextObservacoesMedicoes)).getText().toString());

        // Moving the record onto the other record's date is refused; moving it to a free date
        // saves and closes the form.
        fill(form, "6,2", "60", daysFromToday(-2));
        assertEquals(form.getString(R.string.msg_erro_medicao_existe), ShadowToast.getTextOfLatestToast());
        fill(form, "6,2", "60", daysFromToday(-9));
        assertTrue(form.isFinishing());
        List<PesoAltura> saved = dao.getMeasurementsByChild(childId);
        // The edited record comes back first from getMeasurementsByChild, with the new weight and
        // date.
        assertEquals(6.2, saved.get(0).getPeso(), 0);
        assertEquals(daysFromToday(-9), saved.get(0).getData());
    }

    @Test
    public void deleteAsksThenRemovesTheRecord() {
        dao.insertMeasurement(new PesoAltura(6, 60, daysFromToday(-10), "", childId));
        ListarDimensoesActivity list = start(ListarDimensoesActivity.class, childId);
        ListView listView = list.findViewById(R.id.dimensoes_list_view);
        // Context item 2 opens a dialog with mensagem_delete; confirming removes the record from
        // both DAO and list.
        list.onContextItemSelected(contextItem(2, listView, 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.getString(R.string.mensagem_delete), shadowOf(dialog).getMessage().toString());
        confirm();
        assertEquals(0, dao.getMeasurementsByChild(childId).size());
        assertEquals(0, listView.getAdapter().getCount());
    }

    @Test
    public void speedDialShowsTheWeightChartByAgeInMonths() {
        // For a child born 100 days ago these records sit at ages 5 and 95 days, which the chart
        // counts as months 0 and 3.
        dao.insertMeasurement(new PesoAltura(4, 55, daysFromToday(-95), "", childId));
        dao.insertMeasurement(new PesoAltura(6, 60, daysFromToday(-5), "", childId));
        ListarDimensoesActivity list = start(ListarDimensoesActivity.class, childId);
        // The speed-dial button opens a PopupMenu, whose listener is then driven with the
        // weight-chart item.
        tap(list, R.id.fab_dimensoes_really_add);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.grafico_peso));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's view is the GraphView: x runs from month 0 to 3, the viewport ends at 3,
        // and the highest y is the weight 6.
        GraphView graph = (GraphView) shadowOf(dialog).getView();
        assertEquals(list.getString(R.string.grafico_peso), shadowOf(dialog).getTitle().toString());
        assertEquals(0, graph.getSeries().get(0).getLowestValueX(), 0);
        assertEquals(3, graph.getSeries().get(0).getHighestValueX(), 0);
        assertEquals(3, graph.getViewport().getMaxX(false), 0);
        assertEquals(6, graph.getSeries().get(0).getHighestValueY(), 0);
    }

    @Test
    public void chartCountsTheWholeMonthOnTheLastDayOfAShortMonth() {
        // Born on the 31st: the birthday alarm fires on the 30th of November and the 28th of February.
        long id = addChild(RuntimeEnvironment.getApplication(), "Caio", dates.parseDate("31/08/2025"));
        dao.insertMeasurement(new PesoAltura(5, 58, dates.parseDate("30/11/2025"), "", id));
        dao.insertMeasurement(new PesoAltura(6, 62, dates.parseDate("28/02/2026"), "", id));
        // getWeightPoints puts x in whole months of age; a measurement on the last day of a month
        // too short to have the birth day still counts as a full month, giving 3 and 6.
        DataPoint[] points = dao.getWeightPoints(id);
        assertEquals(3, points[0].getX(), 0);
        assertEquals(6, points[1].getX(), 0);
    }

    @Test
    public void longClickOnAButtonShowsItsTag() {
        ListarDimensoesActivity list = start(ListarDimensoesActivity.class, childId);
        // Long-pressing the add button toasts its tag text.
        list.findViewById(R.id.fab_peso_add).performLongClick();
        assertEquals("Adicionar medição", ShadowToast.getTextOfLatestToast());
    }
}
