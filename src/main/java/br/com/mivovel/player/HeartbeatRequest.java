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

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.Map;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.json.JsonElement;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class HeartbeatRequest {
    public static final Companion Companion = new Companion();
    /**
     * Per-slot serializers indexed like the descriptor. Only slot 5 (info) has an entry, and
     * childSerializers, deserialize and serialize all read it from index 5, so moving the info
     * slot means moving this entry too.
     */
    public static final KSerializer serializers[] = {null, null, null, null, null, new LinkedHashMapSerializer(StringSerializer.INSTANCE, JsonElement.Companion.serializer()), null};

    public final String appVersion;
    public final int appVersionCode;
    public final boolean clockTrusted;
    public final long deviceTime;

    public final NowPlaying nowPlaying;

    public final Map<String, JsonElement> info;

    public final String planVersion;

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Slots are registered in this order, which fixes the indices 0 to 6 used below; it
            // differs from the field declaration order above. Only appVersionCode is registered
            // with true, and it is also the only slot the eight-argument constructor lets be
            // absent.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.HeartbeatRequest", instance, 7);
            pluginGeneratedSerialDescriptor.addElement("appVersion", false);
            pluginGeneratedSerialDescriptor.addElement("planVersion", false);
            pluginGeneratedSerialDescriptor.addElement("clockTrusted", false);
            pluginGeneratedSerialDescriptor.addElement("deviceTime", false);
            pluginGeneratedSerialDescriptor.addElement("nowPlaying", false);
            pluginGeneratedSerialDescriptor.addElement("info", false);
            pluginGeneratedSerialDescriptor.addElement("appVersionCode", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            KSerializer infoSerializer = serializers[5];
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer per slot, in descriptor order. planVersion and nowPlaying are the two
            // passed through getNullable, and they are also the two fields hashCode treats as possibly
            // null.
            return new KSerializer[]{stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BooleanSerializer.INSTANCE, LongSerializer.INSTANCE, BuiltinSerializersKt.getNullable(NowPlaying.$serializer.INSTANCE), infoSerializer, kotlinx.serialization.internal.IntSerializer.INSTANCE};
        }

        @Override
        public final HeartbeatRequest deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            String planVersion = null;
            NowPlaying nowPlaying = null;
            Map info = null;
            boolean clockTrusted = false;
            long deviceTime = 0;
            int appVersionCode = 0;
            // Bit n is set when slot n is read. A payload with all seven slots gives 127, and one
            // without appVersionCode gives 63.
            int seenFields = 0;
            String appVersion = null;
            boolean reading = true;
            // Slots are taken in whatever order decodeElementIndex yields them until it returns DECODE_DONE. A
            // repeated slot replaces the earlier local value, and cases 1, 4 and 5 also pass that
            // earlier value back in.
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                switch (index) {
                    case CompositeDecoder.DECODE_DONE:
                        reading = false;
                        break;
                    case 0:
                        appVersion = input.decodeStringElement(serialDesc, 0);
                        seenFields |= 1;
                        break;
                    case 1:
                        planVersion = input.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, planVersion);
                        seenFields |= 2;
                        break;
                    case 2:
                        clockTrusted = input.decodeBooleanElement(serialDesc, 2);
                        seenFields |= 4;
                        break;
                    case 3:
                        deviceTime = input.decodeLongElement(serialDesc, 3);
                        seenFields |= 8;
                        break;
                    case 4:
                        nowPlaying = (NowPlaying) input.decodeNullableSerializableElement(serialDesc, 4, NowPlaying.$serializer.INSTANCE, nowPlaying);
                        seenFields |= 16;
                        break;
                    case 5:
                        info = (Map) input.decodeSerializableElement(serialDesc, 5, serializers[5], info);
                        seenFields |= 32;
                        break;
                    case 6:
                        appVersionCode = input.decodeIntElement(serialDesc, 6);
                        seenFields |= 64;
                        break;
                    default:
                        // Any index outside 0 to 6 aborts decoding with UnknownFieldException carrying that
                        // index.
                        throw new kotlinx.serialization.UnknownFieldException(index);
                }
            }
            // endStructure runs after the loop ends and before the constructor's seen-slot check.
            input.endStructure(serialDesc);
            return new HeartbeatRequest(seenFields, appVersion, planVersion, clockTrusted, deviceTime, nowPlaying, info, appVersionCode);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, HeartbeatRequest value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            // Slots 0 to 5 are always written, so decoding this output always sets bits 0 to 5 and
            // passes the 63 check.
            output.encodeStringElement(serialDesc, 0, value.appVersion);
            output.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, value.planVersion);
            output.encodeBooleanElement(serialDesc, 2, value.clockTrusted);
            output.encodeLongElement(serialDesc, 3, value.deviceTime);
            output.encodeNullableSerializableElement(serialDesc, 4, NowPlaying.$serializer.INSTANCE, value.nowPlaying);
            output.encodeSerializableElement(serialDesc, 5, serializers[5], value.info);
            // appVersionCode is only written when defaults are encoded or it differs from 8
            if (output.shouldEncodeElementDefault(serialDesc, 6) || value.appVersionCode != 8) {
                output.encodeIntElement(serialDesc, 6, value.appVersionCode);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (HeartbeatRequest) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public static KSerializer<HeartbeatRequest> serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Local construction path. appVersion is fixed to "0.7.0" and appVersionCode to 8, the value
     * serialize normally leaves out, so a request built here usually goes out without slot 6 and
     * still decodes back to 8.
     */
    public HeartbeatRequest(String planVersion, boolean clockTrusted, long deviceTime, NowPlaying nowPlaying, Map<String, JsonElement> info) {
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
        if (!Intrinsics.areEqual(this.appVersion, other.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.planVersion, other.planVersion)) {
            return false;
        }
        if (this.clockTrusted != other.clockTrusted || this.deviceTime != other.deviceTime) {
            return false;
        }
        if (!Intrinsics.areEqual(this.nowPlaying, other.nowPlaying)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.info, other.info)) {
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
        // Any missing required slot goes to throwMissingFieldException. The throw null that follows ensures
        // construction never continues, even if that call returns.
        if (63 != (seenFields & 63)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 63, $serializer.INSTANCE.getDescriptor());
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
