/*
 * Pairs the media to play with the id written to the play log; for a feed item the two differ,
 * because the report id is the feed id. Equality compares both fields.
 */
package app.player;

import java.util.Objects;

/** Mídia resolvida para um item (a direta ou a próxima de um feed) e o id usado no relatório. */
public final class Resolved {
    public final String mediaId;
    public final String reportId;

    public Resolved(String mediaId, String reportId) {
        this.mediaId = mediaId;
        this.reportId = reportId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Resolved)) {
            return false;
        }
        Resolved that = (Resolved) other;
        if (!Objects.equals(this.mediaId, that.mediaId)) {
            return false;
        }
        if (!Objects.equals(this.reportId, that.reportId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on both fields, so both must be non-null here.
        int hash = this.mediaId.hashCode() * 31;
        return this.reportId.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Resolved(mediaId=" + this.mediaId + ", reportId=" + this.reportId + ")";
    }
}
