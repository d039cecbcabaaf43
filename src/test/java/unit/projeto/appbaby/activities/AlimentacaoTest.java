/*
 * Exercises the feeding screens in Robolectric for one child created before each test: the list,
 * the create or edit form and the two-sided timer. Form tests choose a type on the type spinner
 * and fill fields, save through the menu, and read the results back through FeedingDao. Timer
 * tests tap each side's button and move the main looper's clock forward with idle, then save the
 * sessions as feedings. The timer keeps its running and elapsed state in static fields shared with
 * these tests, so setUp clears the running flags before each test.
 */
package unit.projeto.appbaby.activities;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.FeedingDao;
import unit.projeto.appbaby.model.Alimentacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/**
 * In the Alimentacao constructor as used here, the arguments are type, description, quantity,
 * quantity unit, date, time, observation and child id, as the edit test's field checks show.
 */
@RunWith(RobolectricTestRunner.class)
public class AlimentacaoTest {

    private long childId;
    private FeedingDao dao;
    /**
     * Formats dates the way the form expects to read them.
     */
    private AgeCalculator dates;

    @Before
    public void setUp() {
        childId = addChild(RuntimeEnvironment.getApplication(), "Ana", daysFromToday(-100));
        dao = new FeedingDao(RuntimeEnvironment.getApplication());
        dates = new AgeCalculator(RuntimeEnvironment.getApplication());
        // The running flags are static, so they outlive any one timer screen; without this reset,
        // a side left running by an earlier test would carry over.
        CronometroActivity.runningLeft = false;
        CronometroActivity.runningRight = false;
    }

    private static void chooseType(CadastrarAlimentacaoActivity form, int type) {
        ((Spinner) form.findViewById(R.id.spinner_tipo)).setSelection(type);
        // A spinner selection reaches its listener through the main looper, so idling is needed
        // before fields show or hide.
        ShadowLooper.idleMainLooper();
    }

