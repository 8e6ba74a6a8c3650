package app.player;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import app.prefs.PrefsStore;

import br.com.mivovel.player.MainActivity;

import kotlin.text.StringsKt;

public final class ServerUrlDialogListener implements DialogInterface.OnClickListener {

    public final EditText urlField;
    public final MainActivity activity;

    public ServerUrlDialogListener(EditText urlField, MainActivity activity) {
        this.urlField = urlField;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String url = StringsKt.trim(urlField.getText().toString()).toString();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            SyncManager syncManager = activity.getAppState();
            PrefsStore prefs = syncManager.prefs;
            SharedPreferences preferences = prefs.sharedPreferences;
            SharedPreferences.Editor edit = preferences.edit();
            String trimmed = StringsKt.trim(url).toString();

            // Remove as barras '/' do final
            char[] trailingChars = {'/'};
            int index = trimmed.length() - 1;
            CharSequence removeSuffix;
            trim: {
                if (index >= 0) {
                    while (true) {
                        int previous = index - 1;
                        char charAt = trimmed.charAt(index);
                        int match = 0;
                        while (true) {
                            // trailingChars has one entry, so the inner loop checks only '/'; a
                            // result of -1 means no match.
                            if (match >= 1) {
                                match = -1;
                                break;
                            }
                            if (charAt == trailingChars[match]) {
                                break;
                            }
                            match++;
                        }
                        if (match < 0) {
                            removeSuffix = trimmed.subSequence(0, index + 1);
                            break trim;
                        }
                        if (previous < 0) {
                            break;
                        }
                        index = previous;
                    }
                }
                // Reached only when the string is empty or every character is '/', which leaves an
                // empty string.
                removeSuffix = "";
            }
            edit.putString("serverUrl", removeSuffix.toString()).apply();
            syncManager = activity.getAppState();
            // Runs after apply(), which updates the in-memory preferences at once, so later reads
            // of serverUrl return the new value.
            syncManager.restartCollectors();
        }
    }
}
