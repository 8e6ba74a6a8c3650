/*
 * Holds one slide reference, a media id and a duration in milliseconds, and converts it through
 * the nested $serializer. Deserialization reads elements until index -1, setting bit 0 for mediaId
 * and bit 1 for durationMs. The constructor accepts the result only when both bits are set.
 * Serialization always writes both elements in index order.
 */
package br.com.mivovel.player;

import Z0.g_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import n1.c_2;

import q1.a_2;

import r1.H_2;
import r1.M_2;
import r1.O_2;
import r1.Z_2;
import r1.w_2;

import t1.s_2;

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
            M_2.e(seen, 3, $serializer.INSTANCE.getDescriptor());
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

    public boolean equals(Object object0) {
        if(this == object0) {
            return true;
        }
        if(!(object0 instanceof SideSlide)) {
            return false;
        }
        if(!g_2.a(this.mediaId, ((SideSlide)object0).mediaId)) {
            return false;
        }
        // durationMs is a primitive long, so it is compared with == rather than through g_2.a.
        return this.durationMs == ((SideSlide)object0).durationMs;
    }

    @Override
    public String toString() {
        return "SideSlide(mediaId=" + this.mediaId + ", durationMs=" + this.durationMs + ')';
    }

    public static final class $serializer implements w_2 {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Both elements are marked false, which matches the constructor's demand that both be
            // read.
            O_2 classDescriptor = new O_2("br.com.mivovel.player.SideSlide", INSTANCE, 2);
            classDescriptor.m("mediaId", false);
            classDescriptor.m("durationMs", false);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Positions match element indexes: Z_2.a is for element 0, mediaId, and H_2.a is for
            // element 1, durationMs.
            return new KSerializer[]{Z_2.a, H_2.a};
        }

        @Override
        public SideSlide deserialize(Decoder decoder) {
            g_2.e(decoder, "decoder");
            SerialDescriptor sd = SideSlide.$serializer.descriptor;
            a_2 composite = decoder.a(sd);
            String mediaId = null;
            int seen = 0;
            boolean reading = true;
            // Starts at 0L only so the local is assigned. A missing duration never reaches a
            // SideSlide because bit 1 stays clear.
            long durationMs = 0L;
            while(reading) {
                int index = composite.h(sd);
                switch(index) {
                    case -1: {
                        reading = false;
                        continue;
                    }
                    case 0: {
                        mediaId = composite.q(sd, 0);
                        seen |= 1;
                        continue;
                    }
                    case 1: {
                        durationMs = composite.m(sd, 1);
                        seen |= 2;
                        continue;
                    }
                    default: {
                        // Any index other than -1, 0 or 1 throws c_2 carrying that index.
                        throw new c_2(index);
                    }
                }
            }
            // The composite is closed before the mask is checked, so an incomplete slide is
            // rejected only after the structure ends.
            composite.u(sd);
            return new SideSlide(seen, mediaId, durationMs);
        }

        public void serialize(Encoder encoder, SideSlide value) {
            g_2.e(encoder, "encoder");
            g_2.e(value, "value");
            SerialDescriptor sd = SideSlide.$serializer.descriptor;
            s_2 output = encoder.a(sd);
            output.v(sd, 0, value.mediaId);
            // The duration goes through s, while mediaId above goes through v.
            output.s(sd, 1, value.durationMs);
            output.w(sd);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (SideSlide) value);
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
            // Always hands back the shared singleton serializer.
            return SideSlide.$serializer.INSTANCE;
        }
    }

}
