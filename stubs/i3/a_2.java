// Stand-in for the Google Mobile Ads SDK's interstitial ad (none is ever loaded).
package i3;

import android.app.Activity;

public abstract class a_2 {
    // Shows the ad.
    public abstract void b(Activity activity);
}
