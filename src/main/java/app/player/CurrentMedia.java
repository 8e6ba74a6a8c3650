/*
 * Immutable record of the media item currently playing: its media and playlist ids, two start
 * times and a trusted flag. Equality covers all five fields, so two instances for the same media
 * and playlist that differ only in a start time are not equal.
 */
package app.player;

import java.util.Objects;

public final class CurrentMedia {

    public final String mediaId;

    public final String playlistId;

    public final long startedAt;

    public final boolean trusted;

    public final long startedElapsed;

    public CurrentMedia(String mediaId, String playlistId, long startedAt, boolean trusted, long startedElapsed) {
        // Both ids are null-checked with their names before being stored.
        Objects.requireNonNull(mediaId, "mediaId");
        Objects.requireNonNull(playlistId, "playlistId");
        this.mediaId = mediaId;
        this.playlistId = playlistId;
        this.startedAt = startedAt;
        this.trusted = trusted;
        this.startedElapsed = startedElapsed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CurrentMedia)) return false;
        if (!Objects.equals(this.mediaId, ((CurrentMedia) other).mediaId)) return false;
        if (!Objects.equals(this.playlistId, ((CurrentMedia) other).playlistId)) return false;
        if (this.startedAt != ((CurrentMedia) other).startedAt) return false;
        if (this.trusted != ((CurrentMedia) other).trusted) return false;
        return this.startedElapsed == ((CurrentMedia) other).startedElapsed;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in declaration order with multiplier 31: ((((mediaId*31 +
        // playlistId)*31 + startedAt)*31 + trusted)*31) + startedElapsed, using wrapping int
        // arithmetic. These are the same fields equals compares, so equal records hash equally.
        int hash = this.mediaId.hashCode() * 31;
        int playlistIdHash = this.playlistId.hashCode();
        int startedAtHash = Long.hashCode(this.startedAt);
        int trustedHash = Boolean.hashCode(this.trusted);
        int startedElapsedHash = Long.hashCode(this.startedElapsed);
        return startedElapsedHash + (((((hash + playlistIdHash) * 31) + startedAtHash) * 31 + trustedHash) * 31);
    }

    @Override
    public final String toString() {
        // The printed label is "Current", not the class name, so searches in logs must use that
        // prefix.
        return "Current(mediaId=" + mediaId + ", playlistId=" + playlistId + ", startedAt=" + startedAt + ", trusted=" + trusted + ", startedElapsed=" + startedElapsed + ")";
    }
}
