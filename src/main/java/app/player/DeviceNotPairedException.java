/*
 * IOException subtype with a fixed message for the not-paired state.
 */
package app.player;

import java.io.IOException;

public final class DeviceNotPairedException extends IOException {
    public DeviceNotPairedException() { super("Aparelho não pareado"); }
}
