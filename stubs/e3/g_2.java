// Stand-in for the Google Mobile Ads SDK's full-screen content callback.
package e3;

public interface g_2 {
    // The full-screen ad is gone: dismissed, or it failed to show.
    void a();
}
