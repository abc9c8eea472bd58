/*
 * Routes clicks on the about screen by the action number fixed at construction. One listener class
 * serves both buttons, and each instance starts its screen through the stored activity.
 */
package a7;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.AboutActivity;
import com.evnetec.sockshttp.activity.LicensesActivity;

/** The about screen's buttons: 0 opens the source page, 1 the licenses screen. */
public final class ClickListener implements View.OnClickListener {
    private final AboutActivity activity;
    private final int action;

    public ClickListener(AboutActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any action other than 0 takes the default branch, so an unknown number still opens the
        // licenses screen.
        switch (action) {
            case 0:
                // The link text is read from a string resource through the activity at click time,
                // and ACTION_VIEW leaves the choice of app for it to the system.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.source_code_url))));
                break;
            default:
                activity.startActivity(new Intent(activity, LicensesActivity.class));
                break;
        }
    }
}
