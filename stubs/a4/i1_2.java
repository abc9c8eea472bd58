// Stand-in for the User Messaging Platform's consent info requester (no network).
package a4;

import java.util.concurrent.Executor;

public final class i1_2 {
    public final Executor c = Runnable::run;
}
