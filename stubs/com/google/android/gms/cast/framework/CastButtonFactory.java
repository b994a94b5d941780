package com.google.android.gms.cast.framework;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Stand-in for the Cast button set-up. The menu item becomes the Cast button: choosing it connects
 * to the stand-in receiver, and choosing it again while a session exists ends that session.
 */
public final class CastButtonFactory {

    private CastButtonFactory() {
    }

    public static MenuItem setUpMediaRouteButton(Context context, Menu menu, int menuResourceId) {
        MenuItem item = menu.findItem(menuResourceId);
        if (item == null) {
            throw new IllegalArgumentException("menu doesn't contain a menu item whose ID is " + menuResourceId + ".");
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        item.setVisible(true);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                SessionManager sessionManager = CastContext.getSharedInstance(appContext).getSessionManager();
                if (sessionManager.getCurrentCastSession() == null) {
                    sessionManager.connectStandInReceiver();
                } else {
                    sessionManager.endCurrentSession(true);
                }
                return true;
            }
        });
        return item;
    }
}
