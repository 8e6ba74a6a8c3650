/*
 * Immutable pair of a playlist id and a position within it, compared and hashed on both values.
 */
package app.player;

import java.util.Objects;

public final class PlaylistCursor {

    public final String playlistId;

    public final int index;

    /**
     * The constructor takes index first, the reverse of the field order, so positional callers
     * must pass the number before the id.
     */
    public PlaylistCursor(int index, String playlistId) {
        Objects.requireNonNull(playlistId, "playlistId");
        this.playlistId = playlistId;
        this.index = index;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PlaylistCursor)) return false;
        if (!Objects.equals(this.playlistId, ((PlaylistCursor) other).playlistId)) return false;
        return this.index == ((PlaylistCursor) other).index;
    }

    @Override
    public final int hashCode() {
        // The hash is the playlist id's hash times 31 plus the index. Cursors in one playlist that
        // differ only by index therefore get hashes that differ by that same amount.
        int hash = this.playlistId.hashCode() * 31;
        int indexHash = Integer.hashCode(this.index);
        return hash + indexHash;
    }

    @Override
    public final String toString() {
        return "Cursor(playlistId=" + playlistId + ", index=" + index + ")";
    }
}
