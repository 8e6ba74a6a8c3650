/*
 * Applies each state-and-content pair to MainActivity's root view. A PairingResult releases
 * playback, sets the mode to pairing and rebuilds the root with a text column and, when a pairing
 * code exists, a QR image. Any other state must pass the ActiveState.INSTANCE check and is handed
 * to showContent along with the flags built by PlanStateMapper. Every branch works on the
 * activity's root, so the activity must set it before the first pair arrives.
 */
package app.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.mivovel.player.MainActivity;

public final class ScreenRenderer implements j1.e_2 {
    public final MainActivity activity;

    public ScreenRenderer(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object a(Object value, S0.c_2 continuation) {
        M0.g_2 pair = (M0.g_2) value;
        ScreenState screenState = (ScreenState) pair.f;
        M0.l_2 screenContent = (M0.l_2) pair.g;
        MainActivity mainActivity = this.activity;
        if (screenState instanceof PairingResult) {
            PairingResult pairingResult = (PairingResult) screenState;
            int unset = MainActivity.UNSET;
            // The order is release, then the mode and content reset, then view removal. The whole
            // root is emptied, so nothing added by an earlier showContent survives on the pairing
            // screen.
            mainActivity.releasePlayback();
            mainActivity.currentMode = "pairing";
            mainActivity.currentContent = null;
            ViewGroup root = mainActivity.root;
            // A missing root is passed by name to Z0.g_2.h, and then throw null ends the call, so
            // no view work runs against a null root.
            if (root == null) {
                Z0.g_2.h("root");
                throw null;
            }
            root.removeAllViews();
            LinearLayout container = new LinearLayout(mainActivity);
            container.setOrientation(0);
            container.setGravity(17);
            container.setPadding(mainActivity.dpToPx(48), mainActivity.dpToPx(32), mainActivity.dpToPx(48), mainActivity.dpToPx(32));
            LinearLayout linearLayout = new LinearLayout(mainActivity);
            linearLayout.setOrientation(1);
            linearLayout.addView(MainActivity.createLabelWithDefaults(mainActivity, "Mídia Indoor", 18.0f, Color.parseColor("#A5B4FC"), false, 24));
            TextView title = MainActivity.createLabelWithDefaults(mainActivity, "Parear esta TV", 34.0f, -1, true, 16);
            title.setPadding(0, mainActivity.dpToPx(8), 0, mainActivity.dpToPx(16));
            linearLayout.addView(title);
            String code = pairingResult.code;
            // The code branch and the error branch are exclusive. With a code, the instructions,
            // the split code and the refresh notice are shown. Without one, the error text appears
            // in one colour, or a connecting message in another if error is also null.
            if (code != null) {
                linearLayout.addView(MainActivity.createLabelWithDefaults(mainActivity, "No painel, abra Telas → Parear e digite:", 18.0f, Color.parseColor("#CBD5E1"), false, 24));
                // The code is displayed as two pieces, built by d1.j_2.s0 and d1.j_2.g0 with 3 as
                // the first argument and joined by one space.
                TextView codeView = mainActivity.createTextView(d1.j_2.s0(3, code) + " " + d1.j_2.g0(3, code), 72.0f, -1, true, true);
                codeView.setPadding(0, mainActivity.dpToPx(12), 0, mainActivity.dpToPx(12));
                linearLayout.addView(codeView);
                linearLayout.addView(MainActivity.createLabelWithDefaults(mainActivity, "O código troca sozinho a cada 30 minutos.", 14.0f, Color.parseColor("#64748B"), false, 24));
            } else {
                String error = pairingResult.error;
                linearLayout.addView(MainActivity.createLabelWithDefaults(mainActivity, error == null ? "Conectando ao servidor…" : error, 20.0f, error != null ? Color.parseColor("#FCA5A5") : Color.parseColor("#CBD5E1"), false, 24));
            }
            // The host is read from the activity's app state on every render, so a changed host
            // appears the next time this screen is rebuilt.
            TextView serverLabel = MainActivity.createLabelWithDefaults(mainActivity, "Servidor: " + mainActivity.getAppState().serverSettings.host() + "   ·   app 0.7.0   ·   MENU = manutenção", 13.0f, Color.parseColor("#475569"), false, 24);
            serverLabel.setPadding(0, mainActivity.dpToPx(24), 0, 0);
            linearLayout.addView(serverLabel);
            container.addView(linearLayout);
            // The QR image is attempted only when a code exists. Its text is the host passed with
            // two port suffixes through d1.r_2.b0, followed by the pairing path and the code.
            if (code != null) {
                String pairingUrl = d1.r_2.b0(mainActivity.getAppState().serverSettings.host(), ":4000", ":5173") + "/telas?parear=" + code;
                Object bitmapResult;
                // Renders the pairing URL as a 400x400 QR code bitmap.
                try {
                    H0.b_2 qrMatrix = D1.l_2.x(pairingUrl);
                    int[] pixels = new int[160000];
                    // Pixel i maps to column i % 400 and row i / 400, so i = 401 reads module (1,
                    // 1). The array length 160000 is 400 times 400, one entry per pixel.
                    for (int i = 0; i < 160000; i++) {
                        pixels[i] = qrMatrix.a(i % 400, i / 400) ? -16777216 : -1;
                    }
                    bitmapResult = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.RGB_565);
                } catch (Throwable th) {
                    bitmapResult = M0.a_2.b(th);
                }
                Bitmap bitmap = (Bitmap) (bitmapResult instanceof M0.h_2 ? null : bitmapResult);
                if (bitmap != null) {
                    ImageView imageView = new ImageView(mainActivity);
                    imageView.setImageBitmap(bitmap);
                    imageView.setBackgroundColor(-1);
                    imageView.setPadding(mainActivity.dpToPx(12), mainActivity.dpToPx(12), mainActivity.dpToPx(12), mainActivity.dpToPx(12));
                    // The 400-pixel bitmap is shown in a 220 dp square with 12 dp padding and a 48
                    // dp gap from the text column.
                    LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(mainActivity.dpToPx(220), mainActivity.dpToPx(220));
                    marginLayoutParams.leftMargin = mainActivity.dpToPx(48);
                    container.addView(imageView, marginLayoutParams);
                }
            }
            ViewGroup rootView = mainActivity.root;
            if (rootView == null) {
                Z0.g_2.h("root");
                throw null;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            params.gravity = 17;
            rootView.addView(container, params);
        } else {
            // Only PairingResult and a state that Z0.g_2.a matches with ActiveState.INSTANCE are
            // handled. Any other state throws M0.f_2 before showContent is reached.
            if (!Z0.g_2.a(screenState, ActiveState.INSTANCE)) {
                throw new M0.f_2();
            }
            int unset = MainActivity.UNSET;
            mainActivity.showContent(screenContent);
        }
        return M0.w_2.a;
    }
}
