// Stand-in for the User Messaging Platform's privacy-form reload task (case 16).
package androidx.activity;

public final class k_2 implements Runnable {
    private final int kind;
    private final Object target;

    public k_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
                ((a4.p_2) target).a();
                break;
        }
    }
}
