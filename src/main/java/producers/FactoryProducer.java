/*
 * Supplies the CreationExtras for a fragment's view model from one of two sources, picked by the
 * value number.
 */
package producers;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

/** A fragment's view model creation extras: 11 the host activity's, 12 the fragment's own. */
@SuppressWarnings("rawtypes")
public final class FactoryProducer implements Function0 {
    private final Fragment fragment;
    private final int value;

    public FactoryProducer(Fragment fragment, int value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public Object invoke() {
        // Any value other than 11 gives the fragment's own extras, not only 12; requireActivity
        // throws when the fragment is not attached.
        return value == 11 ? fragment.requireActivity().getDefaultViewModelCreationExtras() : fragment.getDefaultViewModelCreationExtras();
    }
}
