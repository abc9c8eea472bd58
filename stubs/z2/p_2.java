// Stand-in for the Google Mobile Ads SDK's request configuration (never changed: -1 in both fields).
package z2;

public final class p_2 {
    public int a = -1;
    public int b = -1;
}
