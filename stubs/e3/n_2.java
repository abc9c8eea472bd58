// Stand-in for the Google Mobile Ads SDK's full-screen content callback wrapper.
package e3;

public final class n_2 {
    public final g_2 a;

    public n_2(g_2 callback) {
        a = callback;
    }
}