    private static int visibility(CadastrarAlimentacaoActivity form, int view) {
        return form.findViewById(view).getVisibility();
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock by the given seconds, running any timer ticks due in
        // that time.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void addedFeedingAppearsNewestFirst() {
        // An existing feeding of type 0 dated two days back, with no unit (-1), so the one added
        // below is newer.
        dao.insert(new Alimentacao(0, "", 10, -1, daysFromToday(-2), "08:00", "", childId));
        ListarAlimentacaoActivity list = start(ListarAlimentacaoActivity.class, childId);
        tap(list, R.id.btn_add);
        CadastrarAlimentacaoActivity form = next(list, CadastrarAlimentacaoActivity.class);
        // Type 2 shows the quantity field and hides the other-description field.
        chooseType(form, 2);
        assertEquals(View.VISIBLE, visibility(form, R.id.inputLayout_quantidade));
        assertEquals(View.GONE, visibility(form, R.id.inputLayout_outro));
        type(form, R.id.edit_quantidade, "120");
        ((Spinner) form.findViewById(R.id.spinner_unidade)).setSelection(1);
        // The date goes into edit_hora_alimentacao and the time into edit_descricao_alimentacao.
        // The stored time of 12:15 checked below confirms that mapping.
        type(form, R.id.edit_hora_alimentacao, dates.formatDate(daysFromToday(-1)));
        type(form, R.id.edit_descricao_alimentacao, "12:15");
        pressMenu(form, R.id.action_salvar);
        assertTrue(form.isFinishing());

        // onResume is called by hand in place of returning from the form, so the list reloads with
        // the new feeding.
        list.onResume();
        ListView listView = list.findViewById(R.id.listView);
        View row = listView.getAdapter().getView(0, null, listView);
        // The new feeding, one day old, sorts above the two-day-old one, and its type 2 shows as
        // that label.
        assertEquals("Mamadeira", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        Alimentacao saved = dao.findById(listView.getAdapter().getItemId(0));
        assertEquals(120, saved.getQuantity(), 0);
        // The unit stored is the unit spinner's position, 1.
        assertEquals(1, saved.getQuantityUnit());
        assertEquals("12:15", saved.getTime());
    }

    @Test
    public void otherTypeRequiresItsDescriptionAndDateAndTimeAreRequired() {
        CadastrarAlimentacaoActivity form = start(CadastrarAlimentacaoActivity.class, childId);
        // Type 0 hides the quantity field, and type 3 shows the other-description field, which
        // then becomes required.
        chooseType(form, 0);
        assertEquals(View.GONE, visibility(form, R.id.inputLayout_quantidade));
        chooseType(form, 3);
        assertEquals(View.VISIBLE, visibility(form, R.id.inputLayout_outro));
        pressMenu(form, R.id.action_salvar);
        // An empty save reports three errors together: the description, the date and the time.
        assertEquals(form.getString(R.string.mensagem_erro_descricao_vazio),
                ((TextInputLayout) form.findViewById(R.id.inputLayout_outro)).getError().toString());
        assertEquals(form.getString(R.string.mensagem_erro_data),
                ((TextInputLayout) form.findViewById(R.id.inputLayout_hora_alimentacao)).getError().toString());
        assertEquals(form.getString(R.string.mensagem_erro_hora),
                ((TextInputLayout) form.findViewById(R.id.inputLayout_descricao_alimentacao)).getError().toString());
        assertEquals(0, dao.findByChild(childId).size());
    }

    @Test
    public void editLoadsEveryFieldAndUpdates() {
        dao.insert(new Alimentacao(3, "papinha", 80.5, 1, daysFromToday(-1), "12:15", "comeu bem", childId));
        ListarAlimentacaoActivity list = start(ListarAlimentacaoActivity.class, childId);
        // Context menu item 1 on row 0 opens the edit form.
        list.onContextItemSelected(contextItem(1, (ListView) list.findViewById(R.id.listView), 0));
        CadastrarAlimentacaoActivity form = next(list, CadastrarAlimentacaoActivity.class);
        assertEquals(3, ((Spinner) form.findViewById(R.id.spinner_tipo)).getSelectedItemPosition());
        assertEquals("papinha", ((TextView) form.findViewById(R.id.edit_outro)).getText().toString());
        // The quantity comes back as 80.5 and is not rounded.
        assertEquals("80.5", ((TextView) form.findViewById(R.id.edit_quantidade)).getText().toString());
        assertEquals(dates.formatDate(daysFromToday(-1)), ((TextView) form.findViewById(R.id.edit_hora_alimentacao)).getText().toString());
        assertEquals("comeu bem", ((TextView) form.findViewById(R.id.edit_observacao)).getText().toString());

        type(form, R.id.edit_outro, "sopa");
        pressMenu(form, R.id.action_salvar);
        assertTrue(form.isFinishing());
        Alimentacao saved = dao.findByChild(childId).get(0);
        assertEquals("sopa", saved.getDescription());
        // Fields that were not touched during the edit keep their stored values.
        assertEquals("12:15", saved.getTime());
        assertEquals(80.5, saved.getQuantity(), 0);
    }

    @Test
    public void aQuantityThatIsNoNumberIsSavedAsNone() {
        CadastrarAlimentacaoActivity form = start(CadastrarAlimentacaoActivity.class, childId);
        chooseType(form, 2);
        // A lone comma is not a number, and the feeding is still saved, with quantity 0 instead of
        // being rejected.
        type(form, R.id.edit_quantidade, ",");
        type(form, R.id.edit_hora_alimentacao, dates.formatDate(daysFromToday(-1)));
        type(form, R.id.edit_descricao_alimentacao, "12:15");
        pressMenu(form, R.id.action_salvar);
        assertTrue(form.isFinishing());
        assertEquals(0, dao.findByChild(childId).get(0).getQuantity(), 0);
    }

    @Test
    public void deleteAsksThenRemovesTheFeeding() {
        dao.insert(new Alimentacao(0, "", 10, -1, daysFromToday(-2), "08:00", "", childId));
        ListarAlimentacaoActivity list = start(ListarAlimentacaoActivity.class, childId);
        // Context menu item 2 deletes, but only after the dialog is confirmed.
        list.onContextItemSelected(contextItem(2, (ListView) list.findViewById(R.id.listView), 0));
        confirm();
        assertEquals(0, dao.findByChild(childId).size());
        // Once the last feeding is gone, the list shows its empty message.
        assertEquals(View.VISIBLE, list.findViewById(R.id.mensagem).getVisibility());
    }

    @Test
    public void timerSavesEachSideThatRanAMinute() {
        ListarAlimentacaoActivity list = start(ListarAlimentacaoActivity.class, childId);
        tap(list, R.id.btn_timer);
        CronometroActivity timer = next(list, CronometroActivity.class);
        timer.fabLeft.performClick();
        idle(30);
        // The tick is fired by hand to refresh the progress bar, which must read about 30 after 30
        // seconds, give or take one.
        timer.chronoLeft.getOnChronometerTickListener().onChronometerTick(timer.chronoLeft);
        assertEquals(30, ((ProgressBar) timer.findViewById(R.id.progressLeft)).getProgress(), 1);
        timer.fabRight.performClick();
        // Starting the right side while the left side is running shows this toast instead.
        assertEquals(timer.getString(R.string.msg_encerrar_outra_crianca), ShadowToast.getTextOfLatestToast());
        idle(40);
        // The left side has run 30 + 40 = 70 seconds, and it is saved as one feeding of type 0
        // with quantity 1. Only one row results, because the right side never started.
        pressMenu(timer, R.id.action_salvar);
        confirm();
        assertTrue(timer.isFinishing());
        List<Alimentacao> saved = dao.findByChild(childId);
        assertEquals(1, saved.size());
        assertEquals(0, saved.get(0).getType());
        assertEquals(1, saved.get(0).getQuantity(), 0);
    }

    @Test
    public void aPausedSideKeepsItsChildAndStopTimeAcrossARotation() {
        ActivityController<CronometroActivity> timer = Robolectric.buildActivity(CronometroActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CronometroActivity.class).putExtra("id_crianca", childId)).setup();
        timer.get().fabLeft.performClick();
        // The left side runs 70 seconds and is then paused by a second tap. The timestamps taken
        // around the pause bracket its stop time.
        idle(70);
        long before = System.currentTimeMillis();
        timer.get().fabLeft.performClick();
        long after = System.currentTimeMillis();
        idle(60);
        // Recreation, as after a rotation, must keep the paused side's elapsed time, child and
        // stop time.
        timer.recreate();
        pressMenu(timer.get(), R.id.action_salvar);
        Alimentacao saved = dao.findByChild(childId).get(0);
        // The saved date is the moment of the pause, not the save made 60 seconds later, and 70
        // seconds gives a quantity of 1.
        assertTrue(saved.getDate() >= before && saved.getDate() <= after);
        assertEquals(1, saved.getQuantity(), 0);
    }

