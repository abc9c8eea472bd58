package main;

import android.app.Activity;

import com.evnetec.sockshttp.activity.MainActivity;

import e3.g_2;
import kotlin.jvm.functions.Function0;

/** The interstitial is gone (dismissed or failed): forget it and run the action it guarded. */
public final class InterstitialCallback implements g_2 {
    private final MainActivity activity;
    private final Function0<?> onFinished;

    public InterstitialCallback(MainActivity activity, Activity host, Function0<?> onFinished) {
        this.activity = activity;
        this.onFinished = onFinished;
    }

    @Override
    public void a() {
        // Cleared before the action runs, so the action and later checks find no ad.
        activity.interstitialAd = null;
        onFinished.invoke();
    }
}
