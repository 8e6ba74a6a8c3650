/*
 * Pairs a media id with a playlist id and supplies the serializer HeartbeatRequest uses for its
 * nowPlaying slot. Both slots are required: decoding sets one bit per slot read, and the
 * three-argument constructor rejects anything short of mask 3. serialize always writes both slots,
 * so its own output always decodes. The two-argument constructor is the path for building values
 * directly.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class NowPlaying {
    public static final Companion Companion = new Companion();

    public final String mediaId;

    public final String playlistId;

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Slot 0 is mediaId and slot 1 is playlistId, and deserialize and serialize both rely
            // on these indices.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.NowPlaying", instance, 2);
            pluginGeneratedSerialDescriptor.addElement("mediaId", false);
            pluginGeneratedSerialDescriptor.addElement("playlistId", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer per slot in descriptor order, with both slots using StringSerializer.
            return new KSerializer[]{stringSerializer, stringSerializer};
        }

        @Override
        public final NowPlaying deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String mediaId = null;
            int seenFields = 0;
            String playlistId = null;
            boolean reading = true;
            // Reads until decodeElementIndex returns DECODE_DONE. A repeated slot overwrites the earlier string, and
            // any other index throws UnknownFieldException.
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                if (index != CompositeDecoder.DECODE_DONE) {
                    if (index == 0) {
                        mediaId = input.decodeStringElement(serialDesc, 0);
                        seenFields |= 1;
                    } else if (index == 1) {
                        playlistId = input.decodeStringElement(serialDesc, 1);
                        seenFields |= 2;
                    } else {
                        throw new UnknownFieldException(index);
                    }
                } else {
                    reading = false;
                }
            }
            // endStructure runs before the mask check, so a payload missing a slot fails only after the
            // whole loop has finished.
            input.endStructure(serialDesc);
            return new NowPlaying(seenFields, mediaId, playlistId);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, NowPlaying value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Both slots are written unconditionally, since neither has a default.
            output.encodeStringElement(serialDesc, 0, value.mediaId);
            output.encodeStringElement(serialDesc, 1, value.playlistId);
            output.endStructure(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (NowPlaying) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public static KSerializer<NowPlaying> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Each id is passed to Intrinsics.checkNotNullParameter and then stored as given. hashCode dereferences both fields.
     */
    public NowPlaying(String mediaId, String playlistId) {
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        Intrinsics.checkNotNullParameter(playlistId, "playlistId");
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
        if (!Intrinsics.areEqual(this.mediaId, other.mediaId)) {
            return false;
        }
        return Intrinsics.areEqual(this.playlistId, other.playlistId);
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
     * throwMissingFieldException and stops at throw null.
     */
    public NowPlaying(int seenFields, String mediaId, String playlistId) {
        if (3 != (seenFields & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mediaId = mediaId;
        this.playlistId = playlistId;
    }
}
