/*
 * Stand-in for agency.tango.android:material-intro-screen (see MaterialIntroActivity): one slide,
 * its image, title and description on its background colour.
 */
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Only draws the slide, unlike the library's SlideFragment, which also handles the slide's
 * permissions and answers canMoveFurther to decide whether the user may go on.
 */
public class SlideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(ContextCompat.getColor(getContext(), args.getInt("backgroundColor")));
        ImageView image = new ImageView(getContext());
        image.setImageResource(args.getInt("image"));
        layout.addView(image);
        TextView title = new TextView(getContext());
        title.setText(args.getString("title"));
        title.setTextSize(24);
        layout.addView(title);
        TextView description = new TextView(getContext());
        description.setText(args.getString("description"));
        layout.addView(description);
        for (TextView text : new TextView[]{title, description}) {
            text.setTextColor(0xFFFFFFFF);
            text.setGravity(Gravity.CENTER);
        }
        return layout;
    }

    int buttonsColor() {
        return getArguments().getInt("buttonsColor");
    }
}
