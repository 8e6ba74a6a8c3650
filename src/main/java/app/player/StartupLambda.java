/*
 * Wraps SyncManager.syncPlan as a two-argument block launched on a coroutine scope. e builds a
 * fresh copy bound to the given scope through i and runs it, and j runs syncPlan once.
 */
package app.player;

public final class StartupLambda extends S0.i_2 implements Y0.p_2 {

    public Object scope;
    public final SyncManager syncManager;

    public StartupLambda(SyncManager syncManager, Q0.d_2 continuation) {
        super(2, continuation);
        this.syncManager = syncManager;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        g1.p_2 coroutineScope = (g1.p_2) obj;
        StartupLambda lambda = (StartupLambda) i((Q0.d_2) obj2, coroutineScope);
        M0.w_2 unit = M0.w_2.a;
        lambda.j(unit);
        return unit;
    }

    @Override
    public final Q0.d_2 i(Q0.d_2 continuation, Object obj) {
        StartupLambda lambda = new StartupLambda(this.syncManager, continuation);
        lambda.scope = obj;
        return lambda;
    }

    @Override
    public final Object j(Object obj) {
        final M0.w_2 unit = M0.w_2.a;
        SyncManager syncManager = this.syncManager;
        M0.a_2.d(obj);
        g1.p_2 coroutineScope = (g1.p_2) this.scope;
        Object result;
        // Any Throwable from syncPlan, Errors included, is caught and handed to
        // syncManager.handleError, so the block always finishes with unit instead of failing.
        try {
            syncManager.syncPlan();
            result = unit;
        } catch (Throwable e) {
            result = M0.a_2.b(e);
        }
        final Throwable exceptionOrNull = M0.i_2.a(result);
        if (exceptionOrNull != null) {
            syncManager.handleError(exceptionOrNull);
        }
        return unit;
    }
}
