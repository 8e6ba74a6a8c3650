/*
 * Receives done and total counts as two Integers through invoke, publishes a Baixando done/total
 * message on the session's messageState, and returns Unit.
 */
package app.player;

/**
 * Atualiza a mensagem de status com o progresso do download.
 */
public final class DownloadProgressListener implements kotlin.jvm.functions.Function2<Integer, Integer, kotlin.Unit> {
    public final SyncManager session;

    public DownloadProgressListener(SyncManager session) {
        this.session = session;
    }

    @Override
    public final kotlin.Unit invoke(Integer doneCount, Integer totalCount) {
        int done = doneCount;
        int total = totalCount;
        this.session.messageState.setValue("Baixando " + done + "/" + total);
        return kotlin.Unit.INSTANCE;
    }
}
