// Stand-in for the Google Mobile Ads SDK's interstitial ad service.
package e3;

import android.os.RemoteException;

public interface y_2 {
    void o(n_2 callback) throws RemoteException;
}
