package u9;

import kotlin.reflect.KProperty;

/** A property delegate whose value is set once before it is read. */
public final class NotNullProperty {
    public Object value;

    /**
     * Reading before value is assigned throws with the property's name instead of returning null.
     */
    public Object getValue(Object thisRef, KProperty property) {
        if (value == null) {
            throw new IllegalStateException("Property " + property.getName() + " should be initialized before get.");
        }
        return value;
    }
}
