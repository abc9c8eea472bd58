package a7;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

/** For an activity's view model: the activity's creation extras (the case names the screen). */
public final class OwnerProducer implements Function0<Object> {
    private final ComponentActivity activity;
    /**
     * mode is not read; every case returns the same extras.
     */
    public final int mode;

    public OwnerProducer(ComponentActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        return activity.getDefaultViewModelCreationExtras();
    }
}
