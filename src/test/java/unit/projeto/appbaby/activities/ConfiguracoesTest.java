/*
 * Checks the settings screen in Robolectric. The tests cover the notification switches, the
 * notification time and the night mode, which are kept in a private preferences file; the location
 * permission request; and backing up and restoring the database and pictures on external storage.
 * Values are saved when the screen stops, and a new instance reads them back. Backup and restore
 * results are read from toasts and from the files left on disk.
 */
package unit.projeto.appbaby.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.ChildDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;
import static unit.projeto.appbaby.Screens.start;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracoesTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The same preferences file the screen writes, read directly to see what was saved.
        prefs = context.getSharedPreferences("ConfiguracoesActivityPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void switchesAndTimeAreSavedOnStopAndReadBack() {
        ActivityController<ConfiguracoesActivity> controller = Robolectric.buildActivity(ConfiguracoesActivity.class).setup();
        ConfiguracoesActivity settings = controller.get();
        // With no saved preferences, the consultas switch starts checked.
        assertTrue(((SwitchCompat) settings.findViewById(R.id.consultas)).isChecked());
        ((SwitchCompat) settings.findViewById(R.id.niver)).setChecked(false);
        ((TextView) settings.findViewById(R.id.et_hora_notificacao)).setText("07:45 PM");
        ((SwitchCompat) settings.findViewById(R.id.switch_mode)).setChecked(true);
        // Nothing is written until the screen pauses and stops, so the checks come after this.
        controller.pause().stop();
        assertFalse(prefs.getBoolean("niver", true));
        // The time typed as 07:45 PM is stored in 24-hour form as 19:45.
        assertEquals("19:45", prefs.getString("horario", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, prefs.getInt("mode", 0));
        // Turning night mode on also changes the app-wide default mode, not only the stored value.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // A new screen instance must read every saved value back, including the time in its stored
        // 24-hour form.
        settings = start(ConfiguracoesActivity.class, new Intent());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.niver)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_mode)).isChecked());
        assertEquals("19:45", ((TextView) settings.findViewById(R.id.et_hora_notificacao)).getText().toString());
    }

    @Test
    public void automaticModeAsksForTheLocationPermission() {
        ConfiguracoesActivity settings = start(ConfiguracoesActivity.class, new Intent());
        ((SwitchCompat) settings.findViewById(R.id.switch_loc)).setChecked(true);
        // Turning automatic mode on asks for fine location first.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        settings.requestLocationPermission();
        // Mode 0 is stored once permission exists. The default of 1 in the read makes sure the 0
        // was actually written.
        assertEquals(0, prefs.getInt("mode", 1));
        assertEquals(context.getString(R.string.sucesso_permissao_geoloc), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backupAndRestoreCopyTheDatabaseAndThePictures() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        long ana = addChild(context, "Ana", daysFromToday(-40));
        File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // An empty picture file, so the backup of pictures is checked by existence, not size.
        new FileOutputStream(new File(pictures, "foto.jpg")).close();

        ConfiguracoesActivity settings = start(ConfiguracoesActivity.class, new Intent());
        settings.onClickPermissaoBackup(null);
        assertEquals(context.getString(R.string.sucesso_backup), ShadowToast.getTextOfLatestToast());
        // The backup folder lives under external storage, holding the database copy and an Imagens
        // folder of pictures.
        File backup = new File(Environment.getExternalStorageDirectory(), "AppBaby/Backup");
        assertTrue(new File(backup, "AppBaby.bd").length() > 0);
        assertTrue(new File(backup, "Imagens/foto.jpg").exists());

        // The child and the picture are removed, so only the restore can bring them back.
        new ChildDao(context).delete(ana);
        new File(pictures, "foto.jpg").delete();
        settings.onClickPermissaoRestore(null);
        assertEquals(context.getString(R.string.sucesso_restore), ShadowToast.getTextOfLatestToast());
        assertTrue(new ChildDao(context).exists(ana));
        assertTrue(new File(pictures, "foto.jpg").exists());
        // After a restore the screen starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void restoreWithoutABackupKeepsThePhotos() throws IOException {
        // Only read permission is granted, and no backup folder exists when the restore runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File photo = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "foto.jpg");
        photo.getParentFile().mkdirs();
        new FileOutputStream(photo).close();
        start(ConfiguracoesActivity.class, new Intent()).onClickPermissaoRestore(null);
        assertEquals(context.getString(R.string.err_msg_restore), ShadowToast.getTextOfLatestToast());
        // The failed restore leaves the existing photo in place.
        assertTrue(photo.exists());
    }
}
