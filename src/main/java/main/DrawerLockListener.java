/*
 * Ties back handling to the drawer: the constructor registers this object as a drawer listener,
 * opening and closing toggle the callback, and a back press closes the drawers.
 */
package main;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;

/** Back closes an open drawer first: the callback is enabled only while a drawer is open. */
public final class DrawerLockListener extends OnBackPressedCallback implements DrawerLayout.DrawerListener {
    private final DrawerLayout drawerLayout;

    public DrawerLockListener(DrawerLayout drawerLayout) {
        // Starts disabled, so back works normally until a drawer has opened.
        super(false);
        this.drawerLayout = drawerLayout;
        drawerLayout.addDrawerListener(this);
    }

    @Override
    public void handleOnBackPressed() {
        // Closes all drawers, not just the one that opened; onDrawerClosed then disables the
        // callback.
        drawerLayout.closeDrawers();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setEnabled(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setEnabled(false);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
