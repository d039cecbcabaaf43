/*
 * Schedules notification alarms with AlarmManager, all as broadcasts with action
 * unit.projeto.appbaby.GERAR_NOTIFICACAO, which ReceptorBoot turns into notifications. Birthday
 * alarms carry tipo 0 and fire at the next monthly anniversary of a child's birth date.
 * Appointment alarms carry tipo 1 and a ready text, and fire on the appointment day and the day
 * before. Every alarm takes its hour and minute from the "horario" preference, default 09:00.
 * scheduleIfNeeded schedules everything from the DAOs, and ReceptorBoot calls scheduleBirthday
 * again after each birthday alarm to set the following month.
 */
package unit.projeto.appbaby;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

import unit.projeto.appbaby.dao.AppointmentDao;
import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.model.Appointment;
import unit.projeto.appbaby.model.Child;

public class AlarmScheduler {

    private Context context;
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager)
                this.context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * For each upcoming appointment from the DAO, looks up the child's name and schedules both
     * reminders; times already past are skipped inside scheduleAppointment.
     */
    private void scheduleAppointments() {
        AppointmentDao appointmentDao = new AppointmentDao(context);
        List<Appointment> appointments = appointmentDao.findAllUpcoming();
        for (Appointment appointment : appointments) {
            scheduleAppointment(appointment.getDate(), appointment.getChildId(),
                    appointment.getId(), appointmentDao.getChildName(appointment.getChildId()));
        }
    }

    /**
     * Schedules one monthly alarm per child returned by listByBirthDate, each keyed by that
     * child's id.
     */
    private void scheduleBirthdays() {
        ChildDao childDao = new ChildDao(context);
        List<Child> children = childDao.listByBirthDate();
        for (Child child: children) {
            scheduleBirthday(child.getBirthDate(), child.getId());
        }
    }

    /**
     * With FLAG_NO_CREATE, getBroadcast returns null when no pending intent exists for request
     * code 0 and an intent matching this action; extras are ignored in that match. Only then is
     * every birthday and appointment scheduled.
     */
    void scheduleIfNeeded() {
        Intent notificationIntent =
                new Intent("unit.projeto.appbaby.GERAR_NOTIFICACAO");
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 0,
                notificationIntent, PendingIntent.FLAG_NO_CREATE);
        if (broadcast == null) {
            scheduleBirthdays();
            scheduleAppointments();
        }
    }

    public void scheduleBirthday(long birthDate, long childId) {


        Intent notificationIntent =
                new Intent("unit.projeto.appbaby.GERAR_NOTIFICACAO");
        notificationIntent.putExtra("id_crianca", childId);
        notificationIntent.putExtra("tipo", 0);
        // The request code is the child id. With flags 0, an existing pending intent for that code
        // and action is reused, so setting an alarm with it replaces the child's previous birthday
        // alarm instead of adding another.
        PendingIntent alarmIntent =
                PendingIntent.getBroadcast(context, (int)childId, notificationIntent, 0);
        Log.i("script", "request_code: " + childId );

        Calendar dtNotificacao = Calendar.getInstance();
        // Starts from the birth date at the configured time; if that moment is still ahead, the
        // loop below leaves it unchanged.
        dtNotificacao.setTimeInMillis(birthDate);

        // The "horario" setting must be digits as "H:mm", or parseInt throws.
        SharedPreferences prefs = context.getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE);
        String horario = prefs.getString("horario", "09:00");

        int hour = Integer.parseInt(horario.split(":")[0]);
        int minute = Integer.parseInt(horario.split(":")[1]);
        dtNotificacao.set(Calendar.HOUR_OF_DAY, hour);
        dtNotificacao.set(Calendar.MINUTE, minute);
        // The next future monthly anniversary: the birth date plus whole months, each counted
        // from the birth date itself. Born 31 August: 30 September, then 31 October at 09:00.
        int months = 0;
        while (dtNotificacao.getTimeInMillis()
                < Calendar.getInstance().getTimeInMillis()) {
            dtNotificacao.setTimeInMillis(birthDate);
            dtNotificacao.add(Calendar.MONTH, ++months);
            dtNotificacao.set(Calendar.HOUR_OF_DAY, hour);
            dtNotificacao.set(Calendar.MINUTE, minute);
        }



        // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                dtNotificacao.getTimeInMillis(), alarmIntent);
        Log.i("script", "horario: " + dtNotificacao.getTime() );

    }


    public void scheduleAppointment(long dataHoraMas,
                                       long childId, long appointmentId, String childName) {
        Calendar dtConsulta = Calendar.getInstance();

        // The appointment's own time of day is replaced by the preference time. An appointment
        // tomorrow at 14:00 with 09:00 set gives alarms tomorrow at 09:00 and today at 09:00, each
        // only if still ahead of now.
        dtConsulta.setTimeInMillis(dataHoraMas);
        SharedPreferences prefs = context.getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE);
        String horario = prefs.getString("horario", "09:00");
        int hour = Integer.parseInt(horario.split(":")[0]);
        int minute = Integer.parseInt(horario.split(":")[1]);
        dtConsulta.set(Calendar.HOUR_OF_DAY, hour);
        dtConsulta.set(Calendar.MINUTE, minute);

        // The same-day reminder is set only while its time is still ahead; the day-before check
        // below runs independently of this one.
        if (dtConsulta.getTimeInMillis() >
                Calendar.getInstance().getTimeInMillis()) {
            String title = String.format("Hoje %s tem consulta.",
                    childName);
            Intent notificationIntent =
                    new Intent("unit.projeto.appbaby.GERAR_NOTIFICACAO");
            notificationIntent.putExtra("id_crianca", childId);
            notificationIntent.putExtra("tipo", 1);
            notificationIntent.putExtra("texto", title);
            // The package sets appointment alarms apart from birthday alarms, whose request code is
            // a child id, so a child id equal to a code here replaces neither.
            notificationIntent.setPackage(context.getPackageName());
            // The cast applies before the multiply, so the code is computed in int. Codes differ
            // per alarm: id 7 gives 700 here and 701 for the day before, so no two appointments
            // share one.
            PendingIntent alarmIntent =
                    PendingIntent.getBroadcast(context, (int)appointmentId*100,
                            notificationIntent, 0);
            Log.i("script", "request_code: " + appointmentId * 100 );

            this.alarmManager.set(AlarmManager.RTC_WAKEUP, dtConsulta.getTimeInMillis(),
                    alarmIntent);
            Log.i("script", "horario_notif_consulta_hj: " + dtConsulta.getTime());

        }

        // Stepping back one day keeps the adjusted hour and minute, so the day-before reminder
        // fires at the same time on the previous day.
        dtConsulta.add(Calendar.DAY_OF_MONTH, -1);
        if (dtConsulta.getTimeInMillis() >
                Calendar.getInstance().getTimeInMillis()) {
            String title = String.format("Amanhã %s tem consulta.",
                   childName);
            Intent notificationIntent =
                    new Intent("unit.projeto.appbaby.GERAR_NOTIFICACAO");
            notificationIntent.putExtra("id_crianca", childId);
            notificationIntent.putExtra("tipo", 1);
            notificationIntent.putExtra("texto", title);
            notificationIntent.setPackage(context.getPackageName());
            PendingIntent alarmIntent =
                    PendingIntent.getBroadcast(context, (int)appointmentId*100 + 1,
                            notificationIntent, 0);

            Log.i("script", "request_code: " + (appointmentId * 100 + 1));

            this.alarmManager.set(AlarmManager.RTC_WAKEUP, dtConsulta.getTimeInMillis(), alarmIntent);
            Log.i("script", "horario_notif_consulta_amanha: " + dtConsulta.getTime());


        }
    }
}
