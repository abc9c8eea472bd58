// Stand-in for the User Messaging Platform's consent information (no network; consent never required).
package a4;

import h5.d_2;
import h5.e_2;

public final class e1_2 {
    public final i1_2 b;
    public final p_2 c;
    public final Object d = new Object();
    public final Object e = new Object();
    // An update was requested.
    public boolean f;
    // A retry request is running.
    public boolean g;
    public e_2 h;

    public e1_2(i1_2 requester, p_2 forms) {
        b = requester;
        c = forms;
    }

    // Privacy options requirement status: never REQUIRED here.
    public d_2 b() {
        return d_2.NOT_REQUIRED;
    }

    public void c(boolean retryInProgress) {
        synchronized (e) {
            g = retryInProgress;
        }
    }

    public boolean d() {
        synchronized (d) {
            return f;
        }
    }

    public boolean e() {
        synchronized (e) {
            return g;
        }
    }
}
