package producers

import androidx.lifecycle.ViewModelStoreOwner

/** Case 1: the view-model owner that ownerProducer gives. */
class OwnerProducerAdapter(private val ownerProducer: () -> Any, val mode: Int) : () -> ViewModelStoreOwner {
    /**
     * This throws ClassCastException when the producer gives something that is not a
     * ViewModelStoreOwner. The mode is not read.
     */
    override fun invoke() = ownerProducer() as ViewModelStoreOwner
}
