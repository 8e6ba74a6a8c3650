/*
 * Screen state holding a pairing code and an optional error, with equality, hashing and text built
 * from both fields.
 */
package app.player;

/** Estado de pareamento: código gerado e erro opcional. */
public final class PairingResult extends ScreenState {
    public final String code;
    public final String error;

    public PairingResult(String code, String error) {
        this.code = code;
        this.error = error;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PairingResult)) {
            return false;
        }
        PairingResult other = (PairingResult) obj;
        // Both fields are compared through Intrinsics.areEqual, and either may be null.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.code, other.code)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.error, other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.code;
        int i = 0;
        // Null fields hash as 0, so a null code with error "x" hashes to "x".hashCode().
        int hashCode = (str == null ? 0 : str.hashCode()) * 31;
        String str2 = this.error;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Pairing(code=");
        sb.append(this.code);
        sb.append(", error=");
        sb.append(this.error);
        sb.append(")");
        return sb.toString();
    }
}
