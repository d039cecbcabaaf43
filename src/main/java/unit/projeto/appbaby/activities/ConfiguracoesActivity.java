/*
 * Settings screen for the notification switches and time, the day/night theme mode, and backup and
 * restore. Backup and restore copy the AppBaby database and its .jpg photos to and from a fixed
 * AppBaby/Backup folder on external storage. onCreate loads the ConfiguracoesActivityPreferences
 * store into the widgets, and onStop writes the widget states back together with modo. Backup,
 * restore and location each first ask for a permission, under request codes 0, 1 and 2. When that
 * permission is granted, onRequestPermissionsResult calls the matching request method again, which
 * now finds the grant and does the work. recreateActivity relaunches the app in automatic theme
 * mode and reopens this screen.
 */
package unit.projeto.appbaby.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;

public class ConfiguracoesActivity extends AppCompatActivity {

    private SwitchCompat birthdaySwitch;
    private SwitchCompat vaccinesSwitch;
    private SwitchCompat medicinesSwitch;
    private SwitchCompat appointmentsSwitch;
    private SwitchCompat locationSwitch;
    /**
     * App-specific pictures folder with a trailing slash; it is the photo source for a backup and
     * the target for a restore.
     */
    private String pictureDir;
    /**
     * Shared external folder AppBaby/Backup/Imagens/ that holds the backed-up photos.
     */
    private String backupImagesDir;
    private EditText timeField;

    /**
     * Loaded from prefs in onCreate to set the switches and read again in onStop. The values
     * onStop saves come from the switches, not from these fields.
     */
    private boolean notifyBirthday;
    private boolean notifyVaccines;
    private boolean notifyMedicines;
    private boolean notifyAppointments;

    private AgeCalculator fieldMasker;

    private SharedPreferences prefs;

    /**
     * Theme mode saved under the "mode" key in onStop; recreateActivity sets it to
     * MODE_NIGHT_AUTO.
     */
    int modo;
    /**
     * Survives recreation through onSaveInstanceState and is passed to the relaunched app by
     * restartApp.
     */
    private long childId;
    /**
     * Registered in onCreate and unregistered in onDestroy; it receives this activity when it is
     * built.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new PreferenceChangeListener(this);

    /**
     * Copies the whole file in one transferFrom call, starting at position 0 and covering
     * origCanal.size() bytes; opening the output stream creates or truncates the destination. An
     * IOException raised during the copy is printed, while one raised when closing a channel
     * propagates to the caller.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        FileChannel origCanal = null;
        FileChannel destnCanal = null;
        try {
            origCanal = new FileInputStream(sourceFile).getChannel();
            destnCanal = new FileOutputStream(destFile).getChannel();
            destnCanal.transferFrom(origCanal, 0, origCanal.size());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each channel is null only if its stream never opened, so the checks close exactly
            // the channels that were created.
            if (origCanal != null)
                origCanal.close();
            if (destnCanal != null)
                destnCanal.close();
        }
    }

    /**
     * Copies every .jpg file found directly in imagePathSource into imagePathDestination under the
     * same name, skipping subfolders and other files. The Backup/Imagens folder is created first
     * whichever way the copy runs. If the source folder is missing, listFiles yields null and the
     * loop throws, which both backupDatabase and restoreDatabase catch as a failure.
     */
    public void copyImages(String imagePathSource, String imagePathDestination) throws IOException {
        File extSotrageDir = Environment.getExternalStorageDirectory();
        File root = new File(extSotrageDir, "AppBaby" + File.separator + "Backup" + File.separator + "Imagens");
        if (!root.exists()) {
            root.mkdirs();
        }

        File source = new File(imagePathSource);
        File destination = new File(imagePathDestination);

        for (File file : source.listFiles()) {
            if (file.isFile() && file.getName().endsWith(".jpg")) {
                File destFile = new File(destination.getAbsolutePath() + "/" + file.getName());
                copyFile(file, destFile);
            }
        }
    }

