package main;

import android.util.Log;

import com.evnetec.sockshttp.activity.MainActivity;

import h5.a_2;
import h5.f_2;

/** The privacy options form is closed; an error is logged. */
public final class MiPrivacyCallback implements a_2 {
    /**
     * The activity is not kept.
     */
    public MiPrivacyCallback(MainActivity activity) {
    }

    @Override
    public void a(f_2 error) {
        // A null error means the form closed without a problem, so nothing is logged.
        if (error != null) {
            Log.w("MainActivity", "Privacy options: " + error.b);
        }
    }
}
