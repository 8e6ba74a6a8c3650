/*
 * Immutable pair of a millisecond time and a trust flag, with equality and hashing over both
 * fields.
 */
package app.player;

/** Instante atual em ms e se ele é considerado confiável. */
public final class TrustedTime {
    public final long timeMs;
    public final boolean trusted;

    public TrustedTime(long timeMs, boolean trusted) {
        this.timeMs = timeMs;
        this.trusted = trusted;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrustedTime)) {
            return false;
        }
        TrustedTime other = (TrustedTime) obj;
        return this.timeMs == other.timeMs && this.trusted == other.trusted;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as Long.hashCode(timeMs) × 31 + Boolean.hashCode(trusted).
        return (Long.hashCode(this.timeMs) * 31) + Boolean.hashCode(this.trusted);
    }

    @Override
    public final String toString() {
        // The label reads "Now" rather than the class name.
        return "Now(ms=" + this.timeMs + ", trusted=" + this.trusted + ")";
    }
}
