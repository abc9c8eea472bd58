// Stand-in for the Google Mobile Ads SDK's logger (android.util.Log, tag "Ads").
package h3;

import android.util.Log;

public final class f_2 {
    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void d(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void f(String message, Throwable error) {
        Log.w("Ads", message, error);
    }

    public static void g(Throwable error) {
        Log.w("Ads", error);
    }
}
