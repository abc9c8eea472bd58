// Stand-in for the Google Mobile Ads SDK's executors (both run the task at once on the caller's thread).
package h3;

import java.util.concurrent.Executor;

public final class b_2 {
    public static final Executor a = Runnable::run;
    public static final Executor b = Runnable::run;
}
