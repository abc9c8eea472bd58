// Stand-in for the Google Mobile Ads SDK's initialization listener.
package e3;

public final class i1_2 {
    public i1_2(j1_2 settingManager) {
    }
}
