/*
 * Covers the home screen and the child registration flow: first launch, registration with no
 * child, the backup offer, switching children, menu actions, editing, deleting and help. The intro
 * is skipped by writing primeiroAcesso=false into the "preferences" file before MainActivity
 * starts; a test that leaves it unset sees the intro instead. Children come from Screens.addChild
 * or ChildDao, and each test checks started intents, toasts, view contents, the DAOs or the
 * shadowed AlarmManager. Deleting a child is expected to take its medicines and birthday alarm
 * with it, and the home screen falls back to another child or to registration.
 */
package unit.projeto.appbaby.activities;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.AlarmScheduler;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.dao.MedicineDao;
import unit.projeto.appbaby.model.Child;
import unit.projeto.appbaby.model.Medicamento;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unit.projeto.appbaby.Screens.addChild;
import static unit.projeto.appbaby.Screens.daysFromToday;
import static unit.projeto.appbaby.Screens.confirm;
import static unit.projeto.appbaby.Screens.next;
import static unit.projeto.appbaby.Screens.pressMenu;
import static unit.projeto.appbaby.Screens.start;
import static unit.projeto.appbaby.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private void introSeen() {
        // commit() writes synchronously, so the flag is stored before the activity under test
        // reads it.
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().putBoolean("primeiroAcesso", false).commit();
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * A RoboMenuItem carrying only an id, which is all onOptionsItemSelected dispatches on here.
     */
    private static RoboMenuItem item(int id) {
        return new RoboMenuItem(id);
    }

    @Test
    public void firstLaunchShowsTheIntroWhoseButtonEndsIt() {
        // finish() in onCreate: Android then skips onStart and onResume.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        // Only create() has run, yet the activity is already finishing and has queued
        // IntroActivity.
        assertTrue(home.isFinishing());
        IntroActivity intro = next(home, IntroActivity.class);
        // The intro's finish button is taken as the second child of the content root layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        TextView finish = (TextView) root.getChildAt(1);
        assertEquals(intro.getString(R.string.intro_finish), finish.getText().toString());
        // Pressing it starts MainActivity and finishes the intro.
        finish.performClick();
        next(intro, MainActivity.class);
        assertTrue(intro.isFinishing());
    }

    @Test
    public void withoutAChildRegistrationOpensAndRequiresNameDateAndSex() {
        introSeen();
        // Starting home with no child queues registration with inicio=true.
        MainActivity home = start(MainActivity.class, new Intent());
        Intent registration = shadowOf(home).getNextStartedActivity();
        assertTrue(registration.getBooleanExtra("inicio", false));
        CadastrarCriancaActivity form = next(home, CadastrarCriancaActivity.class);
        // Saving the empty form sets errors on name, birth date and sex.
        pressMenu(form, R.id.action_salvar);
        assertEquals(form.getString(R.string.campo_obrigatorio_nome), ((TextInputLayout) form.findViewById(R.id.till_nome)).getError().toString());
        assertEquals(form.getString(R.string.campo_obrigatorio_data_nascimento),
                ((TextInputLayout) form.findViewById(R.id.till_data_nascimento)).getError().toString());
        assertEquals(form.getString(R.string.campo_obrigatorio_sexo), ((TextInputLayout) form.findViewById(R.id.till_sexo)).getError().toString());

        form.findViewById(R.id.editTextDataNascimento).performClick();
        assertTrue(ShadowDatePickerDialog.getLatestDialog() instanceof android.app.DatePickerDialog);
        // The birth date picker allows no date after now.
        assertTrue(((android.app.DatePickerDialog) ShadowDatePickerDialog.getLatestDialog()).getDatePicker().getMaxDate() <= System.currentTimeMillis());

        type(form, R.id.editTextNome, "Ana Souza");
        type(form, R.id.editTextDataNascimento, new AgeCalculator(form).formatDate(daysFromToday(-40)));
        // Sex is chosen by clicking the female card.
        form.findViewById(R.id.cardFeminino).performClick();
        pressMenu(form, R.id.action_salvar);
        long id = new ChildDao(context).findFirst().getId();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The first scheduled alarm's request code is the new child's id.
        assertEquals(id, shadowOf(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getScheduledAlarms().get(0).operation).getRequestCode());
    }

    @Test
    public void anExistingBackupIsOfferedFirst() throws Exception {
        // A file at AppBaby/Backup/AppBaby.bd on external storage counts as an existing backup.
        java.io.File backup = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "AppBaby/Backup/AppBaby.bd");
        backup.getParentFile().mkdirs();
        backup.createNewFile();
        CadastrarCriancaActivity form = start(CadastrarCriancaActivity.class, new Intent().putExtra("inicio", true));
        // Registration started with inicio offers the backup first; confirming opens settings with
        // the backup section hidden and the restore button shown.
        confirm();
        ConfiguracoesActivity settings = next(form, ConfiguracoesActivity.class);
        assertEquals(android.view.View.GONE, settings.findViewById(R.id.ll_backup).getVisibility());
        assertTrue(settings.findViewById(R.id.bt_restore).isShown());
    }

    @Test
    public void homeShowsTheChildAndSwitchesToAnother() {
        introSeen();
        long ana = addChild(context, "ana souza", daysFromToday(-40));
        long bia = addChild(context, "bia", daysFromToday(-800));
        // setup() runs the full lifecycle; the controller is kept so recreate() can rebuild the
        // activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("id_crianca", ana)).setup();
        MainActivity home = controller.get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The header shows the name with each word capitalised, the age from
        // AgeCalculator.getAgeText and the female drawable.
        assertEquals("Ana Souza", ((TextView) nav.getHeaderView(0).findViewById(R.id.drawer_name)).getText().toString());
        assertEquals(new AgeCalculator(context).getAgeText(ana, 0),
                ((TextView) nav.getHeaderView(0).findViewById(R.id.drawer_age)).getText().toString());
        assertEquals(R.drawable.child_f, shadowOf(((ImageView) nav.getHeaderView(0).findViewById(R.id.drawer_sexo)).getDrawable()).getCreatedFromResId());

        // Tapping the header shows the children in the drawer menu, where each child's item id is
        // its database id cast to int.
        nav.getHeaderView(0).findViewById(R.id.cabecalho_layout).performClick();
        Menu menu = nav.getMenu();
        assertTrue(menu.findItem((int) bia).isVisible());
        home.onNavigationItemSelected(menu.findItem((int) bia));
        // The toast uses the stored name as saved, followed by selected_f.
        assertEquals("bia " + home.getString(R.string.selected_f), ShadowToast.getTextOfLatestToast());

        // After recreation the header shows the chosen child, so the choice outlives the activity;
        // her name is expected as "Bia " with a trailing space.
        controller.recreate();
        home = controller.get();
        nav = home.findViewById(R.id.nav_view);
        assertEquals("Bia ", ((TextView) nav.getHeaderView(0).findViewById(R.id.drawer_name)).getText().toString());
        home.findViewById(R.id.card_vacinas).performClick();
        Intent vaccines = shadowOf(home).getNextStartedActivity();
        assertEquals(ListarVacinasActivity.class.getName(), vaccines.getComponent().getClassName());
        // The vaccines card passes the selected child's id.
        assertEquals(bia, vaccines.getLongExtra("id_crianca", 0));
    }

    @Test
    public void optionsShareTheAppAndOpenThePrivacyPolicyAndExitAsks() {
        introSeen();
        addChild(context, "Ana", daysFromToday(-40));
        MainActivity home = start(MainActivity.class, new Intent());
        // Share opens a chooser wrapping a plain-text ACTION_SEND.
        home.onOptionsItemSelected(item(R.id.multiItemShare));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        home.onOptionsItemSelected(item(R.id.multiItemHelp));
        // Help opens the privacy policy WebView on the raw HTML resource.
        PoliticaPrivacidadeActivity policy = next(home, PoliticaPrivacidadeActivity.class);
        assertEquals("file:///android_res/raw/politica_privacidade.html",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.politica_privacidade_text)).getLastLoadedUrl());

        // Exit asks first; home finishes only after confirm().
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_exit));
        confirm();
        assertTrue(home.isFinishing());
    }

    @Test
    public void editedChildIsUpdatedAndDeletingItFallsBackToAnother() {
        introSeen();
        // Inserted through ChildDao so every optional field has a known value to compare; a
        // medicine linked to her checks that deletion removes it too.
        long ana = new ChildDao(context).insert(new Child("Ana", "Feminino", daysFromToday(-40), "r", "resp", "end", "tel", "obs", "conv"));
        long bia = addChild(context, "Bia", daysFromToday(-800));
        new MedicineDao(context).insertMedicine(new Medicamento("Dipirona", 1, 0, 0, 6, daysFromToday(0), "08:00", "", ana));
        MainActivity home = start(MainActivity.class, ana);
        // The nav_camara item opens her registration form.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_camara));
        CadastrarCriancaActivity form = next(home, CadastrarCriancaActivity.class);
        int[] fields = {R.id.editTextNome, R.id.editTextRegistro, R.id.editTextResponsavel, R.id.editTextEndereco,
                R.id.editTextTelefone, R.id.editTextObservacoesCrianca, R.id.editTextConvenio};
        String[] values = {"Ana", "r", "resp", "end", "tel", "obs", "conv"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], text(form, fields[i]));
        }
        // The female card is painted colorFeminino to show the stored sex.
        assertEquals(context.getColor(R.color.colorFeminino),
                ((CardView) form.findViewById(R.id.cardFeminino)).getCardBackgroundColor().getDefaultColor());

        type(form, R.id.editTextTelefone, "9999");
        pressMenu(form, R.id.action_salvar);
        // The phone field's value is read back through getSus().
        assertEquals("9999", new ChildDao(context).findById(ana).getSus());

        form = start(CadastrarCriancaActivity.class, ana);
        // action_excluir asks first; after confirm the form closes, the child no longer exists and
        // her medicines are gone.
        pressMenu(form, R.id.action_excluir);
        confirm();
        assertTrue(form.isFinishing());
        assertTrue(!new ChildDao(context).exists(ana));
        assertEquals(0, new MedicineDao(context).getMedicinesByChild(ana).size());

        // Resuming home again falls back to the remaining child.
        home.onResume();
        assertEquals("Bia ", ((TextView) ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.drawer_name)).getText().toString());
    }

    @Test
    public void deletingAChildCancelsItsBirthdayAlarm() {
        long ana = addChild(context, "Ana", daysFromToday(-40));
        // A birthday alarm is armed explicitly so the deletion has one to cancel.
        new AlarmScheduler(context).scheduleBirthday(daysFromToday(-40), ana);
        pressMenu(start(CadastrarCriancaActivity.class, ana), R.id.action_excluir);
        confirm();
        assertEquals(0, shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void deletingTheLastChildFallsBackToRegistration() {
        introSeen();
        long ana = addChild(context, "Ana", daysFromToday(-40));
        MainActivity home = start(MainActivity.class, ana);
        // The child is removed straight through the DAO, without the screen's involvement.
        new ChildDao(context).delete(ana);
        // Drains the intent queued during start, so the next read returns only what onResume
        // starts.
        shadowOf(home).getNextStartedActivity();
        // With no child left, onResume opens registration with inicio=true and finishes home.
        home.onResume();
        Intent registration = shadowOf(home).getNextStartedActivity();
        assertEquals(CadastrarCriancaActivity.class.getName(), registration.getComponent().getClassName());
        assertTrue(registration.getBooleanExtra("inicio", false));
        assertTrue(home.isFinishing());
    }

    @Test
    public void helpShowsTheIntroAgain() {
        introSeen();
        addChild(context, "Ana", daysFromToday(-40));
        MainActivity home = start(MainActivity.class, new Intent());
        // nav_help starts IntroActivity again.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_help));
        assertEquals(IntroActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
