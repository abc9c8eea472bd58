package androidx.fragment.app;

import kotlin.jvm.functions.Function0;

/** A fragment's view-model owner producers; case 7: the fragment itself. */
public final class o1_2 implements Function0<Object> {
    private final Fragment fragment;
    private final int mode;

    public o1_2(Fragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 7:
                return fragment;
            default:
                throw new IllegalArgumentException("No producer for case " + mode);
        }
    }
}
