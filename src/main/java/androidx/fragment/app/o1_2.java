package androidx.fragment.app;

import kotlin.jvm.functions.Function0;

/** For a view model shared with the host activity: 28 the activity's store, 29 its factory. */
@SuppressWarnings("rawtypes")
public final class o1_2 implements Function0 {
    private final Fragment fragment;
    private final int value;

    public o1_2(Fragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public Object invoke() {
        return value == 28 ? fragment.requireActivity().getViewModelStore() : fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
