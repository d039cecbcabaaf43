/*
 * Runs two feeding timers, left and right, each tied to a chosen child, and saves each side that
 * reached a minute as a feeding record. A press on a side button goes through action_fab, which
 * picks the child (directly when one child exists, through a dialog otherwise). enableTimer and
 * disableTimer then switch the running flag, the icon and the chronometer. Stopping a side
 * captures its elapsed time and wall-clock stop time, and onSaveInstanceState and onCreate carry
 * these across recreation. Saving happens directly only when neither side runs; otherwise, and
 * when leaving with recorded time, a confirmation dialog is shown first.
 */
package unit.projeto.appbaby.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;

import unit.projeto.appbaby.AgeCalculator;
import unit.projeto.appbaby.R;
import unit.projeto.appbaby.dao.ChildDao;
import unit.projeto.appbaby.dao.FeedingDao;
import unit.projeto.appbaby.model.Alimentacao;

/**
 * CronometroActivity - Timer for feeding sessions.
 * Handles left and right chronometers with session tracking.
 */
public class CronometroActivity extends AppCompatActivity {

    // Timer state (static)
    static long elapsedLeft;
    /**
     * Elapsed milliseconds per side, written by stopChronometer and read by startChronometer and
     * saveSession. These fields are static, so they belong to the class rather than to one screen,
     * and onCreate zeroes them before any saved state is restored. A value of 0 means the side has
     * not yet been stopped, which action_fab uses to decide whether to ask for a child.
     */
    static long elapsedRight;
    /**
     * Running flags per side, set by enableTimer and cleared by disableTimer; action_fab,
     * action_reset, acaoSalvar and confirmExit all branch on them.
     */
    static boolean runningRight;
    static boolean runningLeft;

    // Chronometers
    Chronometer chronoRight;
    Chronometer chronoLeft;

    // Action buttons
    FloatingActionButton fabLeft;
    FloatingActionButton fabRight;

    // Progress bars
    ProgressBar progressLeft;
    ProgressBar progressRight;

    // Notes field
    private EditText notes;

    /**
     * Child id from the "id_crianca" extra (0 when absent); used as the selected child for both
     * sides when exactly one child exists.
     */
    private long childId;
    /**
     * Read once in onCreate; enableTimer lets both sides run together only when this is greater
     * than 1.
     */
    private int childCount;
    private AgeCalculator keyboardHelper;
    private FeedingDao repository;
    private ChildDao childRepository;
    /**
     * Wall-clock milliseconds at each side's last stop; saveSession stores them and formats them
     * as the HH:mm time of the record.
     */
    private long stopTimeLeft;
    private long stopTimeRight;
    /**
     * Child id assigned to each side, set by action_fab when only one child exists or by
     * storeSelection after a pick.
     */
    private long selectedLeft;
    private long selectedRight;

    /* ========== Timer Helpers ========== */

    void enableTimer(View v) {
        FloatingActionButton fab = (FloatingActionButton) v;

        // Any tag other than "left" is treated as the right side. With one child, only one side
        // may run: if right is running, a left press shows the toast and returns before the icon
        // or chronometer change.
        if (fab.getTag().equals("left")) {
            // Block if single child and right side is running
            if (childCount > 1 || !runningRight) {
                runningLeft = true;
            } else {
                Toast.makeText(this, R.string.msg_encerrar_outra_crianca, Toast.LENGTH_LONG).show();
                return;
            }
        } else {
            // Block if single child and left side is running
            if (childCount > 1 || !runningLeft) {
                runningRight = true;
            } else {
                Toast.makeText(this, R.string.msg_encerrar_outra_crianca, Toast.LENGTH_LONG).show();
                return;
            }
        }

        // The chronometer resumes from the stored elapsed time, so a paused side continues rather
        // than restarting at zero.
        fab.setImageResource(R.drawable.ic_media_pause);
        startChronometer(fab.getTag().toString());
    }

    /**
     * Turns the picked display name into a child id through findIdByName and stores it for the
     * given side.
     */
    void storeSelection(CharSequence choice, String side) {
        if (side.equals("left")) {
            selectedLeft = childRepository.findIdByName(choice);
        } else {
            selectedRight = childRepository.findIdByName(choice);
        }
    }

    /**
     * Pausing keeps the elapsed time: stopChronometer records it, so a later enableTimer continues
     * from it.
     */
    private void disableTimer(View v) {
        FloatingActionButton fab = (FloatingActionButton) v;

        if (fab.getTag().equals("left")) {
            runningLeft = false;
        } else {
            runningRight = false;
        }

        fab.setImageResource(R.drawable.ic_media_play);
        stopChronometer(fab.getTag().toString());
    }

    private void showSelectionDialog(View v) {
        // While one side is running, its child is passed to listOtherNames so the list offered for
        // the other side is built without it. The left side is checked first.
        long ignoreId = 0;
        if (runningLeft) ignoreId = selectedLeft;
        else if (runningRight) ignoreId = selectedRight;

        final CharSequence[] childNames = childRepository.listOtherNames(ignoreId);

        DialogInterface.OnClickListener pickListener = new SelectionItemListener(this, childNames, v);

        new AlertDialog.Builder(this)
                .setTitle(R.string.label_lado)
                .setItems(childNames, pickListener)
                .setNegativeButton(2131755060, null)
                .show();
    }

