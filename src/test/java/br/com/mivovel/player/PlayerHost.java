/*
 * The start command's host (not part of `mvn test`: the name matches no test pattern). Runs the
 * real App and MainActivity under Robolectric for -Dhost.seconds, keeps the main looper going on
 * a clock that follows real time, prints the texts on screen (dialogs included) whenever they
 * change, plays the -Dhost.input script ("SEC key MENU|BACK; SEC click TEXT; SEC type TEXT") and
 * saves target/player-host.png of the window at the end. -Dhost.log=true also prints the log.
 */
package br.com.mivovel.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Native graphics make drawing the decor view yield real pixels for the PNG; the qualifiers give a
 * 960×540 landscape mdpi screen and HostApp is the application class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostApp.class, qualifiers = "w960dp-h540dp-land-mdpi")
public class PlayerHost {
    @Test
    public void run() throws Exception {
        long seconds = Long.getLong("host.seconds", 30);
        if (Boolean.getBoolean("host.log")) ShadowLog.stream = System.out;
        List<String[]> script = new ArrayList<>();
        // Each step splits into at most three parts (seconds, action, rest), so click and type
        // text may contain spaces; steps with fewer than two parts, including the single empty
        // step of an empty property, are dropped.
        for (String step : System.getProperty("host.input", "").split(";")) {
            String[] parts = step.trim().split(" ", 3);
            if (parts.length >= 2) script.add(parts);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long start = System.nanoTime(), last = start;
        String shown = "";
        while (System.nanoTime() - start < seconds * 1_000_000_000L) {
            // Each pass advances the main looper by the real time elapsed since the last one, so
            // posted delays fire close to wall-clock time.
            Thread.sleep(16);
            long now = System.nanoTime();
            main.idleFor(Duration.ofNanos(now - last));
            last = now;
            double at = (now - start) / 1e9;
            // Only the head step is checked, so steps must be listed in time order; a later step
            // placed first holds back the ones after it, and a non-numeric time throws.
            while (!script.isEmpty() && Double.parseDouble(script.get(0)[0]) <= at) {
                String[] step = script.remove(0);
                System.out.println(String.format("[%5.1f s] > %s %s", at, step[1], step.length > 2 ? step[2] : ""));
                act(activity, step[1], step.length > 2 ? step[2] : "");
                // Idling after each step lets its effects, such as a dialog opening, settle before
                // the next step or the screen dump.
                main.idle();
            }
            String texts = texts(activity);
            // The screen is printed only when its collected text differs from the last print.
            if (!texts.equals(shown)) {
                shown = texts;
                System.out.println(String.format("[%5.1f s] screen:%n%s", at, texts));
            }
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        new java.io.File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/player-host.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/player-host.png");
        controller.pause().stop().destroy();
    }

    private static void act(MainActivity activity, String what, String arg) {
        // Inputs go to the showing dialog if there is one, otherwise to the activity window.
        View top = topWindow(activity);
        switch (what) {
            case "key":
                // A name such as MENU becomes KEYCODE_MENU; an unknown name yields
                // KEYCODE_UNKNOWN.
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg.trim());
                // A down and an up event form one key press.
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            case "click":
                View target = find(top, arg.trim());
                if (target != null) target.performClick();
                else System.out.println("  (no button \"" + arg.trim() + "\")");
                break;
            case "type":
                View focus = top.findFocus();
                // With no EditText in focus, types into the first EditText found in the top
                // window.
                if (!(focus instanceof EditText)) focus = find(top, null);
                if (focus instanceof EditText) ((EditText) focus).setText(arg);
                else System.out.println("  (no text field in focus)");
                break;
            default:
                System.out.println("  (unknown input " + what + ")");
        }
    }

    private static View topWindow(MainActivity activity) {
        // Only the most recent dialog is considered, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private static View find(View view, String text) {
        // text null: the first text field
        if (text == null ? view instanceof EditText : view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String texts(MainActivity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        // Text of each showing dialog follows the activity's text under a [dialog] marker.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                sb.append("  [dialog]\n");
                collect(dialog.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not shown skips its whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Continuation lines are indented too, so a multi-line text stays inside its block.
            sb.append("  ").append(((TextView) view).getText().toString().replace("\n", "\n  ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
