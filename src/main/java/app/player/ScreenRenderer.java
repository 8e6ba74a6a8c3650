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
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.mivovel.player.MainActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class ScreenRenderer implements FlowCollector<Pair<ScreenState, Triple<Boolean, Boolean, Boolean>>> {
    public final MainActivity activity;

    public ScreenRenderer(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final Object emit(Pair<ScreenState, Triple<Boolean, Boolean, Boolean>> pair, Continuation<? super Unit> continuation) {
        ScreenState screenState = pair.getFirst();
        Triple<Boolean, Boolean, Boolean> screenContent = pair.getSecond();
        MainActivity mainActivity = this.activity;
        if (screenState instanceof PairingResult) {
            PairingResult pairingResult = (PairingResult) screenState;
            // The order is release, then the mode and content reset, then view removal. The whole
            // root is emptied, so nothing added by an earlier showContent survives on the pairing
            // screen.
            mainActivity.releasePlayback();
            mainActivity.setCurrentMode("pairing");
            mainActivity.setCurrentContent(null);
            ViewGroup root = mainActivity.root;
            // A missing root is reported by name through Intrinsics, which throws, so no view work
            // runs against a null root.
            if (root == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            root.removeAllViews();
            LinearLayout container = new LinearLayout(mainActivity);
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);
            container.setPadding(mainActivity.dp(48), mainActivity.dp(32), mainActivity.dp(48), mainActivity.dp(32));
            LinearLayout linearLayout = new LinearLayout(mainActivity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(mainActivity.createLabel("Mídia Indoor", 18.0f, Color.parseColor("#A5B4FC"), false, false));
            TextView title = mainActivity.createLabel("Parear esta TV", 34.0f, Color.WHITE, true, false);
            title.setPadding(0, mainActivity.dp(8), 0, mainActivity.dp(16));
            linearLayout.addView(title);
            String code = pairingResult.code;
            // The code branch and the error branch are exclusive. With a code, the instructions,
            // the split code and the refresh notice are shown. Without one, the error text appears
            // in one colour, or a connecting message in another if error is also null.
            if (code != null) {
                linearLayout.addView(mainActivity.createLabel("No painel, abra Telas → Parear e digite:", 18.0f, Color.parseColor("#CBD5E1"), false, false));
                // The code is displayed as two pieces, built by take and drop of 3 characters and
                // joined by one space.
                TextView codeView = mainActivity.createLabel(StringsKt.take(code, 3) + " " + StringsKt.drop(code, 3), 72.0f, Color.WHITE, true, true);
                codeView.setPadding(0, mainActivity.dp(12), 0, mainActivity.dp(12));
                linearLayout.addView(codeView);
                linearLayout.addView(mainActivity.createLabel("O código troca sozinho a cada 30 minutos.", 14.0f, Color.parseColor("#64748B"), false, false));
            } else {
                String error = pairingResult.error;
                linearLayout.addView(mainActivity.createLabel(error == null ? "Conectando ao servidor…" : error, 20.0f, error != null ? Color.parseColor("#FCA5A5") : Color.parseColor("#CBD5E1"), false, false));
            }
            // The host is read from the activity's app state on every render, so a changed host
            // appears the next time this screen is rebuilt.
            TextView serverLabel = mainActivity.createLabel("Servidor: " + mainActivity.getAppState().prefs.getServerUrl() + "   ·   app 0.7.0   ·   MENU = manutenção", 13.0f, Color.parseColor("#475569"), false, false);
            serverLabel.setPadding(0, mainActivity.dp(24), 0, 0);
            linearLayout.addView(serverLabel);
            container.addView(linearLayout);
            // The QR image is attempted only when a code exists. Its text is the host with port
            // :4000 replaced by :5173, followed by the pairing path and the code.
            if (code != null) {
                String pairingUrl = mainActivity.getAppState().prefs.getServerUrl().replace(":4000", ":5173") + "/telas?parear=" + code;
                Bitmap bitmapResult;
                // Renders the pairing URL as a 400x400 QR code bitmap.
                try {
                    BitMatrix qrMatrix = new QRCodeWriter().encode(pairingUrl, BarcodeFormat.QR_CODE, 400, 400);
                    int[] pixels = new int[160000];
                    // Pixel i maps to column i % 400 and row i / 400, so i = 401 reads module (1,
                    // 1). The array length 160000 is 400 times 400, one entry per pixel.
                    for (int i = 0; i < 160000; i++) {
                        pixels[i] = qrMatrix.get(i % 400, i / 400) ? Color.BLACK : Color.WHITE;
                    }
                    bitmapResult = Bitmap.createBitmap(pixels, 400, 400, Bitmap.Config.RGB_565);
                } catch (Throwable th) {
                    bitmapResult = null;
                }
                Bitmap bitmap = bitmapResult;
                if (bitmap != null) {
                    ImageView imageView = new ImageView(mainActivity);
                    imageView.setImageBitmap(bitmap);
                    imageView.setBackgroundColor(Color.WHITE);
                    imageView.setPadding(mainActivity.dp(12), mainActivity.dp(12), mainActivity.dp(12), mainActivity.dp(12));
                    // The 400-pixel bitmap is shown in a 220 dp square with 12 dp padding and a 48
                    // dp gap from the text column.
                    LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(mainActivity.dp(220), mainActivity.dp(220));
                    marginLayoutParams.leftMargin = mainActivity.dp(48);
                    container.addView(imageView, marginLayoutParams);
                }
            }
            ViewGroup rootView = mainActivity.root;
            if (rootView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("root");
                throw null;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            rootView.addView(container, params);
        } else {
            // Only PairingResult and a state equal to ActiveState.INSTANCE are handled. Any other
            // state throws NoWhenBranchMatchedException before showContent is reached.
            if (!Objects.equals(screenState, ActiveState.INSTANCE)) {
                throw new NoWhenBranchMatchedException();
            }
            mainActivity.showContent(screenContent);
        }
        return Unit.INSTANCE;
    }
}
