package hashing;

/** One step of a data-class hashCode, shared by the serializable classes: (acc + s.hashCode()) * m. */
public final class HashCodes {
    private HashCodes() {
    }

    public static int combine(int acc, int m, String s) {
        return (acc + s.hashCode()) * m;
    }
}