    @Test
    public void aSessionUnderAMinuteIsRefused() {
        CronometroActivity timer = start(CronometroActivity.class, childId);
        timer.fabRight.performClick();
        idle(20);
        // Only 20 seconds ran before the pause, under a minute.
        timer.fabRight.performClick();
        pressMenu(timer, R.id.action_salvar);
        assertEquals(timer.getString(R.string.msg_erro_poucos_minutos), ShadowToast.getTextOfLatestToast());
        // The refused save keeps the screen open and stores nothing.
        assertFalse(timer.isFinishing());
        assertEquals(0, dao.findByChild(childId).size());
    }

    @Test
    public void withTwoChildrenAFreshSideAsksWhichChildLeavingOutTheOtherSides() {
        long other = addChild(RuntimeEnvironment.getApplication(), "Bia", daysFromToday(-50));
        CronometroActivity timer = start(CronometroActivity.class, childId);
        timer.fabLeft.performClick();
        // With two children, starting a side asks which child it is for. Position 1 picks the
        // second child added.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertTrue(CronometroActivity.runningLeft);
        timer.fabRight.performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The right side's dialog lists only the child not already on the left side.
        assertEquals(1, dialog.getListView().getAdapter().getCount());
        assertEquals("Ana", dialog.getListView().getAdapter().getItem(0).toString());
        dialog.getListView().performItemClick(null, 0, 0);
        idle(65);
        // Both sides have run 65 seconds, enough to be saved. The left side is saved as type 0 for
        // the second child, and the right side as type 1 for the first.
        timer.acaoSalvar(null);
        confirm();
        assertEquals(1, dao.findByChild(other).size());
        assertEquals(1, dao.findByChild(childId).get(0).getType());
    }

    @Test
    public void resetZeroesASideAndLeavingWithTimeAsks() {
        CronometroActivity timer = start(CronometroActivity.class, childId);
        timer.fabLeft.performClick();
        idle(5);
        ViewGroup leftSide = (ViewGroup) timer.fabLeft.getParent();
        // The view right after the left button in its parent is the reset control for that side.
        leftSide.getChildAt(leftSide.indexOfChild(timer.fabLeft) + 1).performClick();
        confirm();
        assertFalse(CronometroActivity.runningLeft);
        // After the reset is confirmed, the left side is stopped and its elapsed time is zero.
        assertEquals(0, CronometroActivity.elapsedLeft);

        timer.fabRight.performClick();
        // Leaving with a side running asks whether to discard. Confirming closes the screen and
        // stops that side.
        timer.onBackPressed();
        assertEquals(timer.getString(R.string.msg_descartar_alteracoes),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm();
        assertTrue(timer.isFinishing());
        assertFalse(CronometroActivity.runningRight);
    }
}
