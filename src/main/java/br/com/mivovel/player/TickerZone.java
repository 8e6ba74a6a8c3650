/*
 * Holds a ticker label and a list of items whose elements use the same StringSerializer as the
 * label, and converts both through the nested $serializer. Decoding sets bit 0 for label and bit 1
 * for items, and the constructor refuses any mask lacking either bit. Encoding writes label and
 * then items, with nothing skipped.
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
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class TickerZone {
    public static final Companion Companion = new Companion();
    public final String label;
    public final List<String> items;
    /**
     * Slot 0 is null because label uses StringSerializer directly. Slot 1 wraps it in ArrayListSerializer for items and
     * matches element index 1.
     */
    public static final KSerializer[] itemSerializers = {null, new ArrayListSerializer(StringSerializer.INSTANCE)};

    /**
     * Example: label read but items missing leaves seen = 1, and 1 & 3 is 1, so construction
     * stops. Reading both gives 3, which passes.
     */
    public TickerZone(int seen, String label, List items) {
        // Each bit of seen marks a field read from the input; both are required.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.label = label;
        this.items = items;
    }

    public int hashCode() {
        // Computes 31 times label's hash plus the items list's hash, over the same two fields that
        // equals compares.
        return this.items.hashCode() + this.label.hashCode() * 0x1F;
    }

    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof TickerZone)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.label, ((TickerZone)other).label)) {
            return false;
        }
        // Compares label first and then items through Intrinsics.areEqual, so a label mismatch returns before
        // the lists are compared.
        return Intrinsics.areEqual(this.items, ((TickerZone)other).items);
    }

    @Override
    public String toString() {
        return "TickerZone(label=" + this.label + ", items=" + this.items + ')';
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.TickerZone", INSTANCE, 2);
            classDescriptor.addElement("label", false);
            classDescriptor.addElement("items", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Positions follow element indexes: StringSerializer for label, and the shared ArrayListSerializer wrapper for
            // items.
            return new KSerializer[]{StringSerializer.INSTANCE, TickerZone.itemSerializers[1]};
        }

        @Override
        public TickerZone deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor sd = TickerZone.$serializer.descriptor;
            CompositeDecoder composite = decoder.beginStructure(sd);
            String label = null;
            List items = null;
            int seen = 0;
            boolean reading = true;
            // break exits only the switch; the loop stops when DECODE_DONE clears reading.
            while(reading) {
                int index = composite.decodeElementIndex(sd);
                switch(index) {
                    case CompositeDecoder.DECODE_DONE: {
                        reading = false;
                        break;
                    }
                    case 0: {
                        label = composite.decodeStringElement(sd, 0);
                        seen |= 1;
                        break;
                    }
                    case 1: {
                        // A repeated items element sets bit 1 again and passes the list decoded so
                        // far to decodeSerializableElement.
                        items = (List)composite.decodeSerializableElement(sd, 1, TickerZone.itemSerializers[1], items);
                        seen |= 2;
                        break;
                    }
                    default: {
                        // An index beyond 1 throws with that index.
                        throw new kotlinx.serialization.UnknownFieldException(index);
                    }
                }
            }
            // Closes the composite before the constructor checks the mask.
            composite.endStructure(sd);
            return new TickerZone(seen, label, items);
        }

        public void serialize(Encoder encoder, TickerZone value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor sd = TickerZone.$serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(sd);
            // Both fields are required, so both are written every time, with label first as
            // element 0.
            output.encodeStringElement(sd, 0, value.label);
            output.encodeSerializableElement(sd, 1, TickerZone.itemSerializers[1], value.items);
            output.endStructure(sd);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (TickerZone) value);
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
        public static KSerializer<TickerZone> serializer() {
            // Always returns the shared singleton serializer.
            return TickerZone.$serializer.INSTANCE;
        }
    }

}
