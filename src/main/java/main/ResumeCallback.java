package main;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** What runs after the ad shown on resume: nothing more. */
public final class ResumeCallback implements Function0<Unit> {
    /**
     * This callback holds no state, so one shared instance serves every caller.
     */
    public static final ResumeCallback INSTANCE = new ResumeCallback();

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
