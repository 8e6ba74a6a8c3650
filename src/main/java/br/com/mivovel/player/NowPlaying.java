/*
 * Pairs a media id with a playlist id and supplies the serializer HeartbeatRequest uses for its
 * nowPlaying slot. Both slots are required: decoding sets one bit per slot read, and the
 * three-argument constructor rejects anything short of mask 3. serialize always writes both slots,
 * so its own output always decodes. The two-argument constructor is the path for building values
 * directly.
 */
package br.com.mivovel.player;

import Z0.g_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import n1.c_2;

import q1.a_2;

import r1.M_2;
import r1.O_2;
import r1.Z_2;
import r1.w_2;

import t1.s_2;

public final class NowPlaying {
    public static final Companion Companion = new Companion();

    public final String mediaId;

    public final String playlistId;

    public static final class $serializer implements w_2 {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Slot 0 is mediaId and slot 1 is playlistId, and deserialize and serialize both rely
            // on these indices.
            O_2 pluginGeneratedSerialDescriptor = new O_2("br.com.mivovel.player.NowPlaying", instance, 2);
            pluginGeneratedSerialDescriptor.m("mediaId", false);
            pluginGeneratedSerialDescriptor.m("playlistId", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            Z_2 stringSerializer = Z_2.a;
            // One serializer per slot in descriptor order, with both slots using Z_2.a.
            return new KSerializer[]{stringSerializer, stringSerializer};
        }

        @Override
        public final NowPlaying deserialize(Decoder decoder) {
            g_2.e(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            a_2 input = decoder.a(serialDesc);
            String mediaId = null;
            int seenFields = 0;
            String playlistId = null;
            boolean reading = true;
            // Reads until input.h returns -1. A repeated slot overwrites the earlier string, and
            // any other index throws c_2.
            while (reading) {
                int index = input.h(serialDesc);
                if (index != -1) {
                    if (index == 0) {
                        mediaId = input.q(serialDesc, 0);
                        seenFields |= 1;
                    } else if (index == 1) {
                        playlistId = input.q(serialDesc, 1);
                        seenFields |= 2;
                    } else {
                        throw new c_2(index);
                    }
                } else {
                    reading = false;
                }
            }
            // input.u runs before the mask check, so a payload missing a slot fails only after the
            // whole loop has finished.
            input.u(serialDesc);
            return new NowPlaying(seenFields, mediaId, playlistId);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, NowPlaying value) {
            g_2.e(encoder, "encoder");
            g_2.e(value, "value");
            SerialDescriptor serialDesc = descriptor;
            s_2 output = encoder.a(serialDesc);
            // Both slots are written unconditionally, since neither has a default.
            output.v(serialDesc, 0, value.mediaId);
            output.v(serialDesc, 1, value.playlistId);
            output.w(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (NowPlaying) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return M_2.b;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Each id is passed to g_2.e and then stored as given. hashCode dereferences both fields.
     */
    public NowPlaying(String mediaId, String playlistId) {
        g_2.e(mediaId, "mediaId");
        g_2.e(playlistId, "playlistId");
        this.mediaId = mediaId;
        this.playlistId = playlistId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NowPlaying)) {
            return false;
        }
        NowPlaying other = (NowPlaying) obj;
        if (!g_2.a(this.mediaId, other.mediaId)) {
            return false;
        }
        return g_2.a(this.playlistId, other.playlistId);
    }

    @Override
    public final int hashCode() {
        // Example: mediaId "a" (hash 97) and playlistId "b" (hash 98) give 97*31+98 = 3105.
        return (this.mediaId.hashCode() * 31) + this.playlistId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NowPlaying(mediaId=");
        sb.append(this.mediaId);
        sb.append(", playlistId=");
        sb.append(this.playlistId);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Decoding constructor: 3 passes, while 1 (playlistId missing) or 2 (mediaId missing) goes to
     * M_2.e and stops at throw null.
     */
    public NowPlaying(int seenFields, String mediaId, String playlistId) {
        if (3 != (seenFields & 3)) {
            M_2.e(seenFields, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mediaId = mediaId;
        this.playlistId = playlistId;
    }
}
