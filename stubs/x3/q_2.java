// Stand-in for the Google Mobile Ads SDK's initialization flags (both off).
package x3;

public final class q_2 {
    public static final f_2 a = new f_2();
    public static final f_2 b = new f_2();
}
