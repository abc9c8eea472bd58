/*
 * Robolectric tests for the logs fragment, hosted in the end drawer of a small activity built in
 * code. Entries go in through the app's add-log use case and are read back from the list's bound
 * rows. The tests check that markup is stripped from entries, that a tap copies a row, that the
 * toolbar button closes the drawer, and that the debug menu and switch follow the settings
 * preferences. The looper is drained after each log call and menu action so the list and views are
 * up to date before they are checked.
 */
package com.evnetec.sockshttp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evnetec.sockshttp.App;
import com.evnetec.sockshttp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import a7.BaseActivity;
import logging.LogLevel;
import logging.LogMessage;
import viewbinding.LogsTabFragmentBinding;

@RunWith(RobolectricTestRunner.class)
public class LogsFragmentTest {

    /** Stands in for the main screen: the logs fragment in the end drawer `fragment_logs`. */
    public static class HostActivity extends BaseActivity {
        public HostActivity() {
            // The superclass gets 0 as its argument and onCreate builds the layout by hand.
            super(0);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the views and toolbar created later use
            // the app's attributes.
            setTheme(R.style.Theme_App);
            super.onCreate(savedInstanceState);
            DrawerLayout drawer = new DrawerLayout(this);
            // DrawerLayout treats a child without gravity as the content and the Gravity.END child
            // as the end drawer, matching the layout the fragment expects.
            drawer.addView(new View(this), new DrawerLayout.LayoutParams(-1, -1));
            FrameLayout logs = new FrameLayout(this);
            logs.setId(R.id.fragment_logs);
            drawer.addView(logs, new DrawerLayout.LayoutParams(-1, -1, Gravity.END));
            setContentView(drawer);
            // commitNow attaches the fragment before onCreate returns, so start() can find it
            // right after setup().
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_logs, new LogsFragment()).commitNow();
        }
    }

    private final App app = (App) RuntimeEnvironment.getApplication();

    private static LogsFragment start(ActivityController<HostActivity> controller) {
        return (LogsFragment) controller.setup().get().getSupportFragmentManager().findFragmentById(R.id.fragment_logs);
    }

    private void log(String text) {
        // LogLevel.INFO, -1 and an empty argument array build a message whose text is then
        // replaced by the given plain string.
        LogMessage message = new LogMessage(LogLevel.INFO, -1, new String[0], false);
        message.message = text;
        app.addLogItemUseCase().invoke(message);
        // Idling lets the fragment's observer deliver the new entry to the list before the caller
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String line(RecyclerView list, int position) {
        // Nothing lays out views in these tests, so the list is laid out by hand; otherwise
        // findViewHolderForAdapterPosition returns null for rows that were never bound.
        list.layout(0, 0, 1000, 1000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void showsLoggedEntriesWithTheirMarkupATapCopiesAndTheDrawerCloses() {
        // Logged before the activity exists, so the fragment must show entries already stored when
        // it starts.
        log("first entry");
        try (ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class)) {
            LogsFragment fragment = start(controller);
            RecyclerView list = fragment.binding.recyclerView;
            // endsWith because the row puts other text before the message itself.
            assertTrue(line(list, 0).endsWith(" first entry"));
            log("<strong>Vpn Service Restarted</strong>");
            assertEquals(2, list.getAdapter().getItemCount());
            // The strong tags are shown as plain text, not as literal markup.
            assertTrue(line(list, 1).endsWith(" Vpn Service Restarted"));

            list.findViewHolderForAdapterPosition(1).itemView.performClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // A tap copies the row's shown text, the same string read from the list.
            assertEquals(line(list, 1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            View logs = controller.get().findViewById(R.id.fragment_logs);
            DrawerLayout drawer = (DrawerLayout) logs.getParent();
            // false opens the drawer without animation, so it is visible at once.
            drawer.openDrawer(logs, false);
            assertTrue(drawer.isDrawerVisible(logs));
            fragment.binding.toolbar.getChildAt(1).performClick(); // the navigation button, after the title
            // Closing is animated; advancing the clock by a second and calling computeScroll lets
            // the drawer settle so isDrawerVisible reports the final state.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drawer.computeScroll();
            assertFalse(drawer.isDrawerVisible(logs));
        }
    }

    @Test
    public void debugMenuFollowsItsToggleAndTheDebugSwitchRoundTrips() {
        try (ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class)) {
            LogsFragment fragment = start(controller);
            LogsTabFragmentBinding binding = fragment.binding;
            // The debug group is hidden until the options menu item toggles it.
            assertEquals(View.GONE, binding.debugMenuGroup.getVisibility());
            binding.toolbar.getMenu().performIdentifierAction(R.id.miLogsOptions, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, binding.debugMenuGroup.getVisibility());
            assertEquals(View.VISIBLE, binding.debugModeSwitch.getVisibility());

            binding.debugModeSwitch.performClick();
            assertTrue(app.getSettingsRepository().prefs.getBoolean("debugMode", false));
            // The preference is changed from outside the fragment; after the looper runs, the
            // switch shows the new value, so it follows the stored setting both ways.
            app.getSettingsRepository().prefs.edit().putBoolean("debugMode", false).apply();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(binding.debugModeSwitch.isChecked());

            binding.toolbar.getMenu().performIdentifierAction(R.id.miLogsOptions, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // A second press of the same menu item hides the group again.
            assertEquals(View.GONE, binding.debugMenuGroup.getVisibility());
        }
    }
}
