/*
 * Holds a server time, a list of commands and an optional AppUpdateOffer, with a serializer over
 * three slots of which only serverTime is required. Decoding records the slots it sees in a
 * bitmask. The four-argument constructor then fills commands with emptyList() and update with null when
 * their slots are absent. serialize skips exactly those two values, so an object holding defaults
 * round-trips to an equal one.
 */
package br.com.mivovel.player;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class HeartbeatResponse {
    public static final Companion Companion = new Companion();
    /**
     * Only slot 1 (commands) has an entry, and it is read by index in childSerializers,
     * deserialize and serialize.
     */
    public static final KSerializer serializers[] = {null, new ArrayListSerializer(StringSerializer.INSTANCE), null};

    public final List<String> commands;
    public final long serverTime;

    public final AppUpdateOffer update;

    public static final class $serializer implements GeneratedSerializer {

        public static final $serializer INSTANCE;

        private static final SerialDescriptor descriptor;

        static {
            $serializer instance = new $serializer();
            INSTANCE = instance;
            // Registration order fixes the indices: 0 is serverTime, 1 is commands, 2 is update.
            // Only serverTime is registered with false, which matches the constructor's required
            // mask of 1.
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.HeartbeatResponse", instance, 3);
            pluginGeneratedSerialDescriptor.addElement("serverTime", false);
            pluginGeneratedSerialDescriptor.addElement("commands", true);
            pluginGeneratedSerialDescriptor.addElement("update", true);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{LongSerializer.INSTANCE, serializers[1], BuiltinSerializersKt.getNullable(AppUpdateOffer.$serializer.INSTANCE)};
        }

        @Override
        public final HeartbeatResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor serialDesc = descriptor;
            CompositeDecoder input = decoder.beginStructure(serialDesc);
            AppUpdateOffer update = null;
            List commands = null;
            long serverTime = 0;
            int seenFields = 0;
            boolean reading = true;
            // Reads until decodeElementIndex returns DECODE_DONE, with bits 1, 2 and 4 marking slots 0, 1 and 2. A
            // payload carrying only serverTime and commands gives 3.
            while (reading) {
                int index = input.decodeElementIndex(serialDesc);
                if (index != CompositeDecoder.DECODE_DONE) {
                    if (index == 0) {
                        serverTime = input.decodeLongElement(serialDesc, 0);
                        seenFields |= 1;
                    } else if (index == 1) {
                        commands = (List) input.decodeSerializableElement(serialDesc, 1, serializers[1], commands);
                        seenFields |= 2;
                    } else if (index == 2) {
                        update = (AppUpdateOffer) input.decodeNullableSerializableElement(serialDesc, 2, AppUpdateOffer.$serializer.INSTANCE, update);
                        seenFields |= 4;
                    } else {
                        // An index other than 0 to 2 ends decoding with UnknownFieldException.
                        throw new kotlinx.serialization.UnknownFieldException(index);
                    }
                } else {
                    reading = false;
                }
            }
            input.endStructure(serialDesc);
            return new HeartbeatResponse(seenFields, serverTime, commands, update);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public final void serialize(Encoder encoder, HeartbeatResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor serialDesc = descriptor;
            CompositeEncoder output = encoder.beginStructure(serialDesc);
            output.encodeLongElement(serialDesc, 0, value.serverTime);
            // optional fields are skipped while they hold their defaults
            if (output.shouldEncodeElementDefault(serialDesc, 1) || !Intrinsics.areEqual(value.commands, CollectionsKt.emptyList())) {
                output.encodeSerializableElement(serialDesc, 1, serializers[1], value.commands);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || value.update != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, AppUpdateOffer.$serializer.INSTANCE, value.update);
            }
            output.endStructure(serialDesc);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            serialize(encoder, (HeartbeatResponse) obj);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public static KSerializer<HeartbeatResponse> serializer() {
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
        if (!Intrinsics.areEqual(this.commands, other.commands)) {
            return false;
        }
        return Intrinsics.areEqual(this.update, other.update);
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
     * throwMissingFieldException, and construction stops at throw null.
     */
    public HeartbeatResponse(int seenFields, long serverTime, List commands, AppUpdateOffer update) {
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.serverTime = serverTime;
        // An absent commands slot becomes emptyList(), the same value serialize compares against before
        // skipping slot 1.
        if ((seenFields & 2) == 0) {
            this.commands = CollectionsKt.emptyList();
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
