// Stand-in for the Google Mobile Ads SDK's background initialization task.
package e3;

import android.content.Context;

public final class h1_2 implements Runnable {
    private final j1_2 settingManager;
    private final Context context;

    public h1_2(j1_2 settingManager, Context context, int kind) {
        this.settingManager = settingManager;
        this.context = context;
    }

    @Override
    public void run() {
        settingManager.g(context);
    }
}
