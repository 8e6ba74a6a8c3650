/*
 * Wraps SyncManager.syncPlan as the block launched on SyncManager's scope (scope.launch {
 * runCatching { syncPlan() }.onFailure { handleError(it) } }); invoke runs syncPlan once.
 */
package app.player;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SyncNowBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    public final SyncManager syncManager;

    public SyncNowBlock(SyncManager syncManager) {
        this.syncManager = syncManager;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Any Throwable from syncPlan, Errors included, is caught and handed to
        // syncManager.handleError, so the block always finishes with Unit instead of failing.
        try {
            syncManager.syncPlan();
        } catch (Throwable e) {
            syncManager.handleError(e);
        }
        return Unit.INSTANCE;
    }
}
