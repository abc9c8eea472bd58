// Stand-in for the User Messaging Platform's component holder (no network; consent never required).
package a4;

import android.content.Context;

public final class c_2 {
    private static c_2 instance;

    // Form manager.
    public final y0_2 f;
    // Consent information.
    public final y0_2 l;

    private c_2() {
        p_2 forms = new p_2();
        f = new y0_2(forms);
        l = new y0_2(new e1_2(new i1_2(), forms));
    }

    // One holder per process; the stand-in reads nothing from the context.
    public static synchronized c_2 i(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }
}
