/*
 * One click listener class serves three settings-dialog buttons, chosen by the action number given
 * at construction. 0 starts a plan sync in the background. 1 opens a server address editor. Any
 * other value leaves lock task mode, sets guardPausedUntil 15 minutes ahead and opens the system
 * settings.
 */
package app.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;

import app.prefs.PrefsStore;

import br.com.mivovel.player.MainActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

// -- Diálogo de configurações ----------------------------------

public final class SettingsDialogListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public SettingsDialogListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                // launch { ... }
                SyncManager syncManager = activity.getAppState();
                SyncNowBlock block = new SyncNowBlock(syncManager);
                // The block runs on syncManager.scope, so the click returns at once; sync failures
                // are handled inside SyncNowBlock through handleError.
                BuildersKt.launch(syncManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                return;
            }
            case 1: {
                EditText edit = new EditText(activity);
                edit.setText(activity.getAppState().prefs.getServerUrl());
                edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                // Places the cursor after the existing address so its end can be edited directly.
                edit.setSelection(edit.getText().length());
                // Saving is handled by ServerUrlDialogListener; Cancel has no listener and only
                // closes the dialog.
                new AlertDialog.Builder(activity).setTitle("Endereço do servidor").setView(edit).setPositiveButton("Salvar", new ServerUrlDialogListener(edit, activity)).setNegativeButton("Cancelar", null).show();
                return;
            }
            default: {
                // runCatching lock
                try {
                    // Any Throwable from stopLockTask is swallowed, so the pause and the settings
                    // screen still follow.
                    activity.stopLockTask();
                } catch (Throwable e) {
                }
                PrefsStore prefs = activity.getAppState().prefs;
                SharedPreferences sharedPreferences = prefs.sharedPreferences;
                // 900,000 ms puts the pause end 15 minutes after now.
                sharedPreferences.edit().putLong("guardPausedUntil", System.currentTimeMillis() + 900000L).apply();
                activity.startActivity(new Intent("android.settings.SETTINGS"));
                return;
            }
        }
    }

}
