package unit.projeto.appbaby.activities;

import android.content.Intent;
import android.os.Bundle;

import agency.tango.materialintroscreen.i;
import agency.tango.materialintroscreen.j;
import agency.tango.materialintroscreen.l;
import unit.projeto.appbaby.R;

// IntroActivity - Tela introdutória

/**
 * IntroActivity.
 *
 * Shows the introductory slides and opens the main screen at the end
 */
public class IntroActivity extends i {

    @Override
    public void m() {
        // After the base call, opens MainActivity. CLEAR_TOP with NEW_TASK starts it fresh in a
        // task, and finish drops the intro so Back cannot return to it.
        super.m();
        final Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One button object is shared by every slide except the last.
        final j buttonSequence =
                new j(new IntroFinishListener(this),
                        getString(R.string.intro_finish));

        // Each slide gets a new builder and uses the same two colours; only its image and texts
        // change.
        l page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.concept_icone);
        page.b(getString(R.string.intro_welcome));
        page.a(getString(R.string.intro_title));
        // Slides appear in the order they are added, so reordering these blocks reorders the
        // intro.
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.hand_holding_dark_activated);
        page.b(getString(R.string.intro_first_steps));
        page.a(getString(R.string.intro_first_steps_descrip));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.water_dark);
        page.b(getString(R.string.intro_add_feed));
        page.a(getString(R.string.intro_add_feed_descrip));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.battle_activated);
        page.b(getString(R.string.intro_id_child));
        page.a(getString(R.string.intro_id_child_descrip));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.humburger_dark_activated);
        page.b(getString(R.string.intro_habits));
        page.a(getString(R.string.intro_habits_descrip));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.growing_plant_dark_activated);
        page.b(getString(R.string.intro_growth_measurements));
        page.a(getString(R.string.intro_growth_measurements_descrip));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.medicine_bottle_dark_activated);
        page.b(getString(R.string.intro_medications));
        page.a(getString(R.string.intro_medications_descrip));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.syringe_dark_activated);
        page.b(getString(R.string.intro_vaccines));
        page.a(getString(R.string.intro_vaccines_descrip));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        // These two slides use numeric resource ids instead of R constants, so renaming resources
        // will not update them.
        page.c(2131230936);
        page.b(getString(2131755277));
        page.a(getString(2131755148));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(2131230932);
        page.b(getString(2131755262));
        page.a(getString(2131755144));
        a(page.a(), buttonSequence);

        page = new l();
        page.a(R.color.colorPrimaryDark);
        page.b(R.color.colorPrimary);
        page.c(R.drawable.lightbulb_dark_activated);
        page.b(getString(R.string.intro_finish2));
        page.a(getString(R.string.intro_finish2_descrip));
        // The final slide is added without the shared button.
        a(page.a());
    }
}
