// Stand-in for the User Messaging Platform's consent form manager (no network; no form is ever loaded).
package a4;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

public final class p_2 {
    public final Executor b = Runnable::run;
    // Loaded consent form.
    public final AtomicReference<l_2> c = new AtomicReference<>();
    // Loaded privacy options form.
    public final AtomicReference<l_2> d = new AtomicReference<>();

    // Loads a fresh privacy options form: there is none to load here.
    public void a() {
    }
}
