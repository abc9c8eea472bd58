package holder

/** Hands a dependency to a view model (the graph's way of passing one value). */
class ValueHolder<T>(val value: T)
