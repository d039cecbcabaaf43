/*
 * Drives the appointment screens under Robolectric against a real AppointmentDao: each test adds a
 * child born 100 days ago, seeds or types appointments, then checks what the listing tabs, the
 * form, the shadowed alarm manager, toasts and started intents show. The listing puts appointments
 * from today on in the ExameListFragment list and earlier ones in the ConsultaListFragment list.
 * Saving goes through the form's save menu item, after which the DAO is read back to find the
 * stored id, since alarm request codes are derived from it. Steps run in the order a user would
 * take them: start a screen, act, follow the next started activity, confirm the pending dialog.
 */
package unit.projeto.appbaby.activities;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.AppointmentDao;
import unit.projeto.appbaby.fragments.ConsultaListFragment;
import unit.projeto.appbaby.fragments.ExameListFragment;
import unit.projeto.appbaby.model.Appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;
import static unit.projeto.appbaby.Screens.confirm;
import static unit.projeto.appbaby.Screens.fragment;
import static unit.projeto.appbaby.Screens.contextItem;
import static unit.projeto.appbaby.Screens.next;
import static unit.projeto.appbaby.Screens.pressMenu;
import static unit.projeto.appbaby.Screens.start;
import static unit.projeto.appbaby.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class ConsultasTest {

    /**
     * Milliseconds in an hour, 60 × 60 × 1000; reminder times are expected at 9 × HOUR past a
     * daysFromToday value.
     */
    private static final long HOUR = 3600000L;
    /**
     * Id of the child created in setUp; every appointment and screen in these tests belongs to it.
     */
    private long childId;
    private AppointmentDao dao;

    @Before
    public void setUp() {
        // Each test gets its own 100-day-old child as owner of the appointments it seeds.
        childId = addChild(RuntimeEnvironment.getApplication(), "ana clara", daysFromToday(-100));
        dao = new AppointmentDao(RuntimeEnvironment.getApplication());
    }

    /**
     * Finds a ListView inside a fragment's view, so it only works once the hosting screen has been
     * started and the fragment has a view.
     */
    private static ListView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /**
     * Lists every alarm the shadowed AlarmManager holds as "requestCode@triggerMillis", in the
     * order it returns them, so a whole schedule can be compared with one assertEquals against an
     * ordered list.
     */
    private static List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
                (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The request code is read from the alarm's PendingIntent; it is what tells the
            // reminders of one appointment apart.
            alarms.add(shadowOf(alarm.operation).getRequestCode() + "@" + alarm.getTriggerAtMs());
        }
        return alarms;
    }

    /**
     * Types a complete appointment at 14:30 on the given date; the date text is produced by
     * AgeCalculator.formatDate.
     */
    private void fill(CadastrarConsultaActivity form, long date) {
        type(form, R.id.autoCompleteTextProfissional, "Dr. Paulo");
        type(form, R.id.autoCompleteTextTipoConsulta, "Pediatra");
        type(form, R.id.autoCompleteTextMedico, "Hospital Sul");
        type(form, R.id.autoCompleteTextLocal, "Rua A, 10");
        type(form, R.id.editTextOrientacoes, "jejum");
        type(form, R.id.editTextData, new AgeCalculator(form).formatDate(date));
        type(form, R.id.editTextHora, "14:30");
        type(form, R.id.editTextDetalhes, "levar cartão");
    }

    @Test
    public void tabsSplitUpcomingAndPastAppointmentsAtMidnight() {
        // Boundary pair: one appointment at 00:00 today and one at 23:59 yesterday, so the split
        // between the tabs falls exactly at midnight.
        dao.insert(new Appointment("Dr. Hoje", "t", "h", "e", "", daysFromToday(0), "00:00", "", childId));
        dao.insert(new Appointment("Dr. Ontem", "t", "h", "e", "", daysFromToday(-1), "23:59", "", childId));
        ListarConsultasActivity screen = start(ListarConsultasActivity.class, childId);
        // The upcoming tab is ExameListFragment with lviewe_exames_list; the past tab is
        // ConsultaListFragment with lv_consultas_list.
        ListAdapter upcoming = list(fragment(screen, ExameListFragment.class), R.id.lviewe_exames_list).getAdapter();
        ListAdapter past = list(fragment(screen, ConsultaListFragment.class), R.id.lv_consultas_list).getAdapter();
        assertEquals(1, upcoming.getCount());
        assertEquals("Dr. Hoje", ((Appointment) upcoming.getItem(0)).getDoctor());
        assertEquals(1, past.getCount());
        assertEquals("Dr. Ontem", ((Appointment) past.getItem(0)).getDoctor());
    }

    @Test
    public void savedAppointmentArmsItsRemindersAndAppearsUpcoming() {
        ListarConsultasActivity screen = start(ListarConsultasActivity.class, childId);
        ListView upcoming = list(fragment(screen, ExameListFragment.class), R.id.lviewe_exames_list);
        // Before anything is saved, the upcoming tab shows its empty view.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty_exames).getVisibility());
        screen.findViewById(R.id.fab_consultas_add).performClick();
        CadastrarConsultaActivity form = next(screen, CadastrarConsultaActivity.class);
        fill(form, daysFromToday(3));
        pressMenu(form, R.id.action_salvar);
        // A valid save closes the form.
        assertTrue(form.isFinishing());

        // The stored id is read back from the future list because the expected request codes are
        // built from it.
        long id = dao.findFutureByChild(childId).get(0).getId();
        List<String> expected = new ArrayList<>();
        // Two reminders: code id*100+1 at 9 hours past daysFromToday(2), the day before, and code
        // id*100 at 9 hours past daysFromToday(3), the appointment's day, in that order. With id 7
        // that is "701@…" then "700@…".
        expected.add(id * 100 + 1 + "@" + (daysFromToday(2) + 9 * HOUR));
        expected.add(id * 100 + "@" + (daysFromToday(3) + 9 * HOUR));
        assertEquals(expected, alarms());

        // The fragment is resumed by hand so it reloads from the DAO; the list fetched earlier
        // then holds the new row.
        fragment(screen, ExameListFragment.class).onResume();
        View row = upcoming.getAdapter().getView(0, null, upcoming);
        assertEquals("Dr. Paulo", ((TextView) row.findViewById(R.id.consulta_profissional)).getText().toString());
        // Adapter item ids are the database ids.
        assertEquals(id, upcoming.getAdapter().getItemId(0));
    }

    @Test
    public void formRequiresItsFieldsAndSuggestsWhatWasSaved() {
        // A past appointment stored in lower case feeds the form's suggestion lists.
        dao.insert(new Appointment("dr. paulo", "pediatra", "hospital sul", "rua a", "", daysFromToday(-5), "10:00", "", childId));
        CadastrarConsultaActivity form = start(CadastrarConsultaActivity.class, childId);
        // Saving the empty form keeps it open and sets an error on each required layout.
        pressMenu(form, R.id.action_salvar);
        // Pairs of TextInputLayout id and the error string expected on it; the place, guidance and
        // details fields are not among them.
        int[][] required = {{R.id.till_profissional, R.string.campo_obrigatorio_profissional},
                {R.id.till_tipo_consulta, R.string.campo_obrigatorio_tipo_consulta}, {R.id.till_medico, R.string.campo_obrigatorio_medico},
                {R.id.till_data, R.string.campo_obrigatorio_data}, {R.id.till_hora, R.string.campo_obrigatorio_hora}};
        for (int[] field : required) {
            assertEquals(form.getString(field[1]), ((TextInputLayout) form.findViewById(field[0])).getError().toString());
        }

        AutoCompleteTextView professional = form.findViewById(R.id.autoCompleteTextProfissional);
        // A throwaway ListView stands in as the AdapterView the click listener expects, carrying
        // the same adapter as the field.
        ListView suggestions = new ListView(form);
        suggestions.setAdapter(professional.getAdapter());
        // Choosing the first suggestion shows it capitalised and also fills the consultation type
        // from the same saved appointment; the hospital field's first suggestion is capitalised
        // too.
        professional.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        assertEquals("Dr. Paulo", professional.getText().toString());
        assertEquals("Pediatra", ((TextView) form.findViewById(R.id.autoCompleteTextTipoConsulta)).getText().toString());
        assertEquals("Hospital Sul", ((AutoCompleteTextView) form.findViewById(R.id.autoCompleteTextMedico)).getAdapter().getItem(0));
    }

    @Test
    public void editLoadsEveryFieldAndUpdates() {
        long id = dao.insert(new Appointment("Dr. Paulo", "Pediatra", "Hospital Sul", "Rua A", "jejum", daysFromToday(5), "14:30", "cartão", childId));
        ListarConsultasActivity screen = start(ListarConsultasActivity.class, childId);
        ExameListFragment upcoming = fragment(screen, ExameListFragment.class);
        // Context item 1 on row 0 of the upcoming list opens the form for that appointment.
        upcoming.onContextItemSelected(contextItem(1, list(upcoming, R.id.lviewe_exames_list), 0));
        CadastrarConsultaActivity form = next(screen, CadastrarConsultaActivity.class);
        int[] fields = {R.id.autoCompleteTextProfissional, R.id.autoCompleteTextTipoConsulta, R.id.autoCompleteTextMedico,
                R.id.autoCompleteTextLocal, R.id.editTextOrientacoes, R.id.editTextHora, R.id.editTextDetalhes};
        // The stored 24-hour time 14:30 is shown on the twelve-hour clock as 02:30 PM.
        String[] values = {"Dr. Paulo", "Pediatra", "Hospital Sul", "Rua A", "jejum", "02:30 PM", "cartão"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], ((TextView) form.findViewById(fields[i])).getText().toString());
        }

        type(form, R.id.editTextDetalhes, "novo");
        pressMenu(form, R.id.action_salvar);
        // An update is confirmed with the msg_consulta_atualizada toast.
        assertEquals(form.getString(R.string.msg_consulta_atualizada), ShadowToast.getTextOfLatestToast());
        assertEquals("novo", dao.findById(id).getNotes());
        // After the update there are exactly two alarms, the same count a new appointment gets in
        // the save test.
        assertEquals(2, alarms().size());
    }

    @Test
    public void middayPickedOnTheTwelveHourClockReadsPmAndIsStoredAsMidday() {
        CadastrarConsultaActivity form = start(CadastrarConsultaActivity.class, childId);
        fill(form, daysFromToday(3));
        TextView time = form.findViewById(R.id.editTextHora);
        // Clicking the time field opens a TimePickerDialog; it is set to 12:30 and then confirmed.
        time.performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(12, 30);
        confirm();
        // Midday on the twelve-hour display reads 00:30 PM, yet the value stored is 12:30 in
        // 24-hour form.
        assertEquals("00:30 PM", time.getText().toString());
        pressMenu(form, R.id.action_salvar);
        assertEquals("12:30", dao.findFutureByChild(childId).get(0).getTime());
    }

    @Test
    public void deleteAsksThenRemovesTheAppointment() {
        dao.insert(new Appointment("Dr. Ontem", "t", "h", "e", "", daysFromToday(-1), "10:00", "", childId));
        ListarConsultasActivity screen = start(ListarConsultasActivity.class, childId);
        ConsultaListFragment past = fragment(screen, ConsultaListFragment.class);
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.viewpager_consultas)).setCurrentItem(1);
        // Context item 2 asks first; only after confirm() is the appointment gone from both the
        // DAO and the list.
        past.onContextItemSelected(contextItem(2, list(past, R.id.lv_consultas_list), 0));
        confirm();
        assertEquals(0, dao.findPastByChild(childId).size());
        assertEquals(0, list(past, R.id.lv_consultas_list).getAdapter().getCount());
    }

    @Test
    public void tappingThePlaceOpensTheMap() {
        dao.insert(new Appointment("Dr. Paulo", "t", "h", "Rua A, 10", "", daysFromToday(1), "10:00", "", childId));
        ListarConsultasActivity screen = start(ListarConsultasActivity.class, childId);
        ListView upcoming = list(fragment(screen, ExameListFragment.class), R.id.lviewe_exames_list);
        upcoming.getAdapter().getView(0, null, upcoming).findViewById(R.id.consulta_local).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The place text goes into a geo: URI as the q parameter exactly as typed, spaces and
        // comma included.
        assertEquals("geo:0,0?q=Rua A, 10", map.getData().toString());
    }

    @Test
    public void upFromANotificationReturnsHome() {
        // The notificacao extra marks a launch from a reminder notification.
        ListarConsultasActivity screen = start(ListarConsultasActivity.class,
                new Intent().putExtra("id_crianca", childId).putExtra("notificacao", true));
        // Up (android.R.id.home) then starts MainActivity with the same child id and finishes this
        // screen.
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(childId, home.getLongExtra("id_crianca", 0));
        assertTrue(screen.isFinishing());
    }
}