    public void stopChronometer(String side) {
        if (side.equals("left")) {
            // Elapsed is now minus the chronometer base; for example, a base set 90,000 ms before
            // now gives 90,000, which saveSession stores as 1 minute.
            stopTimeLeft = System.currentTimeMillis();
            elapsedLeft = SystemClock.elapsedRealtime() - chronoLeft.getBase();
            chronoLeft.stop();
        } else {
            stopTimeRight = System.currentTimeMillis();
            elapsedRight = SystemClock.elapsedRealtime() - chronoRight.getBase();
            chronoRight.stop();
        }
    }

    /* ========== Action Buttons ========== */

    public void acaoSalvar(MenuItem v) {
        // Close keyboard and clear focus
        keyboardHelper.hideKeyboard(this);
        final View focusedView = this.getCurrentFocus();
        if (focusedView != null) focusedView.clearFocus();

        // Saves directly only when both sides are stopped; otherwise the OK button of the dialog
        // is handled by SaveConfirmListener.
        if (!runningLeft && !runningRight) {
            saveSession();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.titulo_encerrar_sessao)
                    .setMessage(R.string.msg_ambos_em_andamento)
                    .setPositiveButton(R.string.msg_ok, new SaveConfirmListener(this))
                    .setNegativeButton(R.string.msg_cancelar, null)
                    .show();
        }
    }

    public void action_fab(View v) {
        // Close keyboard and clear focus
        keyboardHelper.hideKeyboard(this);
        final View focusedView = this.getCurrentFocus();
        if (focusedView != null) focusedView.clearFocus();

        // Queried on every press, unlike childCount, which is read once in onCreate.
        long totalChildren = childRepository.countChildren();

        // A running side is paused. A stopped side starts with childId when the count is exactly
        // 1. With any other count, a side that has never been stopped opens the child dialog and
        // returns without starting. A side with time already recorded resumes with the child it
        // had before.
        if (v.getTag().equals("left")) {
            if (runningLeft) {
                disableTimer(v);
            } else {
                if (totalChildren == 1) {
                    selectedLeft = childId;
                } else if (elapsedLeft == 0) {
                    showSelectionDialog(v);
                    return;
                }
                enableTimer(v);
            }
        } else {
            if (runningRight) {
                disableTimer(v);
            } else {
                if (totalChildren == 1) {
                    selectedRight = childId;
                } else if (elapsedRight == 0) {
                    showSelectionDialog(v);
                    return;
                }
                enableTimer(v);
            }
        }
    }

    public void action_reset(View v) {
        // && binds tighter than ||, so each tag is paired with its own side's state. A side that
        // is stopped with no recorded time gets no dialog at all.
        if (v.getTag().equals("left") && (runningLeft || elapsedLeft != 0) ||
                v.getTag().equals("right") && (runningRight || elapsedRight != 0)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.label_reiniciar_cronometro)
                    .setMessage(R.string.msg_dados_reiniciados)
                    .setPositiveButton(R.string.msg_ok, new ResetConfirmListener(this, v))
                    .setNegativeButton(R.string.msg_cancelar, null)
                    .show();
        }
    }

    /* ========== Chronometer ========== */

    public void startChronometer(String side) {
        if (side.equals("left")) {
            // Setting the base to now minus elapsed makes the display continue from the recorded
            // time; for example, 30,000 ms elapsed shows 00:30 and keeps counting from there.
            chronoLeft.setBase(SystemClock.elapsedRealtime() - elapsedLeft);
            chronoLeft.start();
        } else {
            chronoRight.setBase(SystemClock.elapsedRealtime() - elapsedRight);
            chronoRight.start();
        }
    }

    /* ========== Lifecycle ========== */

    @Override
    public void onBackPressed() {
        // Clear focus
        final View focusedView = this.getCurrentFocus();
        if (focusedView != null) focusedView.clearFocus();
        // Back goes through the same discard confirmation as the Up button.
        confirmExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cronometro);

        // Reset state on fresh creation
        elapsedLeft = 0;
        elapsedRight = 0;

        // Load views
        chronoLeft = findViewById(R.id.chronoLeft);
        chronoRight = findViewById(R.id.chronoRight);
        fabLeft = findViewById(R.id.btnLeft);
        fabRight = findViewById(R.id.btnRight);
        progressLeft = findViewById(R.id.progressLeft);
        progressRight = findViewById(R.id.progressRight);
        notes = findViewById(R.id.edit_a_observacao);
        progressLeft.setProgress(0);
        progressRight.setProgress(0);

        // Get child ID from intent
        childId = getIntent().getLongExtra("id_crianca", 0);

        // Initialize dependencies
        repository = new FeedingDao(this);
        childRepository = new ChildDao(this);
        keyboardHelper = new AgeCalculator(this);
        // Counted once here; action_fab queries the count again on each press.
        childCount = (int) childRepository.countChildren();

        // Setup chronometer tick listeners
        chronoLeft.setOnChronometerTickListener(new LeftTickListener(this));
        chronoRight.setOnChronometerTickListener(new RightTickListener(this));

        // Restore state if recreating activity
        if (savedInstanceState != null) {
            // Keys match those written in onSaveInstanceState.
            runningLeft = savedInstanceState.getBoolean("runL");
            runningRight = savedInstanceState.getBoolean("runR");
            elapsedLeft = savedInstanceState.getLong("timeL");
            elapsedRight = savedInstanceState.getLong("timeR");
            stopTimeLeft = savedInstanceState.getLong("startL");
            stopTimeRight = savedInstanceState.getLong("startR");
            selectedLeft = savedInstanceState.getLong("childL");
            selectedRight = savedInstanceState.getLong("childR");

            if (runningLeft) {
                fabLeft.setImageResource(R.drawable.ic_media_pause);
                // For a running side the saved value is the chronometer base, not a duration.
                // Because elapsedRealtime keeps counting across recreation, reusing the base keeps
                // the display going. elapsedLeft holds that base until stopChronometer recomputes
                // it.
                chronoLeft.setBase(elapsedLeft);
                chronoLeft.start();
            } else {
                // A stopped side rebuilds its base from the saved duration so the display shows
                // the held time.
                chronoLeft.setBase(SystemClock.elapsedRealtime() - elapsedLeft);
            }

            if (runningRight) {
                fabRight.setImageResource(R.drawable.ic_media_pause);
                chronoRight.setBase(elapsedRight);
                chronoRight.start();
            } else {
                chronoRight.setBase(SystemClock.elapsedRealtime() - elapsedRight);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cronometro, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Both DAOs are closed when the screen is destroyed; the null checks cover a destroy
        // before onCreate assigned them.
        if (repository != null) repository.close();
        if (childRepository != null) childRepository.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar asks the same exit confirmation as Back.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("runL", runningLeft);
        savedInstanceState.putBoolean("runR", runningRight);

        // Store the chronometer base while running, the elapsed time otherwise
        savedInstanceState.putLong("timeL", runningLeft ? chronoLeft.getBase() : elapsedLeft);
        savedInstanceState.putLong("timeR", runningRight ? chronoRight.getBase() : elapsedRight);
        // Each side's stop time and child, which saveSession stores with the session.
        savedInstanceState.putLong("startL", stopTimeLeft);
        savedInstanceState.putLong("startR", stopTimeRight);
        savedInstanceState.putLong("childL", selectedLeft);
        savedInstanceState.putLong("childR", selectedRight);

        super.onSaveInstanceState(savedInstanceState);
    }

    /* ========== Exit Confirmation ========== */

    public void confirmExit() {
        // Finishes at once only when nothing is running and no time is recorded; otherwise the
        // discard dialog's OK is handled by ExitConfirmListener.
        if (!runningLeft && !runningRight && elapsedLeft == 0 && elapsedRight == 0) {
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.msg_atencao)
                    .setMessage(R.string.msg_descartar_alteracoes)
                    .setPositiveButton(R.string.msg_ok, new ExitConfirmListener(this))
                    .setNegativeButton(R.string.msg_cancelar, null)
                    .show();
        }
    }

    /* ========== Persistence ========== */

    public void saveSession() {
        boolean success = false;
        String note = notes.getText().toString();
        String formattedTime;
        int durationMin;
        Calendar cal = Calendar.getInstance();

        // Save left side session
        if (elapsedLeft >= 60000) {
            cal.setTimeInMillis(stopTimeLeft);
            formattedTime = String.format(Locale.getDefault(), "%02d:%02d",
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            durationMin = (int) elapsedLeft / 60000;

            // The left record is built with 0 as its first argument; the right one below uses 1.
            Alimentacao session = new Alimentacao(0, "", durationMin, -1,
                    stopTimeLeft, formattedTime, note, selectedLeft);
            success = repository.insert(session);
        }

        // Save right side session
        if (elapsedRight >= 60000) {
            cal.setTimeInMillis(stopTimeRight);
            formattedTime = String.format(Locale.getDefault(), "%02d:%02d",
                    cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
            durationMin = (int) elapsedRight / 60000;

            // Worked cases: left saved but failed, right succeeded gives true && (false || false)
            // = false; left skipped for being under a minute, right succeeded gives true && (false
            // || true) = true.
            Alimentacao session = new Alimentacao(1, "", durationMin, -1,
                    stopTimeRight, formattedTime, note, selectedRight);
            // A failed left insert stays a failure.
            success = repository.insert(session) && (success || elapsedLeft < 60000);
        }

        // success holds whether every insert made succeeded. If neither side reached a minute,
        // nothing is inserted, the error toast shows and the screen stays open.
        if (success) {
            // The screen closes only after a successful save, so on failure the timers and notes
            // stay available for another try.
            Toast.makeText(getApplicationContext(), R.string.msg_alteracoes_salvas, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), R.string.msg_erro_poucos_minutos, Toast.LENGTH_LONG).show();
        }
    }
}
