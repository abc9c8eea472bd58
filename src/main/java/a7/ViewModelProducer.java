package a7;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** For an activity's view model: its factory (even case) or its store (odd case). */
public final class ViewModelProducer implements Function0<Object> {
    private final ComponentActivity activity;
    private final int mode;

    public ViewModelProducer(ComponentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        // Even modes give the factory, odd ones the store; e.g. 2 gives the factory, 3 and -3
        // (remainder -1) the store.
        return mode % 2 == 0 ? activity.getDefaultViewModelProviderFactory() : activity.getViewModelStore();
    }
}
