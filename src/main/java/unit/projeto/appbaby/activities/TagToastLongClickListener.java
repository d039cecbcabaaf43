package unit.projeto.appbaby.activities;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

/**
 * TagToastLongClickListener.
 *
 * This class implements <b>OnLongClickListener</b> and shows the view's tag as a toast on long click
 */
class TagToastLongClickListener implements View.OnLongClickListener {
    final AppCompatActivity activity;

    TagToastLongClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {

        // Shows the tag text as a short hint. Returning true consumes the long click.
        Toast toast = Toast.makeText(activity.getApplicationContext(), view.getTag().toString(), Toast.LENGTH_SHORT);
        // Toast margins are fractions of the container; 0.03 is 3% of its height.
        toast.setMargin(1, 0.03f);
        toast.show();
        return true;
    }
}
