/*
 * Holds an id, a name and a list of media ids, along with a three-slot serializer for them. All
 * three slots are required: deserialize collects a seen-slot bitmask, and the only constructor
 * rejects anything short of 7. Any code building a PlanFeed therefore has to pass that full mask.
 * serialize always writes all three slots, sending the list through the serializer stored at index
 * 2.
 */
package br.com.mivovel.player;

import hashing.HashCodes;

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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlanFeed {
    public static final Companion Companion = new Companion();
    /**
     * Only slot 2 (mediaIds) has an entry. childSerializers, deserialize and serialize each read
     * index 2, so the slot order and this array must change together.
     */
    public static final KSerializer serializers[] = {null, null, new ArrayListSerializer(StringSerializer.INSTANCE)};

    public final String id;

    public final List<String> mediaIds;

    public final String name;

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Registration order fixes the indices: 0 is id, 1 is name, 2 is mediaIds. This
            // differs from the field declaration order above.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlanFeed", instance, 3);
            pluginGeneratedSerialDescriptor.addElement("id", false);
            pluginGeneratedSerialDescriptor.addElement("name", false);
            pluginGeneratedSerialDescriptor.addElement("mediaIds", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer mediaIdsSerializer = serializers[2];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, mediaIdsSerializer};
        }

        @Override
        public final PlanFeed deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String id = null;
            List mediaIds = null;
            String name = null;
            int seenFields = 0;
            boolean reading = true;
            // Reads slots until decodeElementIndex returns DECODE_DONE, setting bits 1, 2 and 4. For example, id and
            // mediaIds without name give 5, which fails the check for 7.
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                if (index != CompositeDecoder.DECODE_DONE) {
                    if (index == 0) {
                        id = input.decodeStringElement(serialDesc, 0);
                        seenFields |= 1;
                    } else if (index == 1) {
                        name = input.decodeStringElement(serialDesc, 1);
                        seenFields |= 2;
                    } else if (index == 2) {
                        mediaIds = (List) input.decodeSerializableElement(serialDesc, 2, serializers[2], mediaIds);
                        seenFields |= 4;
                    } else {
                        // Any index other than 0 to 2 is thrown with that index.
                        throw new kotlinx.serialization.UnknownFieldException(index);
                    }
                } else {
                    reading = false;
                }
            }
            input.endStructure(serialDesc);
            return new PlanFeed(seenFields, id, name, mediaIds);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, PlanFeed value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeStringElement(serialDesc, 0, value.id);
            output.encodeStringElement(serialDesc, 1, value.name);
            // mediaIds is written through the same index-2 serializer that deserialize reads it
            // with.
            output.encodeSerializableElement(serialDesc, 2, PlanFeed.serializers[2], value.mediaIds);
            output.endStructure(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (PlanFeed) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public static KSerializer<PlanFeed> serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Override
    public final int hashCode() {
        return this.mediaIds.hashCode() + HashCodes.combine(this.id.hashCode() * 31, 31, this.name);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanFeed)) {
            return false;
        }
        PlanFeed other = (PlanFeed) obj;
        if (!Intrinsics.areEqual(this.id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.mediaIds, other.mediaIds);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlanFeed(id=");
        sb.append(this.id);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", mediaIds=");
        sb.append(this.mediaIds);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Sole constructor: seenFields must contain 7, meaning all three slots. Any other mask goes to
     * throwMissingFieldException, and construction stops at throw null.
     */
    public PlanFeed(int seenFields, String id, String name, List mediaIds) {
        if (7 != (seenFields & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.name = name;
        this.mediaIds = mediaIds;
    }
}
