/*
 * Stand-in for agency.tango.android:material-intro-screen, which no registry serves: own code
 * written from this app's calls. Shows the added slides one at a time; the slide's message button
 * (when it has one) runs its listener, and the next button moves on, calling onFinish() past the
 * last slide.
 */
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialIntroActivity extends AppCompatActivity {

    private final List<SlideFragment> slides = new ArrayList<>();
    private final List<MessageButtonBehaviour> messageButtons = new ArrayList<>();
    private int current = -1;
    private FrameLayout slideFrame;
    private Button messageButton;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        slideFrame = new FrameLayout(this);
        slideFrame.setId(View.generateViewId());
        root.addView(slideFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        messageButton = new Button(this);
        root.addView(messageButton);
        nextButton = new Button(this);
        // In this stub, the next button is the only way forward, and slides change by replacing a
        // fragment, with no swiping back. The library instead pages its slides in a swipeable
        // ViewPager.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSlide(current + 1);
            }
        });
        root.addView(nextButton);
        setContentView(root);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        showSlide(0);
    }

    public void addSlide(SlideFragment slideFragment) {
        addSlide(slideFragment, null);
    }

    public void addSlide(SlideFragment slideFragment, MessageButtonBehaviour messageButtonBehaviour) {
        slides.add(slideFragment);
        messageButtons.add(messageButtonBehaviour);
    }

    private void showSlide(int index) {
        if (index >= slides.size()) {
            onFinish();
            return;
        }
        current = index;
        SlideFragment slide = slides.get(index);
        getSupportFragmentManager().beginTransaction().replace(slideFrame.getId(), slide).commitNow();
        MessageButtonBehaviour behaviour = messageButtons.get(index);
        messageButton.setVisibility(behaviour == null ? View.GONE : View.VISIBLE);
        if (behaviour != null) {
            messageButton.setText(behaviour.getMessageButtonText());
            messageButton.setOnClickListener(behaviour.getClickListener());
        }
        int color = ContextCompat.getColor(this, slide.buttonsColor());
        for (Button button : new Button[]{messageButton, nextButton}) {
            button.setBackgroundColor(color);
            button.setTextColor(0xFFFFFFFF);
        }
        nextButton.setText(index == slides.size() - 1 ? "Concluir" : "Próximo");
    }

    /**
     * Called when the last slide is passed.
     */
    public void onFinish() {
    }
}