    /**
     * Deletes the .jpg files in each folder that is non-null and exists. Callers pass null for the
     * side they keep: a backup clears only backupImagesDir, and a restore clears only pictureDir.
     */
    public void deleteImages(String source, String destination){
        if(destination != null) {
            File f = new File(destination);
            if (f.exists()){
                for (File file : f.listFiles()) {
                    if ( file.isFile() && file.getName().endsWith(".jpg")) {
                        file.delete();
                    }
                }
            }
        }

        if(source != null) {
            File f = new File(source);
            if (f.exists()){
                for (File file : f.listFiles()) {
                    if (file.isFile() && file.getName().endsWith(".jpg")) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Sets the app to MODE_NIGHT_AUTO and records it in modo before calling onStop directly, so
     * the new mode and the switch states are saved before the app is relaunched. After that it
     * finishes this screen and opens a fresh copy of it.
     */
    public void recreateActivity() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
        modo = AppCompatDelegate.MODE_NIGHT_AUTO;
        onStop();
        finish();
        restartApp();
        Intent intent = new Intent(this, ConfiguracoesActivity.class);
        startActivity(intent);
    }

    /**
     * Copies the database file named AppBaby to AppBaby/Backup/AppBaby.bd, then replaces the
     * backup photos with the current ones. Nothing happens when the storage root is not writable.
     * Any exception, including one from the photo copy after the database copy has succeeded, ends
     * in the error toast.
     */
    public void backupDatabase() throws IOException {
        try {
            File diretorioSd = Environment.getExternalStorageDirectory();
            if (diretorioSd.canWrite()) {
                File dir = new File(diretorioSd, "AppBaby" + File.separator + "Backup");
                if (!dir.exists())
                    dir.mkdirs();
                File atual = getDatabasePath("AppBaby");
                File backup = new File(diretorioSd,
                        "/AppBaby/Backup/AppBaby.bd");
                FileChannel src = new FileInputStream(atual).getChannel();
                FileChannel dst = new FileOutputStream(backup).getChannel();
                dst.transferFrom(src, 0, src.size());
                src.close();
                dst.close();
                // The backup photos are replaced only once the database was backed up.
                deleteImages(null, backupImagesDir);
                copyImages(pictureDir, backupImagesDir);
                Toast.makeText(getApplicationContext(), R.string.sucesso_backup, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), R.string.err_msg_backup, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Request code 0 marks a backup; once it is granted, onRequestPermissionsResult calls this
     * method again, which then runs backupDatabase.
     */
    public void requestBackupPermission() throws IOException {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        } else {
            backupDatabase();
        }
    }

    public void onClickPermissaoBackup(View view) throws IOException {
        requestBackupPermission();
    }

    public void onClickPermissaoRestore(View view) throws IOException {
        requestRestorePermission();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        // An id saved by an earlier instance takes precedence; the intent extra is read only when
        // no id was saved or the saved id was 0.
        if (savedInstanceState != null) {
            childId = savedInstanceState.getLong("id_crianca", 0);
        }
        if (childId == 0) {
            childId = getIntent().getLongExtra("id_crianca", 0);
        }
        // Opened from the first registration to restore a backup: only the backup is hidden.
        if(getIntent().getBooleanExtra("inicio", false)) {
            ((LinearLayout) findViewById(R.id.ll_backup)).setVisibility(View.GONE);
        }


        pictureDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/";
        backupImagesDir = Environment.getExternalStorageDirectory() + "/AppBaby/Backup/Imagens/";

        birthdaySwitch = (SwitchCompat) findViewById(R.id.niver);
        vaccinesSwitch = (SwitchCompat) findViewById(R.id.vacinas);
        medicinesSwitch = (SwitchCompat) findViewById(R.id.medicamentos);
        appointmentsSwitch = (SwitchCompat) findViewById(R.id.consultas);
        timeField = (EditText) findViewById(R.id.et_hora_notificacao);
        locationSwitch = (SwitchCompat) findViewById(R.id.switch_loc);
        SwitchCompat mode = (SwitchCompat) findViewById(R.id.switch_mode);

        fieldMasker = new AgeCalculator(this);
        fieldMasker.setupTimePicker(timeField);

        prefs = getSharedPreferences("ConfiguracoesActivityPreferences", MODE_PRIVATE);

        // The defaults turn every notification on, take the time from hr_notify_dft and use
        // MODE_NIGHT_NO as the theme.
        notifyBirthday = prefs.getBoolean("niver", true);
        notifyVaccines = prefs.getBoolean("vacinas", true);
        notifyMedicines = prefs.getBoolean("medicamentos", true);
        notifyAppointments = prefs.getBoolean("consultas", true);
        String notify_time = prefs.getString("horario", getString(R.string.hr_notify_dft));
        modo = prefs.getInt("mode", AppCompatDelegate.MODE_NIGHT_NO);

        prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        birthdaySwitch.setChecked(notifyBirthday);
        vaccinesSwitch.setChecked(notifyVaccines);
        medicinesSwitch.setChecked(notifyMedicines);
        appointmentsSwitch.setChecked(notifyAppointments);
        timeField.setText(notify_time);

        // 0: modo automático pela localização, 1: modo claro, 2: modo escuro
        switch (modo) {
            case AppCompatDelegate.MODE_NIGHT_AUTO:
                locationSwitch.setChecked(true);
                // In automatic mode the manual dark switch is disabled, and its checked state is
                // left as the layout set it.
                mode.setEnabled(false);
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                locationSwitch.setChecked(false);
                mode.setChecked(false);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                locationSwitch.setChecked(false);
                mode.setChecked(true);
                break;
        }

        // The listeners are attached after the initial setChecked calls, so loading the saved
        // state does not trigger them.
        locationSwitch.setOnCheckedChangeListener(new LocationSwitchListener(this));
        mode.setOnCheckedChangeListener(new ModeSwitchListener(this));
    }

    @Override
    protected void onDestroy() {
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0: {
                // Calling the request method again now finds the permission and runs the backup.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        requestBackupPermission();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    Toast.makeText(getApplicationContext(), R.string.err_msg_backup, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 1: {
                // Calling the request method again now finds the permission and runs the restore.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        requestRestorePermission();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    Toast.makeText(getApplicationContext(), R.string.err_perm_restore_backup, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 2: {
                // requestLocationPermission now finds the permission and calls recreateActivity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                    Toast.makeText(getApplicationContext(),
                            R.string.sucesso_permissao_geoloc, Toast.LENGTH_LONG).show();
                } else {
                    // After a denial, a false result here follows a "don't ask again" choice, and
                    // the screen still switches to automatic mode. When the result is true, the
                    // location switch is unchecked instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        Toast.makeText(getApplicationContext(), R.string.abort_sucesso_permissao_geoloc, Toast.LENGTH_LONG).show();
                        recreateActivity();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.err_perm_geo, Toast.LENGTH_LONG).show();
                        locationSwitch.setChecked(false);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only a positive id is saved, so onCreate otherwise falls back to the intent extra.
        if (childId > 0)
            outState.putLong("id_crianca", childId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The saved values come from the widgets. The time passes through
        // fieldMasker.normalizeTime before saving, and apply writes the changes asynchronously.
        notifyBirthday = prefs.getBoolean("niver", true);
        notifyVaccines = prefs.getBoolean("vacinas", true);
        notifyMedicines = prefs.getBoolean("medicamentos", true);
        notifyAppointments = prefs.getBoolean("consultas", true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("niver", birthdaySwitch.isChecked());
        editor.putBoolean("vacinas", vaccinesSwitch.isChecked());
        editor.putBoolean("medicamentos", medicinesSwitch.isChecked());
        editor.putBoolean("consultas", appointmentsSwitch.isChecked());
        editor.putString("horario", fieldMasker.normalizeTime(timeField.getText().toString()));
        editor.putInt("mode", modo);
        editor.apply();
    }

    /**
     * Uses request code 2; when the permission is already granted, it switches to automatic mode
     * at once.
     */
    public void requestLocationPermission() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 2);
        } else {
            recreateActivity();
            Toast.makeText(getApplicationContext(),
                    R.string.sucesso_permissao_geoloc, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses request code 1; when the permission is already granted, it runs restoreDatabase at
     * once.
     */
    public void requestRestorePermission() throws IOException {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            restoreDatabase();
        }
    }

    /**
     * Starts the app's launcher activity in a new task and passes childId in the id_crianca extra.
     */
    public void restartApp() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("id_crianca", childId);
        startActivity(i);
    }

    /**
     * Overwrites the live database file with AppBaby/Backup/AppBaby.bd, then replaces the app's
     * .jpg photos with those from the backup folder. It needs the storage root to be writable. A
     * missing backup file shows err_msg_restore and leaves everything unchanged.
     */
    public void restoreDatabase() throws IOException {
        try {
            File sd = Environment.getExternalStorageDirectory();

            if (sd.canWrite()) {
                File currentDB = getDatabasePath("AppBaby");
                File backupDB = new File(sd, "/AppBaby/Backup/AppBaby.bd");
                if (!backupDB.exists())
                    Toast.makeText(getApplicationContext(), R.string.err_msg_restore, Toast.LENGTH_LONG).show();
                else {
                    FileChannel src = new FileInputStream(backupDB).getChannel();
                    FileChannel dst = new FileOutputStream(currentDB).getChannel();
                    dst.transferFrom(src, 0, src.size());
                    src.close();
                    dst.close();
                    // The photos are replaced only once the database was restored.
                    deleteImages(pictureDir, null);
                    copyImages(backupImagesDir, pictureDir);
                    Toast.makeText(getApplicationContext(), R.string.sucesso_restore, Toast.LENGTH_LONG).show();
                    // After a restore, opens MainActivity with a child id of 0 and closes this
                    // screen.
                    Intent it = new Intent(this, MainActivity.class);
                    it.putExtra("id_crianca", (int) 0);
                    startActivity(it);
                    finish();
                }
            }
        } catch (Exception e) {
            // Any failure during the database or photo copy shows this toast, and the screen stays
            // open.
            Toast.makeText(getApplicationContext(), R.string.err_perm_restore_backup, Toast.LENGTH_LONG).show();
        }
    }
}
