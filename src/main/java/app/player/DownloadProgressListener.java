/*
 * Receives done and total counts as two Integers through e, publishes a Baixando done/total
 * message on the session's messageState, and returns M0.w_2.a.
 */
package app.player;

/**
 * Atualiza a mensagem de status com o progresso do download.
 */
public final class DownloadProgressListener implements Y0.p_2 {
    public final SyncManager session;

    public DownloadProgressListener(SyncManager session) {
        this.session = session;
    }

    @Override
    public final Object e(Object obj, Object obj2) {
        int done = (Integer) obj;
        int total = (Integer) obj2;
        this.session.messageState.d("Baixando " + done + "/" + total);
        return M0.w_2.a;
    }
}
