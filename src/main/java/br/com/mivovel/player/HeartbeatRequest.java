/*
 * Holds a version string, an optional plan version, a clock flag, a device timestamp, an optional
 * NowPlaying, an info map and a numeric version code, plus the serializer that maps them to seven
 * numbered slots. The nested $serializer owns one descriptor whose slot indices 0 to 6 drive
 * childSerializers, deserialize and serialize alike, so the three must stay in step. Decoding
 * gathers a bitmask of the slots it has read and hands it to the eight-argument constructor. That
 * constructor rejects input lacking any of the first six slots and gives appVersionCode 8 when
 * slot 6 is absent.
 */
package br.com.mivovel.player;

import O0.c_2;

import Z0.g_2;

import android.support.v4.media.session.b_2;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import q1.a_2;

import r1.D_2;
import r1.H_2;
import r1.M_2;
import r1.O_2;
import r1.Z_2;
import r1.f_2;
import r1.w_2;

import s1.B_2;

import t1.s_2;

public final class HeartbeatRequest {
    public static final Companion Companion = new Companion();
    /**
     * Per-slot serializers indexed like the descriptor. Only slot 5 (info) has an entry, and
     * childSerializers, deserialize and serialize all read it from index 5, so moving the info
     * slot means moving this entry too.
     */
    public static final KSerializer serializers[] = {null, null, null, null, null, new D_2(B_2.a), null};

    public final String appVersion;
    public final int appVersionCode;
    public final boolean clockTrusted;
    public final long deviceTime;

    public final NowPlaying nowPlaying;

    public final Map info;

    public final String planVersion;

    public static final class $serializer implements w_2 {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Slots are registered in this order, which fixes the indices 0 to 6 used below; it
            // differs from the field declaration order above. Only appVersionCode is registered
            // with true, and it is also the only slot the eight-argument constructor lets be
            // absent.
            O_2 pluginGeneratedSerialDescriptor = new O_2("br.com.mivovel.player.HeartbeatRequest", instance, 7);
            pluginGeneratedSerialDescriptor.m("appVersion", false);
            pluginGeneratedSerialDescriptor.m("planVersion", false);
            pluginGeneratedSerialDescriptor.m("clockTrusted", false);
            pluginGeneratedSerialDescriptor.m("deviceTime", false);
            pluginGeneratedSerialDescriptor.m("nowPlaying", false);
            pluginGeneratedSerialDescriptor.m("info", false);
            pluginGeneratedSerialDescriptor.m("appVersionCode", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer infoSerializer = serializers[5];
            Z_2 stringSerializer = Z_2.a;
            // One serializer per slot, in descriptor order. planVersion and nowPlaying are the two
            // passed through b_2.b0, and they are also the two fields hashCode treats as possibly
            // null.
            return new KSerializer[]{stringSerializer, b_2.b0(stringSerializer), f_2.a, H_2.a, b_2.b0(NowPlaying.$serializer.INSTANCE), infoSerializer, r1.B_2.a};
        }

