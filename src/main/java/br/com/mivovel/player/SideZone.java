/*
 * Wraps the list of slides for one zone and converts it through the nested $serializer. The
 * serializer uses the ArrayListSerializer wrapper around SideSlide's serializer kept at slideSerializers[0].
 * Decoding reads the single element, marks bit 0 and passes the mask to the constructor, which
 * rejects input that has no slides. Encoding always writes the list.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class SideZone {
    public static final Companion Companion = new Companion();
    public final List<SideSlide> slides;
    /**
     * Index 0 matches the slides element, and childSerializers, deserialize and serialize all take
     * the serializer from here.
     */
    public static final KSerializer[] slideSerializers = {new ArrayListSerializer(SideSlide.$serializer.INSTANCE)};

    /**
     * Example: input with no slides element leaves seen at 0, and 0 & 1 is 0, so construction
     * stops at the check.
     */
    public SideZone(int seen, List slides) {
        // Bit 0 of seen marks that the required slides field was read.
        if (1 != (seen & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.slides = slides;
    }

    public int hashCode() {
        // Returns the list's own hash, so a SideZone hashes exactly like its slides list.
        return this.slides.hashCode();
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof SideZone)) {
            return false;
        }
        // Two zones are equal exactly when their slides lists compare equal through Intrinsics.areEqual.
        return Intrinsics.areEqual(this.slides, ((SideZone)other).slides);
    }

    @Override
    public String toString() {
        return "SideZone(slides=" + this.slides + ')';
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.SideZone", INSTANCE, 1);
            classDescriptor.addElement("slides", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            return new KSerializer[]{SideZone.slideSerializers[0]};
        }

        @Override
        public SideZone deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor sd = SideZone.$serializer.descriptor;
            CompositeDecoder composite = decoder.beginStructure(sd);
            List slides = null;
            int seen = 0;
            boolean reading = true;
            // The break statements leave only the switch, not the while. The loop ends only when
            // DECODE_DONE clears reading.
            while(reading) {
                int index = composite.decodeElementIndex(sd);
                switch(index) {
                    case CompositeDecoder.DECODE_DONE: {
                        reading = false;
                        break;
                    }
                    case 0: {
                        // A repeated slides element sets the same bit again, and the value decoded
                        // so far is passed to decodeSerializableElement as its last argument.
                        slides = (List)composite.decodeSerializableElement(sd, 0, SideZone.slideSerializers[0], slides);
                        seen |= 1;
                        break;
                    }
                    default: {
                        // Any index other than DECODE_DONE or 0 throws with that index.
                        throw new kotlinx.serialization.UnknownFieldException(index);
                    }
                }
            }
            // The composite is closed before the constructor checks that slides was read.
            composite.endStructure(sd);
            return new SideZone(seen, slides);
        }

        public void serialize(Encoder encoder, SideZone value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor sd = SideZone.$serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(sd);
            // slides has no default, so it is written unconditionally.
            output.encodeSerializableElement(sd, 0, SideZone.slideSerializers[0], value.slides);
            output.endStructure(sd);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (SideZone) value);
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
        public static KSerializer<SideZone> serializer() {
            // Returns the single shared serializer instance.
            return SideZone.$serializer.INSTANCE;
        }
    }

}
