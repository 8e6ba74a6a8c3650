/*
 * Resumes a suspended SyncManager.runPlaysUpload call. j stores the resumed value in
 * continuationLabel, sets the top bit of continuationIndex, and re-enters that method with this
 * object.
 */
package app.player;

public final class ServerRetryContinuation extends S0.c_2 {

    public SyncManager capturedSyncManager;
    public Object continuationLabel;
    public int continuationIndex;
    public final SyncManager syncManager;

    public ServerRetryContinuation(SyncManager syncManager, S0.c_2 continuation) {
        super(continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object j(Object obj) {
        this.continuationLabel = obj;
        this.continuationIndex |= Integer.MIN_VALUE;
        return SyncManager.runPlaysUpload(this.syncManager, this);
    }
}
