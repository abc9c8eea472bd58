package main;

import com.evnetec.sockshttp.activity.MainActivity;

import a4.e1_2;
import h5.c_2;

/** The consent information is up to date: keep it, start the ads SDK and refresh the privacy item. */
public final class ConsentRequestHandler implements c_2 {
    private final MainActivity activity;
    private final e1_2 consentInfo;

    public ConsentRequestHandler(MainActivity activity, e1_2 consentInfo) {
        this.activity = activity;
        this.consentInfo = consentInfo;
    }

    @Override
    public void a() {
        activity.consentInformation = consentInfo;
        activity.consentRequested = true;
        // The consent info and flag are stored first, so they are in place when the SDK starts.
        MainActivity.initMobileAds(activity);
        // Rebuilds the options menu so the privacy item reflects the new state.
        activity.invalidateOptionsMenu();
    }
}
