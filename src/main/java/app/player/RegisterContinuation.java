/*
 * Holds state between resumptions of SyncManager.runPairing, including the response field. j
 * stores the resumed value in result, sets the top bit of label, and calls runPairing again with
 * this same object.
 */
package app.player;

import br.com.mivovel.player.RegisterResponse;

/** Estado da continuação de SyncManager.runPairing. */
public final class RegisterContinuation extends S0.c_2 {
    public SyncManager owner;
    public RegisterResponse response;
    public Object result;
    public int label;
    public final SyncManager session;

    public RegisterContinuation(SyncManager session, S0.c_2 completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object j(Object object) {
        this.result = object;
        label |= Integer.MIN_VALUE;
        return SyncManager.runPairing(this.session, this);
    }
}
