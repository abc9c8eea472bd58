// Stand-in for the Google Mobile Ads SDK's interstitial ad (none is ever loaded, so nothing builds one).
package x3;

import e3.y_2;

public abstract class a1_2 extends i3.a_2 {
    public y_2 c;
}
