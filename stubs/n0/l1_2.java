// Stand-in for the User Messaging Platform's consent info update task (no network; always succeeds).
package n0;

import a4.i1_2;
import android.app.Activity;
import h5.b_2;
import h5.c_2;
import h5.e_2;

public final class l1_2 implements Runnable {
    private final c_2 success;

    /**
     * Only the success listener is kept. The real update makes a request and can report failure,
     * but this task does neither.
     */
    public l1_2(i1_2 requester, Activity activity, e_2 parameters, c_2 success, b_2 failure) {
        this.success = success;
    }

    @Override
    public void run() {
        success.a();
    }
}
