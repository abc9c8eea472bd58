// Stand-in for the User Messaging Platform's consent form (never loaded here).
package a4;

import android.app.Activity;
import h5.a_2;

public final class l_2 {
    // Shows the form; nothing is shown, so it is dismissed at once.
    public void a(Activity activity, a_2 callback) {
        callback.a(null);
    }
}
