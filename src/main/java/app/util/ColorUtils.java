/*
 * The one colour parser for plan colours: "#RRGGBB" or "#AARRGGBB" (and the names Color knows),
 * or the fallback when the value is null or unparsable, so onDraw and slide refreshes never throw.
 */
package app.util;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    public static int parseColorOr(int fallback, String hex) {
        if (hex == null) return fallback;
        try {
            return Color.parseColor(hex);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
