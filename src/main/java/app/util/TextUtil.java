package app.util;

/** Texto de status: prefixo seguido do número (ex.: "código 3"). */
public final class TextUtil {
    private TextUtil() {}

    public static String concat(int n, String prefix) {
        return prefix + n;
    }
}
