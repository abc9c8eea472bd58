package logging

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// LogsFragment's view model comes from one lazily built owner (the fragment): these read its parts.

/** The owner's view-model store. */
class StoreProducer(private val owner: Lazy<ViewModelStoreOwner>, val mode: Int) : () -> ViewModelStore {
    /**
     * Lazy: the owner is built at the first producer call, and all three producers then read that
     * same owner.
     */
    override fun invoke() = owner.value.viewModelStore
}

/** The owner's creation extras, or none. */
class ExtrasProducer(private val owner: Lazy<ViewModelStoreOwner>, val mode: Int) : () -> CreationExtras {
    /**
     * An owner without a default factory gives empty extras instead of failing.
     */
    override fun invoke() =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}

/** The owner's factory, or else the fragment's. */
class FactoryProducer(private val fragment: Fragment, private val owner: Lazy<ViewModelStoreOwner>, val mode: Int) :
    () -> ViewModelProvider.Factory {
    /**
     * Same fallback: an owner without a default factory uses the fragment's.
     */
    override fun invoke() =
        (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
}
