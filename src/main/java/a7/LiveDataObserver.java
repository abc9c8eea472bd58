package a7;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * An Observer that hands each value to a function. The case number only told apart the folded
 * classes it stands for; they all behave the same.
 */
public final class LiveDataObserver implements Observer<Object> {
    private final Function1<Object, ?> function;
    /**
     * mode plays no part in delivery; every value goes to the function as it is.
     */
    public final int mode;

    @SuppressWarnings("unchecked")
    public LiveDataObserver(Function1<?, ?> function, int mode) {
        // Unchecked cast: the function must accept what the observed LiveData emits, or invoke
        // throws ClassCastException.
        this.function = (Function1<Object, ?>) function;
        this.mode = mode;
    }

    @Override
    public void onChanged(Object value) {
        function.invoke(value);
    }
}
