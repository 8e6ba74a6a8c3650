/*
 * Holds state between resumptions of SyncManager.runHeartbeat. j stores the resumed value in
 * result, sets the top bit of label, and calls runHeartbeat again with this same object.
 */
package app.player;

/** Estado da continuação de SyncManager.runHeartbeat. */
public final class FetchContinuation extends S0.c_2 {
    public SyncManager owner;
    public Object result;
    public int label;
    public final SyncManager session;

    public FetchContinuation(SyncManager session, S0.c_2 completion) {
        super(completion);
        this.session = session;
    }

    @Override
    public final Object j(Object object) {
        this.result = object;
        label |= Integer.MIN_VALUE;
        return SyncManager.runHeartbeat(this.session, this);
    }
}
