// Stand-in for the User Messaging Platform's consent info update failure listeners (no update ever fails).
package a4;

import h5.b_2;
import h5.f_2;

public final class d1_2 implements b_2 {
    private final int kind;
    private final Object owner;

    public d1_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void a(f_2 error) {
        switch (kind) {
            case 0:
                // The retry is over.
                ((e1_2) owner).c(false);
                break;
            case 1:
                // The activity's first request: the error is dropped.
                break;
        }
    }
}