        @Override
        public final HeartbeatRequest deserialize(Decoder decoder) {
            g_2.e(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            a_2 input = decoder.a(serialDesc);
            KSerializer[] kSerializers = serializers;
            String planVersion = null;
            NowPlaying nowPlaying = null;
            Map map = null;
            boolean clockTrusted = false;
            long deviceTime = 0;
            int appVersionCode = 0;
            // Bit n is set when slot n is read. A payload with all seven slots gives 127, and one
            // without appVersionCode gives 63.
            int seenFields = 0;
            String appVersion = null;
            boolean reading = true;
            // Slots are taken in whatever order input.h yields them until it returns -1. A
            // repeated slot replaces the earlier local value, and cases 1, 4 and 5 also pass that
            // earlier value back in.
            while (reading) {
                int index = input.h(serialDesc);
                switch (index) {
                    case -1:
                        reading = false;
                        break;
                    case 0:
                        appVersion = input.q(serialDesc, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        planVersion = (String) input.b(serialDesc, 1, Z_2.a, planVersion);
                        seenFields |= 2;
                        break;
                    case 2:
                        clockTrusted = input.g(serialDesc, 2);
                        seenFields |= 4;
                        break;
                    case 3:
                        deviceTime = input.m(serialDesc, 3);
                        seenFields |= 8;
                        break;
                    case 4:
                        nowPlaying = (NowPlaying) input.b(serialDesc, 4, NowPlaying.$serializer.INSTANCE, nowPlaying);
                        seenFields |= 16;
                        break;
                    case 5:
                        map = (Map) input.n(serialDesc, 5, kSerializers[5], map);
                        seenFields |= 32;
                        break;
                    case 6:
                        appVersionCode = input.t(serialDesc, 6);
                        seenFields |= 64;
                        break;
                    default:
                        // Any index outside 0 to 6 aborts decoding with n1.c_2 carrying that
                        // index.
                        throw new n1.c_2(index);
                }
            }
            // input.u runs after the loop ends and before the constructor's seen-slot check.
            input.u(serialDesc);
            return new HeartbeatRequest(seenFields, appVersion, planVersion, clockTrusted, deviceTime, nowPlaying, map, appVersionCode);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, HeartbeatRequest value) {
            g_2.e(encoder, "encoder");
            g_2.e(value, "value");
            SerialDescriptor serialDesc = descriptor;
            s_2 output = encoder.a(serialDesc);
            // Slots 0 to 5 are always written, so decoding this output always sets bits 0 to 5 and
            // passes the 63 check.
            output.v(serialDesc, 0, value.appVersion);
            output.t(serialDesc, 1, Z_2.a, value.planVersion);
            output.o(serialDesc, 2, value.clockTrusted);
            output.s(serialDesc, 3, value.deviceTime);
            output.t(serialDesc, 4, NowPlaying.$serializer.INSTANCE, value.nowPlaying);
            output.u(serialDesc, 5, serializers[5], value.info);
            // appVersionCode is only written when defaults are encoded or it differs from 8
            if (output.x(serialDesc) || value.appVersionCode != 8) {
                output.r(6, value.appVersionCode, serialDesc);
            }
            output.w(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (HeartbeatRequest) obj);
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
     * Local construction path. appVersion is fixed to "0.7.0" and appVersionCode to 8, the value
     * serialize normally leaves out, so a request built here usually goes out without slot 6 and
     * still decodes back to 8.
     */
    public HeartbeatRequest(String planVersion, boolean clockTrusted, long deviceTime, NowPlaying nowPlaying, c_2 info) {
        this.appVersion = "0.7.0";
        this.planVersion = planVersion;
        this.clockTrusted = clockTrusted;
        this.deviceTime = deviceTime;
        this.nowPlaying = nowPlaying;
        this.info = info;
        this.appVersionCode = 8;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HeartbeatRequest)) {
            return false;
        }
        HeartbeatRequest other = (HeartbeatRequest) obj;
        if (!g_2.a(this.appVersion, other.appVersion)) {
            return false;
        }
        if (!g_2.a(this.planVersion, other.planVersion)) {
            return false;
        }
        if (this.clockTrusted != other.clockTrusted || this.deviceTime != other.deviceTime) {
            return false;
        }
        if (!g_2.a(this.nowPlaying, other.nowPlaying)) {
            return false;
        }
        if (!g_2.a(this.info, other.info)) {
            return false;
        }
        return this.appVersionCode == other.appVersionCode;
    }

    @Override
    public final int hashCode() {
        int result = this.appVersion.hashCode() * 31;
        String planVersion = this.planVersion;
        result = (result + (planVersion == null ? 0 : planVersion.hashCode())) * 31;
        result = (Boolean.hashCode(this.clockTrusted) + result) * 31;
        result = (Long.hashCode(this.deviceTime) + result) * 31;
        NowPlaying nowPlaying = this.nowPlaying;
        result = (result + (nowPlaying != null ? nowPlaying.hashCode() : 0)) * 31;
        result = (this.info.hashCode() + result) * 31;
        return Integer.hashCode(this.appVersionCode) + result;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("HeartbeatRequest(appVersion=");
        sb.append(this.appVersion);
        sb.append(", planVersion=");
        sb.append(this.planVersion);
        sb.append(", clockTrusted=");
        sb.append(this.clockTrusted);
        sb.append(", deviceTime=");
        sb.append(this.deviceTime);
        sb.append(", nowPlaying=");
        sb.append(this.nowPlaying);
        sb.append(", info=");
        sb.append(this.info);
        sb.append(", appVersionCode=");
        sb.append(this.appVersionCode);
        sb.append(')');
        return sb.toString();
    }

    /**
     * Decoding constructor: bits 0 to 5 (mask 63) must all be set. For example, 127 and 63 pass,
     * while 62 (appVersion missing) fails.
     */
    public HeartbeatRequest(int seenFields, String appVersion, String planVersion, boolean clockTrusted, long deviceTime, NowPlaying nowPlaying, Map info, int appVersionCode) {
        // Any missing required slot goes to M_2.e. The throw null that follows ensures
        // construction never continues, even if that call returns.
        if (63 != (seenFields & 63)) {
            M_2.e(seenFields, 63, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.appVersion = appVersion;
        this.planVersion = planVersion;
        this.clockTrusted = clockTrusted;
        this.deviceTime = deviceTime;
        this.nowPlaying = nowPlaying;
        this.info = info;
        // When bit 6 (64) is clear, appVersionCode was absent and takes 8, the same default that
        // serialize skips.
        if ((seenFields & 64) == 0) {
            this.appVersionCode = 8;
        } else {
            this.appVersionCode = appVersionCode;
        }
    }
}
