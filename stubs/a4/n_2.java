// Stand-in for the User Messaging Platform's privacy-form error reports.
package a4;

import h5.a_2;
import h5.f_2;

public final class n_2 implements Runnable {
    private final a_2 callback;
    private final int kind;

    public n_2(a_2 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        String message;
        switch (kind) {
            case 0:
                message = "No consent information.";
                break;
            case 1:
                message = "No valid response received yet.";
                break;
            case 2:
                message = "Privacy options form is not required.";
                break;
            default:
                message = "Privacy options form is being loaded.";
                break;
        }
        callback.a(new f_2(3, message));
    }
}
