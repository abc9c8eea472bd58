// Stand-in for the User Messaging Platform's retry success listener: the retry is over.
package a4;

import h5.c_2;

public final class c1_2 implements c_2 {
    private final e1_2 consentInfo;

    public c1_2(e1_2 consentInfo) {
        this.consentInfo = consentInfo;
    }

    @Override
    public void a() {
        consentInfo.c(false);
    }
}
