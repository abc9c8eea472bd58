// Stand-in for the Google Mobile Ads SDK's settings service (local; every call does nothing).
package e3;

import android.os.RemoteException;

public final class m0_2 {
    public void K(i1_2 listener) throws RemoteException {
    }

    public void Y(x3.d1_2 adapterCreator) throws RemoteException {
    }

    public void D(s1_2 configuration) throws RemoteException {
    }
}
