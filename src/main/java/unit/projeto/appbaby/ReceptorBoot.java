/*
 * Handles two broadcasts: device boot, which schedules all alarms through AlarmScheduler when
 * needed, and the GERAR_NOTIFICACAO alarms, which it turns into notifications. A notification
 * alarm without a child id is dropped. Tipo 0 shows a birthday message and then sets the next
 * monthly alarm, tipo 1 shows the appointment text carried in the alarm, and any other tipo does
 * nothing. The "niver" and "consultas" preferences, both on by default, can silence each kind.
 * Every notification is posted under the same id, so a new one replaces the one still shown.
 */
package unit.projeto.appbaby;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.Locale;

import unit.projeto.appbaby.activities.ListarConsultasActivity;
import unit.projeto.appbaby.activities.MainActivity;
import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.model.Child;

public class ReceptorBoot extends BroadcastReceiver {

    private void notifyBirthday(final Context context, long childId) {
        ChildDao childDao = new ChildDao(context);
        AgeCalculator ageCalculator = new AgeCalculator(context);
        Child child = childDao.findById(childId);

        // Keeps only the first word of the name and upper-cases its first character for the title.
        String nome = child.getName().split(" ")[0];
        final String nomeCap =
                nome.replaceFirst(nome.substring(0, 1), nome.substring(0, 1).toUpperCase());

        String age = ageCalculator.getAgeText(childId, 0);
        float months = ageCalculator.getAgeInMonths(childId, 0);
        String title = String.format(Locale.getDefault(), "Hoje %s faz %s", nomeCap, age);
        AlarmScheduler alarmScheduler = new AlarmScheduler(context);


        // Notifies every month during the first year and then only on whole years: ages of 5, 11,
        // 12 and 24 months notify, but 13 does not.
        if (months < 12 || months % 12 == 0) {


            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra("id_crianca", child.getId());

            final SharedPreferences prefs = context.getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE);
            Boolean temNiver = prefs.getBoolean("niver", true);
            if(temNiver){
                showNotification(context, title, resultIntent);
            }


        }
        // Rescheduled whether or not a notification was shown, so the chain of monthly alarms
        // keeps going.
        alarmScheduler.scheduleBirthday(child.getBirthDate(), childId);
    }

    private void notifyAppointment(final Context context, long childId, String title) {
        Intent resultIntent = new Intent(context, ListarConsultasActivity.class);
        resultIntent.putExtra("id_crianca", childId);
        resultIntent.putExtra("notificacao", true);

        final SharedPreferences prefs = context.getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE);
        Boolean temConsultas = prefs.getBoolean("consultas", true);
        if(temConsultas){
           showNotification(context, title, resultIntent);
        }
    }

    private void showNotification(Context context, String title, Intent resultIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notificacao);
        builder.setContentTitle("AppBaby");
        builder.setContentText(title);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Tapping opens the target activity with MainActivity's parent chain behind it for back
        // navigation.
        builder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT));
        // The pattern alternates wait and vibrate durations in milliseconds: wait 150, vibrate
        // 300, wait 150, vibrate 600.
        builder.setVibrate(new long[]{150, 300, 150, 600});
        builder.setLights(Color.GREEN, 3000, 3000);
        Uri som = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(som);

        Notification notification;


        notification = builder.build();


        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager i =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 makes each notification replace the previous one posted here.
        i.notify(1, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("script", action);

        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {

            AlarmScheduler alarmScheduler = new AlarmScheduler(context);
            alarmScheduler.scheduleIfNeeded();

        } else if ("unit.projeto.appbaby.GERAR_NOTIFICACAO".equals(action)) {

            // A missing id reads as 0 and a missing tipo as -1, and each leads to no action.
            long childId = intent.getLongExtra("id_crianca", 0);
            int tipo = intent.getIntExtra("tipo", -1);

            if (childId == 0) {
                return;
            }

            switch(tipo) {
                case 0: // birthday
                    notifyBirthday(context, childId);
                    break;
                case 1: // appointment
                    String titulo = intent.getStringExtra("texto");
                    notifyAppointment(context, childId, titulo);
                    break;

            }
        }
    }
}
