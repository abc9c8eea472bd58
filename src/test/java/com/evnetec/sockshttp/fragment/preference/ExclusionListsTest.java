/*
 * Robolectric tests for the split-tunnelling lists of excluded IP addresses and excluded apps.
 * open goes from the settings screen through the advanced screen to the list fragment. waitFor
 * drives the main looper while the lists are loaded, diffed and filtered in the background. Each
 * test edits a list, saves with the toolbar item, checks the result through the VPN settings use
 * case, and then reopens the list or goes back to check what it shows.
 */
package com.evnetec.sockshttp.fragment.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.Checkable;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;
import com.evnetec.sockshttp.activity.settings.SettingsActivity;
import com.evnetec.sockshttp.activity.settings.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import configuration.SettingsRepository;

@RunWith(RobolectricTestRunner.class)
public class ExclusionListsTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private SettingsActivity activity;

    /** Opens the settings, the advanced screen (split tunnelling on), then the entry of the key. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(String key) {
        // Split tunnelling is switched on first because the exclusion entries are disabled while
        // it is off, and a click on them would do nothing.
        app.getSettingsRepository().prefs.edit().putBoolean("enableSplitTunneling", true).commit();
        activity = SettingsActivityTest.openSettings();
        // Clicks the advanced entry, then the given key; the trailing null returns whatever
        // fragment is then in the container. The looper is drained before each lookup because each
        // click changes the screen through a posted fragment transaction.
        for (String entry : new String[]{"settingsAdvancedKey", key, null}) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer);
            if (entry == null) return (T) screen;
            ((PreferenceFragmentCompat) screen).findPreference(entry).performClick();
        }
        return null;
    }

    /** Runs the main looper until done (diffs, filters and the app loading run in the background). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 10 ms, about two seconds, each draining the main looper so results
        // posted from background threads reach the views.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so a timeout fails with an assertion instead of carrying on with stale
        // state.
        assertTrue(done.getAsBoolean());
    }

    private void save() throws InterruptedException {
        shadowOf(activity).clickMenuItem(R.id.miSaveIp);
        // Saving is asynchronous; the "Saved..." toast marks that the list was written.
        waitFor(() -> "Saved...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addressesAreAddedRemovedSavedAndShownAgain() throws InterruptedException {
        IpExcludedFragment fragment = open("splitTunnelingIpsExcluded");
        // The add button stays disabled while the address field is empty.
        assertFalse(fragment.getBinding().fabAdd.isEnabled());
        fragment.getBinding().etIpAddress.setText("10.0.0.1");
        assertTrue(fragment.getBinding().fabAdd.isEnabled());
        fragment.getBinding().fabAdd.performClick();
        // One invalid string, one new address and a repeat of the address already added; the list
        // ends with two rows, so the repeat is not listed twice.
        for (String ip : new String[]{"not an ip", "192.168.1.9", "10.0.0.1"}) {
            fragment.getBinding().etIpAddress.setText(ip);
            fragment.getBinding().etIpAddress.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        assertEquals("Invalid IP address", ShadowToast.getTextOfLatestToast());
        RecyclerView list = fragment.getBinding().rvIpExcludedList;
        // Both counts are checked so the rows are also laid out as views before one of them is
        // clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        save();
        assertEquals(List.of("10.0.0.1"), app.getVpnSettingsUseCase().invoke().excludedIps);
        IpExcludedFragment again = open("splitTunnelingIpsExcluded");
        // Reopening reads the saved address back into a one-row list.
        waitFor(() -> again.getBinding().rvIpExcludedList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void installedAppsAreListedFilteredSelectedAndSaved() throws InterruptedException {
        for (String name : new String[]{"org.example.mail", "org.example.maps", "android.system.ui"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            // Only the name starting with "android" gets FLAG_SYSTEM, so it stays out of the list
            // until the system-apps switch is turned on.
            info.applicationInfo.flags = name.startsWith("android") ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // One app is already excluded, so it must arrive checked and still be in the saved result.
        app.getSettingsRepository().prefs.edit().putStringSet(SettingsRepository.EXCLUDED_APPS, Set.of("org.example.maps")).commit();
        AppExcludedFragment fragment = open("splitTunnelingAppsExcluded");
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // the two user apps and this app
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.getChildCount() == 3);
        ((CompoundButton) fragment.requireView().findViewById(R.id.switchShowSystemApps)).setChecked(true);
        // With system apps shown, the system package joins the three others.
        waitFor(() -> list.getAdapter().getItemCount() == 4);

        // Draining the looper first lets the fragment's menu be added to the activity toolbar
        // before the find item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem find = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.miFind);
        find.expandActionView();
        ((SearchView) find.getActionView()).setQuery("mail", false);
        // The query "mail" keeps one row; clicking it checks it, and collapsing the search brings
        // back all four rows without losing that check.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        assertTrue(((Checkable) list.getChildAt(0)).isChecked());
        find.collapseActionView();
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        save();
        // The saved exclusions hold the app picked here and the one stored before, in this order.
        assertEquals(List.of("org.example.mail", "org.example.maps"), app.getVpnSettingsUseCase().invoke().excludedApps);
        // Going back to the advanced screen must show the new count of two in the entry's summary.
        activity.getOnBackPressedDispatcher().onBackPressed();
        waitFor(() -> "2 excluded".contentEquals(((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settingsContainer)).findPreference("splitTunnelingAppsExcluded").getSummary()));
    }
}
