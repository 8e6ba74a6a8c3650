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
        String code = this.code;
        int errorHash = 0;
        // Null fields hash as 0, so a null code with error "x" hashes to "x".hashCode().
        int hash = (code == null ? 0 : code.hashCode()) * 31;
        String error = this.error;
        if (error != null) {
            errorHash = error.hashCode();
        }
        return hash + errorHash;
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
