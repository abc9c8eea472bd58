// Stand-in for the Google Mobile Ads SDK's request configuration parcel.
package e3;

import z2.p_2;

public final class s1_2 {
    public s1_2(p_2 configuration) {
    }
}
