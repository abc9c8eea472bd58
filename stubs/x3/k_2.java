// Stand-in for the Google Mobile Ads SDK's flag registry.
package x3;

import android.content.Context;

public final class k_2 {
    public static final f_2 p = new f_2();

    // Loads the flags; the stand-in's are fixed.
    public static void a(Context context) {
    }
}
