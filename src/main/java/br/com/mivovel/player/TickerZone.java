/*
 * Holds a ticker label and a list of items whose elements use the same Z_2.a serializer as the
 * label, and converts both through the nested $serializer. Decoding sets bit 0 for label and bit 1
 * for items, and the constructor refuses any mask lacking either bit. Encoding writes label and
 * then items, with nothing skipped.
 */
package br.com.mivovel.player;

import Z0.g_2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q1.a_2;

import r1.M_2;
import r1.O_2;
import r1.Z_2;
import r1.c_2;
import r1.w_2;

import t1.s_2;

public final class TickerZone {
    public static final Companion Companion = new Companion();
    public final String label;
    public final List items;
    /**
     * Slot 0 is null because label uses Z_2.a directly. Slot 1 wraps Z_2.a in c_2 for items and
     * matches element index 1.
     */
    public static final KSerializer[] itemSerializers = {null, new c_2(Z_2.a)};

    /**
     * Example: label read but items missing leaves seen = 1, and 1 & 3 is 1, so construction
     * stops. Reading both gives 3, which passes.
     */
    public TickerZone(int seen, String label, List items) {
        // Each bit of seen marks a field read from the input; both are required.
        if (3 != (seen & 3)) {
            M_2.e(seen, 3, $serializer.INSTANCE.getDescriptor());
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

    public boolean equals(Object object0) {
        if(this == object0) {
            return true;
        }
        if(!(object0 instanceof TickerZone)) {
            return false;
        }
        if(!g_2.a(this.label, ((TickerZone)object0).label)) {
            return false;
        }
        // Compares label first and then items through g_2.a, so a label mismatch returns before
        // the lists are compared.
        return g_2.a(this.items, ((TickerZone)object0).items);
    }

    @Override
    public String toString() {
        return "TickerZone(label=" + this.label + ", items=" + this.items + ')';
    }

    public static final class $serializer implements w_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            O_2 classDescriptor = new O_2("br.com.mivovel.player.TickerZone", INSTANCE, 2);
            classDescriptor.m("label", false);
            classDescriptor.m("items", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Positions follow element indexes: Z_2.a for label, and the shared c_2 wrapper for
            // items.
            return new KSerializer[]{Z_2.a, TickerZone.itemSerializers[1]};
        }

        @Override
        public TickerZone deserialize(Decoder decoder) {
            g_2.e(decoder, "decoder");
            SerialDescriptor sd = TickerZone.$serializer.descriptor;
            a_2 composite = decoder.a(sd);
            String label = null;
            List items = null;
            int seen = 0;
            boolean reading = true;
            // break exits only the switch; the loop stops when index -1 clears reading.
            while(reading) {
                int index = composite.h(sd);
                switch(index) {
                    case -1: {
                        reading = false;
                        break;
                    }
                    case 0: {
                        label = composite.q(sd, 0);
                        seen |= 1;
                        break;
                    }
                    case 1: {
                        // A repeated items element sets bit 1 again and passes the list decoded so
                        // far to n.
                        items = (List)composite.n(sd, 1, TickerZone.itemSerializers[1], items);
                        seen |= 2;
                        break;
                    }
                    default: {
                        // An index beyond 1 throws with that index.
                        throw new n1.c_2(index);
                    }
                }
            }
            // Closes the composite before the constructor checks the mask.
            composite.u(sd);
            return new TickerZone(seen, label, items);
        }

        public void serialize(Encoder encoder, TickerZone value) {
            g_2.e(encoder, "encoder");
            g_2.e(value, "value");
            SerialDescriptor sd = TickerZone.$serializer.descriptor;
            s_2 output = encoder.a(sd);
            // Both fields are required, so both are written every time, with label first as
            // element 0.
            output.v(sd, 0, value.label);
            output.u(sd, 1, TickerZone.itemSerializers[1], value.items);
            output.w(sd);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (TickerZone) value);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return M_2.b;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            // Always returns the shared singleton serializer.
            return TickerZone.$serializer.INSTANCE;
        }
    }

}
