/*
 * Stand-in for agency.tango.android:material-intro-screen (see MaterialIntroActivity): the text and
 * listener of a slide's message button.
 */
package agency.tango.materialintroscreen;

import android.view.View;

public class MessageButtonBehaviour {

    private final View.OnClickListener clickListener;
    private final String messageButtonText;

    public MessageButtonBehaviour(View.OnClickListener clickListener, String messageButtonText) {
        this.clickListener = clickListener;
        this.messageButtonText = messageButtonText;
    }

    View.OnClickListener getClickListener() {
        return clickListener;
    }

    String getMessageButtonText() {
        return messageButtonText;
    }
}
