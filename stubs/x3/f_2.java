// Stand-in for the Google Mobile Ads SDK's feature flag (every flag is off).
package x3;

public final class f_2 {
    public Object c() {
        return Boolean.FALSE;
    }
}
