/*
 * Holds a server time, a list of commands and an optional AppUpdateOffer, with a serializer over
 * three slots of which only serverTime is required. Decoding records the slots it sees in a
 * bitmask. The four-argument constructor then fills commands with r_2.f and update with null when
 * their slots are absent. serialize skips exactly those two values, so an object holding defaults
 * round-trips to an equal one.
 */
package br.com.mivovel.player;

import N0.r_2;

import Z0.g_2;

import android.support.v4.media.session.b_2;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q1.a_2;

import r1.H_2;
import r1.M_2;
import r1.O_2;
import r1.Z_2;
import r1.c_2;
import r1.w_2;

import t1.s_2;

public final class HeartbeatResponse {
    public static final Companion Companion = new Companion();
    /**
     * Only slot 1 (commands) has an entry, and it is read by index in childSerializers,
     * deserialize and serialize.
     */
    public static final KSerializer serializers[] = {null, new c_2(Z_2.a), null};

    public final List commands;
    public final long serverTime;

    public final AppUpdateOffer update;

    public static final class $serializer implements w_2 {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Registration order fixes the indices: 0 is serverTime, 1 is commands, 2 is update.
            // Only serverTime is registered with false, which matches the constructor's required
            // mask of 1.
            O_2 pluginGeneratedSerialDescriptor = new O_2("br.com.mivovel.player.HeartbeatResponse", instance, 3);
            pluginGeneratedSerialDescriptor.m("serverTime", false);
            pluginGeneratedSerialDescriptor.m("commands", true);
            pluginGeneratedSerialDescriptor.m("update", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{H_2.a, serializers[1], b_2.b0(AppUpdateOffer.$serializer.INSTANCE)};
        }

        @Override
        public final HeartbeatResponse deserialize(Decoder decoder) {
            g_2.e(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            a_2 input = decoder.a(serialDesc);
            KSerializer[] kSerializers = serializers;
            AppUpdateOffer update = null;
            List list = null;
            long serverTime = 0;
            int seenFields = 0;
            boolean reading = true;
            // Reads until input.h returns -1, with bits 1, 2 and 4 marking slots 0, 1 and 2. A
            // payload carrying only serverTime and commands gives 3.
            while (reading) {
                int index = input.h(serialDesc);
                if (index != -1) {
                    if (index == 0) {
                        serverTime = input.m(serialDesc, 0);
                        seenFields |= 1;
                    } else if (index == 1) {
                        list = (List) input.n(serialDesc, 1, kSerializers[1], list);
                        seenFields |= 2;
                    } else if (index == 2) {
                        update = (AppUpdateOffer) input.b(serialDesc, 2, AppUpdateOffer.$serializer.INSTANCE, update);
                        seenFields |= 4;
                    } else {
                        // An index other than 0 to 2 ends decoding with n1.c_2; the full name is
                        // needed because r1.c_2 is also imported here.
                        throw new n1.c_2(index);
                    }
                } else {
                    reading = false;
                }
            }
            input.u(serialDesc);
            return new HeartbeatResponse(seenFields, serverTime, list, update);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, HeartbeatResponse value) {
            g_2.e(encoder, "encoder");
            g_2.e(value, "value");
            SerialDescriptor serialDesc = descriptor;
            s_2 output = encoder.a(serialDesc);
            output.s(serialDesc, 0, value.serverTime);
            // optional fields are skipped while they hold their defaults
            if (output.x(serialDesc) || !g_2.a(value.commands, r_2.f)) {
                output.u(serialDesc, 1, serializers[1], value.commands);
            }
            if (output.x(serialDesc) || value.update != null) {
                output.t(serialDesc, 2, AppUpdateOffer.$serializer.INSTANCE, value.update);
            }
            output.w(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (HeartbeatResponse) obj);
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
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeartbeatResponse)) {
            return false;
        }
        HeartbeatResponse other = (HeartbeatResponse) obj;
        if (this.serverTime != other.serverTime) {
            return false;
        }
        if (!g_2.a(this.commands, other.commands)) {
            return false;
        }
        return g_2.a(this.update, other.update);
    }

    @Override
    public final int hashCode() {
        int hashCode = ((Long.hashCode(this.serverTime) * 31) + this.commands.hashCode()) * 31;
        AppUpdateOffer update = this.update;
        return hashCode + (update == null ? 0 : update.hashCode());
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HeartbeatResponse(serverTime=");
        sb.append(this.serverTime);
        sb.append(", commands=");
        sb.append(this.commands);
        sb.append(", update=");
        sb.append(this.update);
        sb.append(')');
        return sb.toString();
    }

    /**
     * seenFields must have bit 0 set, so 1, 3, 5 and 7 pass. A value of 6 (no serverTime) goes to
     * M_2.e, and construction stops at throw null.
     */
    public HeartbeatResponse(int seenFields, long serverTime, List commands, AppUpdateOffer update) {
        if (1 != (seenFields & 1)) {
            M_2.e(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.serverTime = serverTime;
        // An absent commands slot becomes r_2.f, the same value serialize compares against before
        // skipping slot 1.
        if ((seenFields & 2) == 0) {
            this.commands = r_2.f;
        } else {
            this.commands = commands;
        }
        if ((seenFields & 4) == 0) {
            this.update = null;
        } else {
            this.update = update;
        }
    }
}
