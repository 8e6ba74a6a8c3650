/*
 * Holds an id, a name and a list of media ids, along with a three-slot serializer for them. All
 * three slots are required: deserialize collects a seen-slot bitmask, and the only constructor
 * rejects anything short of 7. Any code building a PlanFeed therefore has to pass that full mask.
 * serialize always writes all three slots, sending the list through the serializer stored at index
 * 2.
 */
package br.com.mivovel.player;

import C1.TextUtil;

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

public final class PlanFeed {
    public static final Companion Companion = new Companion();
    /**
     * Only slot 2 (mediaIds) has an entry. childSerializers, deserialize and serialize each read
     * index 2, so the slot order and this array must change together.
     */
    public static final KSerializer serializers[] = {null, null, new c_2(Z_2.a)};

    public final String id;

    public final List mediaIds;

    public final String name;

    public static final class $serializer implements w_2 {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Registration order fixes the indices: 0 is id, 1 is name, 2 is mediaIds. This
            // differs from the field declaration order above.
            O_2 pluginGeneratedSerialDescriptor = new O_2("br.com.mivovel.player.PlanFeed", instance, 3);
            pluginGeneratedSerialDescriptor.m("id", false);
            pluginGeneratedSerialDescriptor.m("name", false);
            pluginGeneratedSerialDescriptor.m("mediaIds", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer mediaIdsSerializer = serializers[2];
            Z_2 stringSerializer = Z_2.a;
            return new KSerializer[]{stringSerializer, stringSerializer, mediaIdsSerializer};
        }

        @Override
        public final PlanFeed deserialize(Decoder decoder) {
            g_2.e(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            a_2 input = decoder.a(serialDesc);
            KSerializer[] kSerializers = serializers;
            String id = null;
            List list = null;
            String name = null;
            int seenFields = 0;
            boolean reading = true;
            // Reads slots until input.h returns -1, setting bits 1, 2 and 4. For example, id and
            // mediaIds without name give 5, which fails the check for 7.
            while (reading) {
                int index = input.h(serialDesc);
                if (index != -1) {
                    if (index == 0) {
                        id = input.q(serialDesc, 0);
                        seenFields |= 1;
                    } else if (index == 1) {
                        name = input.q(serialDesc, 1);
                        seenFields |= 2;
                    } else if (index == 2) {
                        list = (List) input.n(serialDesc, 2, kSerializers[2], list);
                        seenFields |= 4;
                    } else {
                        // The full name is needed because r1.c_2 is also imported here. Any index
                        // other than 0 to 2 is thrown with that index.
                        throw new n1.c_2(index);
                    }
                } else {
                    reading = false;
                }
            }
            input.u(serialDesc);
            return new PlanFeed(seenFields, id, name, list);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, PlanFeed value) {
            g_2.e(encoder, "encoder");
            g_2.e(value, "value");
            SerialDescriptor serialDesc = descriptor;
            s_2 output = encoder.a(serialDesc);
            output.v(serialDesc, 0, value.id);
            output.v(serialDesc, 1, value.name);
            // mediaIds is written through the same index-2 serializer that deserialize reads it
            // with.
            output.u(serialDesc, 2, PlanFeed.serializers[2], value.mediaIds);
            output.w(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (PlanFeed) obj);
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

    @Override
    public final int hashCode() {
        return this.mediaIds.hashCode() + TextUtil.hashStep(this.id.hashCode() * 31, 31, this.name);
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
        if (!g_2.a(this.id, other.id)) {
            return false;
        }
        if (!g_2.a(this.name, other.name)) {
            return false;
        }
        return g_2.a(this.mediaIds, other.mediaIds);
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
     * M_2.e, and construction stops at throw null.
     */
    public PlanFeed(int seenFields, String id, String name, List mediaIds) {
        if (7 != (seenFields & 7)) {
            M_2.e(seenFields, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.name = name;
        this.mediaIds = mediaIds;
    }
}
