/*
 * Stand-in for agency.tango.android:material-intro-screen (see MaterialIntroActivity).
 */
package agency.tango.materialintroscreen;

import android.os.Bundle;

/**
 * Offers only the colour, image, title and description setters, unlike the library's builder,
 * which also takes needed and possible permissions.
 */
public class SlideFragmentBuilder {

    private final Bundle args = new Bundle();

    public SlideFragmentBuilder backgroundColor(int colorRes) {
        args.putInt("backgroundColor", colorRes);
        return this;
    }

    public SlideFragmentBuilder buttonsColor(int colorRes) {
        args.putInt("buttonsColor", colorRes);
        return this;
    }

    public SlideFragmentBuilder image(int drawableRes) {
        args.putInt("image", drawableRes);
        return this;
    }

    public SlideFragmentBuilder title(String title) {
        args.putString("title", title);
        return this;
    }

    public SlideFragmentBuilder description(String description) {
        args.putString("description", description);
        return this;
    }

    public SlideFragment build() {
        SlideFragment slide = new SlideFragment();
        slide.setArguments(args);
        return slide;
    }
}
