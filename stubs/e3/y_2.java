// Stand-in for the Google Mobile Ads SDK's interstitial ad service.
package e3;

public interface y_2 {
    void o(n_2 callback);
}
