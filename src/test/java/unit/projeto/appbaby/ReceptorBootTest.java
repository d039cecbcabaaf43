/*
 * Drives the app's broadcast receiver under Robolectric and checks what it schedules and posts. A
 * boot broadcast should arm one alarm per child for its next monthly anniversary and two per
 * upcoming appointment. The notification broadcast carries id_crianca, tipo and texto; it should
 * post a birthday or appointment notice and arm the child's next alarm. Alarms are compared as
 * requestCode@triggerTime strings from the shadow AlarmManager, and notifications are read from
 * the shadow NotificationManager.
 */
package unit.projeto.appbaby;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

import unit.projeto.appbaby.activities.ListarConsultasActivity;
import unit.projeto.appbaby.activities.MainActivity;
import unit.projeto.appbaby.dao.AppointmentDao;
import unit.projeto.appbaby.model.Appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;

@RunWith(RobolectricTestRunner.class)
public class ReceptorBootTest {

    /**
     * One hour in milliseconds, used to build reminder times from midnight.
     */
    private static final long HOUR = 3600000L;
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * The current moment moved back by whole months, keeping the time of day.
     */
    private static long monthsAgo(int months) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -months);
        return c.getTimeInMillis();
    }

    /**
     * Receivers run on the main looper, so idling it delivers the broadcast before the caller
     * asserts anything.
     */
    private void send(Intent intent) {
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    private void notifyChild(long childId, int type, String text) {
        send(new Intent("unit.projeto.appbaby.GERAR_NOTIFICACAO").putExtra("id_crianca", childId)
                .putExtra("tipo", type).putExtra("texto", text));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * The PendingIntent may hold several intents; the last one is the screen that the tap opens.
     */
    private static Intent tapped(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    /**
     * Flattens each scheduled alarm to requestCode@triggerAtMs, so expected values can be built
     * the same way and compared as strings.
     */
    private List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            alarms.add(shadowOf(alarm.operation).getRequestCode() + "@" + alarm.getTriggerAtMs());
        }
        return alarms;
    }

    /** The next monthly anniversary: the birth date plus whole months, at the given time of day. */
    private static long nextMonthly(long birth, int hour, int minute) {
        // Each try starts again from the birth date and adds the whole month count. This way
        // Calendar's end-of-month clamping (31 January plus one month gives the last day of
        // February) does not carry into later months. Example: for a child born 40 days ago,
        // months 0 and 1 lie in the past, and month 2, about 20 days ahead, is returned.
        Calendar c = Calendar.getInstance();
        for (int months = 0; ; months++) {
            c.setTimeInMillis(birth);
            c.add(Calendar.MONTH, months);
            c.set(Calendar.HOUR_OF_DAY, hour);
            c.set(Calendar.MINUTE, minute);
            if (c.getTimeInMillis() >= System.currentTimeMillis()) {
                return c.getTimeInMillis();
            }
        }
    }

    @Test
    public void bootArmsBirthdaysAndUpcomingAppointmentsAtTheSetTime() {
        // The reminder-time preference. Every alarm below falls at 07:30 rather than the 09:00
        // used when no time is saved.
        context.getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE).edit()
                .putString("horario", "07:30").commit();
        long birth = daysFromToday(-40);
        long childId = addChild(context, "Ana", birth);
        // An appointment four days ago must arm nothing; the size check below catches any extra
        // alarm.
        new AppointmentDao(context).insert(new Appointment("Dr", "t", "h", "e", "", daysFromToday(-4), "10:00", "", childId));
        List<String> expected = new ArrayList<>();
        expected.add(childId + "@" + nextMonthly(birth, 7, 30));
        // Ten upcoming appointments: each keeps both of its reminders.
        for (int i = 0; i < 10; i++) {
            long appointment = new AppointmentDao(context).insert(
                    new Appointment("Dr", "t", "h", "e", "", daysFromToday(4), "10:00", "", childId));
            // Request codes come from the appointment id: id*100+1 for 07:30 on the day before,
            // and id*100 for 07:30 on the day itself. For example, id 3 gives 301 and 300.
            expected.add(appointment * 100 + 1 + "@" + (daysFromToday(3) + 7 * HOUR + 30 * 60000));
            expected.add(appointment * 100 + "@" + (daysFromToday(4) + 7 * HOUR + 30 * 60000));
        }

        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> armed = alarms();
        assertEquals(expected.size(), armed.size());
        assertTrue(armed.containsAll(expected));
    }

    @Test
    public void aChildWhoseIdIsAnAppointmentsCodeKeepsBothAlarms() {
        // Example: if the first child and the appointment both get id 1, children up to id 100 are
        // added. Child 100 then shares request code 100 with the appointment's same-day alarm, and
        // all 100 birthday alarms plus the appointment's 2 must remain.
        long first = addChild(context, "Ana", daysFromToday(-40));
        long appointment = new AppointmentDao(context).insert(
                new Appointment("Dr", "t", "h", "e", "", daysFromToday(4), "10:00", "", first));
        // Children up to the id that is the request code of the appointment's same-day alarm.
        for (long id = first; id < appointment * 100; id++) {
            addChild(context, "Bia", daysFromToday(-40));
        }
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // One birthday alarm a child, and the appointment's two.
        assertEquals(appointment * 100 + 2, alarms().size());
    }

    @Test
    public void eachBirthdayAlarmIsTheNextMonthlyAnniversaryOfTheBirthDate() {
        // Born on each day of the last 400: across a new year and on the 29th to the 31st too.
        List<String> expected = new ArrayList<>();
        // Each child's expected alarm is its next anniversary at 09:00, the time used when no
        // preference is saved. The TreeSets compare both sides regardless of order.
        for (int day = 1; day <= 400; day++) {
            long birth = daysFromToday(-day);
            expected.add(addChild(context, "Ana", birth) + "@" + nextMonthly(birth, 9, 0));
        }
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(new TreeSet<>(expected), new TreeSet<>(alarms()));
    }

    @Test
    public void monthlyBirthdayIsPostedAndOpensTheHomeScreenOnTheChild() {
        long childId = addChild(context, "ana clara", monthsAgo(3));
        notifyChild(childId, 0, null);
        Notification posted = notifications().get(0);
        assertEquals("Hoje Ana faz 3 meses", text(posted));
        assertEquals(MainActivity.class.getName(), tapped(posted).getComponent().getClassName());
        assertEquals(childId, tapped(posted).getLongExtra("id_crianca", 0));
        // After posting, the receiver arms the child's next monthly alarm, so exactly one alarm
        // exists.
        assertEquals(1, alarms().size());
    }

    @Test
    public void afterTheFirstYearOnlyWholeYearsArePosted() {
        // At 13 months nothing is posted; at 24 months the whole-year text is posted.
        notifyChild(addChild(context, "Bia", monthsAgo(13)), 0, null);
        assertEquals(0, notifications().size());
        notifyChild(addChild(context, "Caio", monthsAgo(24)), 0, null);
        assertEquals("Hoje Caio faz 2 anos", text(notifications().get(0)));
    }

    @Test
    public void birthdaySwitchedOffPostsNothingButArmsTheNextMonth() {
        // With niver set to false, birthday notices are off, yet the child's next anniversary is
        // still armed.
        context.getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean("niver", false).commit();
        long birth = monthsAgo(2);
        long childId = addChild(context, "Ana", birth);
        notifyChild(childId, 0, null);
        assertEquals(0, notifications().size());
        assertEquals(childId + "@" + nextMonthly(birth, 9, 0), alarms().get(0));
    }

    @Test
    public void appointmentReminderPostsItsTextAndOpensTheAppointments() {
        long childId = addChild(context, "Ana", monthsAgo(2));
        // Type 1 posts the given text unchanged and opens the appointments list with the
        // notificacao extra set to true.
        notifyChild(childId, 1, "Amanhã Ana tem consulta.");
        Notification posted = notifications().get(0);
        assertEquals("Amanhã Ana tem consulta.", text(posted));
        assertEquals(ListarConsultasActivity.class.getName(), tapped(posted).getComponent().getClassName());
        assertTrue(tapped(posted).getBooleanExtra("notificacao", false));
    }

    @Test
    public void noChildOrAnUnknownTypePostsNothing() {
        // Neither a child id of 0 nor a type of 5 posts anything.
        notifyChild(0, 0, null);
        notifyChild(addChild(context, "Ana", monthsAgo(2)), 5, "x");
        assertEquals(0, notifications().size());
    }
}
