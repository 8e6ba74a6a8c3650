/*
 * Holds one slide reference, a media id and a duration in milliseconds, and converts it through
 * the nested $serializer. Deserialization reads elements until DECODE_DONE, setting bit 0 for mediaId
 * and bit 1 for durationMs. The constructor accepts the result only when both bits are set.
 * Serialization always writes both elements in index order.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class SideSlide {
    public static final Companion Companion = new Companion();
    public final String mediaId;
    public final long durationMs;

    /**
     * Example: input with only mediaId gives seen = 1, and 1 & 3 is 1, not 3, so construction
     * stops at the check. Input with both fields gives 3 and passes.
     */
    public SideSlide(int seen, String mediaId, long durationMs) {
        // Each bit of seen marks a field read from the input; both are required.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mediaId = mediaId;
        this.durationMs = durationMs;
    }

    /**
     * Equal to 31 times mediaId's hash plus Long.hashCode(durationMs), so it covers both fields
     * that equals compares.
     */
    public int hashCode() {
        return Long.hashCode(this.durationMs) + this.mediaId.hashCode() * 0x1F;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof SideSlide)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.mediaId, ((SideSlide)other).mediaId)) {
            return false;
        }
        // durationMs is a primitive long, so it is compared with == rather than through Intrinsics.areEqual.
        return this.durationMs == ((SideSlide)other).durationMs;
    }

    @Override
    public String toString() {
        return "SideSlide(mediaId=" + this.mediaId + ", durationMs=" + this.durationMs + ')';
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Both elements are marked false, which matches the constructor's demand that both be
            // read.
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.SideSlide", INSTANCE, 2);
            classDescriptor.addElement("mediaId", false);
            classDescriptor.addElement("durationMs", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Positions match element indexes: StringSerializer is for element 0, mediaId, and LongSerializer is for
            // element 1, durationMs.
            return new KSerializer[]{StringSerializer.INSTANCE, LongSerializer.INSTANCE};
        }

        @Override
        public SideSlide deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor sd = SideSlide.$serializer.descriptor;
            CompositeDecoder composite = decoder.beginStructure(sd);
            String mediaId = null;
            int seen = 0;
            boolean reading = true;
            // Starts at 0L only so the local is assigned. A missing duration never reaches a
            // SideSlide because bit 1 stays clear.
            long durationMs = 0L;
            while(reading) {
                int index = composite.decodeElementIndex(sd);
                switch(index) {
                    case CompositeDecoder.DECODE_DONE: {
                        reading = false;
                        continue;
                    }
                    case 0: {
                        mediaId = composite.decodeStringElement(sd, 0);
                        seen |= 1;
                        continue;
                    }
                    case 1: {
                        durationMs = composite.decodeLongElement(sd, 1);
                        seen |= 2;
                        continue;
                    }
                    default: {
                        // Any index other than DECODE_DONE, 0 or 1 throws UnknownFieldException carrying that index.
                        throw new UnknownFieldException(index);
                    }
                }
            }
            // The composite is closed before the mask is checked, so an incomplete slide is
            // rejected only after the structure ends.
            composite.endStructure(sd);
            return new SideSlide(seen, mediaId, durationMs);
        }

        public void serialize(Encoder encoder, SideSlide value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor sd = SideSlide.$serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(sd);
            output.encodeStringElement(sd, 0, value.mediaId);
            // The duration is written as a long, while mediaId above is written as a string.
            output.encodeLongElement(sd, 1, value.durationMs);
            output.endStructure(sd);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (SideSlide) value);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }
    }

    public static final class Companion {
        public static KSerializer<SideSlide> serializer() {
            // Always hands back the shared singleton serializer.
            return SideSlide.$serializer.INSTANCE;
        }
    }

}
