package producers;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/**
 * A fragment's view-model producers: 7 the fragment itself (as owner); for a view model shared
 * with the host activity, 28 the activity's store and 29 its factory.
 */
@SuppressWarnings("rawtypes")
public final class FragmentViewModelProducer implements Function0 {
    private final Fragment fragment;
    private final int mode;

    public FragmentViewModelProducer(Fragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 7:
                // The fragment itself is the owner, so the view model lives in its store.
                return fragment;
            case 28:
                return fragment.requireActivity().getViewModelStore();
            default:
                // Every mode other than 7 and 28, including 29, gives the activity's factory.
                // requireActivity throws while detached.
                return fragment.requireActivity().getDefaultViewModelProviderFactory();
        }
    }
}
