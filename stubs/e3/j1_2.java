// Stand-in for the Google Mobile Ads SDK's settings manager (no network; initialization does nothing real).
package e3;

import android.content.Context;
import z2.p_2;

public final class j1_2 {
    private static final j1_2 instance = new j1_2();

    public final Object a = new Object();
    // Initialization has begun.
    public boolean b;
    // Initialization has finished.
    public boolean c;
    public final Object d = new Object();
    public m0_2 f;
    public final p_2 h = new p_2();

    public static j1_2 e() {
        return instance;
    }

    // Connects the settings service; the stand-in's is local.
    public void d(Context context) {
        if (f == null) {
            f = new m0_2();
        }
    }

    // Initializes the SDK: nothing to start here, so it is marked finished.
    public void g(Context context) {
        synchronized (a) {
            c = true;
        }
    }
}
