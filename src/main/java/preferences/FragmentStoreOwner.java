package preferences;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/** For a fragment's own view model: 0 its store, 1 the factory (the host activity's graph). */
@SuppressWarnings("rawtypes")
public final class FragmentStoreOwner implements Function0 {
    private final Fragment fragment;
    private final int value;

    public FragmentStoreOwner(Fragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public Object invoke() {
        // Any value other than 0 gives the factory. requireActivity throws while the fragment is
        // detached.
        return value == 0 ? fragment.getViewModelStore() : fragment.requireActivity().getDefaultViewModelProviderFactory();
    }
}
