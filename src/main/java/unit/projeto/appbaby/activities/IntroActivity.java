/*
 * Builds a run of introductory slides and, when the user finishes them, opens MainActivity and
 * closes itself. onCreate adds the slides in display order, and every slide but the last carries
 * the same message-button behaviour. That behaviour is built with an IntroFinishListener for this
 * activity and the intro_finish label. onFinish is the exit path, starting the main screen as a
 * new task over a cleared back stack.
 */
package unit.projeto.appbaby.activities;

import android.content.Intent;
import android.os.Bundle;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.MessageButtonBehaviour;
import agency.tango.materialintroscreen.SlideFragmentBuilder;
import unit.projeto.appbaby.R;

// IntroActivity - Tela introdutória

/**
 * IntroActivity.
 *
 * Shows the introductory slides and opens the main screen at the end
 */
public class IntroActivity extends MaterialIntroActivity {

    @Override
    public void onFinish() {
        // The main screen is started after the library's own finish handling runs.
        super.onFinish();
        final Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with NEW_TASK starts MainActivity as a new task and clears activities above an
        // existing instance. finish() then removes the intro so Back does not return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One behaviour instance is shared by all slides that take one, so its listener and label
        // are the same on each.
        final MessageButtonBehaviour buttonSequence =
                new MessageButtonBehaviour(new IntroFinishListener(this),
                        getString(R.string.intro_finish));

        // Every slide uses the same background and button colours; only the image, title and
        // description change.
        SlideFragmentBuilder page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.concept_icone);
        page.title(getString(R.string.intro_welcome));
        page.description(getString(R.string.intro_title));
        addSlide(page.build(), buttonSequence);

        // A fresh builder is made for each slide, so no image or text from the previous slide
        // carries over.
        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.hand_holding_dark_activated);
        page.title(getString(R.string.intro_first_steps));
        page.description(getString(R.string.intro_first_steps_descrip));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.water_dark);
        page.title(getString(R.string.intro_add_feed));
        page.description(getString(R.string.intro_add_feed_descrip));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.battle_activated);
        page.title(getString(R.string.intro_id_child));
        page.description(getString(R.string.intro_id_child_descrip));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.humburger_dark_activated);
        page.title(getString(R.string.intro_habits));
        page.description(getString(R.string.intro_habits_descrip));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.growing_plant_dark_activated);
        page.title(getString(R.string.intro_growth_measurements));
        page.description(getString(R.string.intro_growth_measurements_descrip));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.medicine_bottle_dark_activated);
        page.title(getString(R.string.intro_medications));
        page.description(getString(R.string.intro_medications_descrip));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.syringe_dark_activated);
        page.title(getString(R.string.intro_vaccines));
        page.description(getString(R.string.intro_vaccines_descrip));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(2131230936);
        page.title(getString(2131755277));
        page.description(getString(2131755148));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(2131230932);
        page.title(getString(2131755262));
        page.description(getString(2131755144));
        addSlide(page.build(), buttonSequence);

        page = new SlideFragmentBuilder();
        page.backgroundColor(R.color.colorPrimaryDark);
        page.buttonsColor(R.color.colorPrimary);
        page.image(R.drawable.lightbulb_dark_activated);
        page.title(getString(R.string.intro_finish2));
        page.description(getString(R.string.intro_finish2_descrip));
        // The final slide is added without the message-button behaviour, unlike all earlier ones.
        addSlide(page.build());
    }
}
