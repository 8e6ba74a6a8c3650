/*
 * Handles package-install status broadcasts. A pending-confirmation status pauses the guard and
 * launches the confirmation intent. Every other status updates the App's UpdateManager: success
 * clears its status text, and anything else records a failure message, its time and the offered
 * version that failed.
 */
package br.com.mivovel.player;

import app.util.TextUtil;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

import app.player.UpdateManager;

public final class InstallResultReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing status extra reads as STATUS_FAILURE, which the branch below treats as a
        // failure.
        int status = intent.getIntExtra("android.content.pm.extra.STATUS", PackageInstaller.STATUS_FAILURE);
        String message = intent.getStringExtra("android.content.pm.extra.STATUS_MESSAGE");
        // the installer waits for the user to confirm
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            Intent confirm = intent.getParcelableExtra("android.intent.extra.INTENT");
            SharedPreferences prefs = context.getSharedPreferences("player", Context.MODE_PRIVATE);
            // pause the guard for five minutes while the confirmation is shown
            prefs.edit().putLong("guardPausedUntil", System.currentTimeMillis() + 300000L).apply();
            if (confirm != null) {
                // FLAG_ACTIVITY_NEW_TASK is what starting an activity from a receiver's
                // non-activity context requires.
                Intent confirmIntent = confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (confirmIntent != null) {
                    // A launch failure is caught so that the UpdateManager step below still runs.
                    try {
                        context.startActivity(confirmIntent);
                    } catch (Throwable e) {
                    }
                }
            }
        }
        Context applicationContext = context.getApplicationContext();
        App app = null;
        // The manager is touched only when the application context is an App and its updater is
        // non-null.
        if (applicationContext instanceof App) {
            app = (App) applicationContext;
        }
        if (app != null) {
            UpdateManager manager = app.getSyncManager().updater;
            if (manager != null) {
                String version = intent.getStringExtra("version");
                if (version == null) {
                    version = "?";
                }
                if (status == PackageInstaller.STATUS_SUCCESS) {
                    manager.status = null;
                } else if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    // Example: status 3 with no message for version "2.1" yields "falhou 2.1: "
                    // followed by TextUtil.concat(3, "código ").
                    manager.status = "falhou " + version + ": " + (message != null ? message : TextUtil.concat(status, "código "));
                    manager.lastFailureTime = System.currentTimeMillis();
                    // The failed version is taken from lastOfferedVersion, which is then reset to
                    // 0. STATUS_PENDING_USER_ACTION never reaches this branch, so a pending
                    // confirmation keeps the offer.
                    manager.lastFailedVersion = manager.lastOfferedVersion;
                    manager.lastOfferedVersion = 0;
                }
            }
        }
    }
}
