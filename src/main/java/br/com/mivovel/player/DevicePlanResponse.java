/*
 * The server's answer about a device plan: an unchanged flag, an optional ScreenPlan and the
 * server time, plus the serializer that converts it. deserialize collects elements by index,
 * marking bits 1, 2 and 4 for unchanged, plan and serverTime. It passes the mask to the
 * constructor, which throws when unchanged or serverTime is missing and leaves plan null when bit
 * 2 is unset. The nested plan is encoded and decoded through ScreenPlan.$serializer.INSTANCE.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

/**
 * resposta do servidor com o plano do device. plan é opcional e pode vir null.
 */
public final class DevicePlanResponse {
    public static final Companion Companion = new Companion();
    public final boolean unchanged;
    public final ScreenPlan plan;
    public final long serverTime;

    public DevicePlanResponse(int seenMask, boolean unchanged, ScreenPlan plan, long serverTime) {
        // unchanged e serverTime são obrigatórios
        if (5 != (seenMask & 5)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 5, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.unchanged = unchanged;
        // With bit 2 unset, plan is null whatever was passed; a plan element that was decoded as
        // null also ends up null.
        if ((seenMask & 2) == 0) {
            this.plan = null;
        } else {
            this.plan = plan;
        }
        this.serverTime = serverTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DevicePlanResponse)) {
            return false;
        }
        DevicePlanResponse response = (DevicePlanResponse) o;
        if (this.unchanged != response.unchanged) {
            return false;
        }
        if (!Intrinsics.areEqual(plan, response.plan)) {
            return false;
        }
        return serverTime == response.serverTime;
    }

    @Override
    public final int hashCode() {
        // Takes Boolean.hashCode(unchanged) times 31, adds plan's hash or 0, multiplies by 31 and
        // adds Long.hashCode(serverTime); unchanged true, no plan and serverTime 0 give (1231 * 31
        // + 0) * 31 + 0 = 1182991.
        int result = Boolean.hashCode(unchanged) * 31;
        ScreenPlan plan = this.plan;
        int partial = (result + (plan == null ? 0 : plan.hashCode())) * 31;
        return Long.hashCode(serverTime) + partial;
    }

    @Override
    public final String toString() {
        return "DevicePlanResponse(unchanged=" + unchanged + ", plan=" + plan + ", serverTime=" + serverTime + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Three elements sit at index 0 unchanged, 1 plan and 2 serverTime, matching
            // serialize, childSerializers and the decode switch. Only plan is registered with
            // true, the one element the constructor accepts as absent.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.DevicePlanResponse", serializer, 3);
            generatedDescriptor.addElement("unchanged", false);
            generatedDescriptor.addElement("plan", true);
            generatedDescriptor.addElement("serverTime", false);
            descriptor = generatedDescriptor;
        }

        public final void serialize(Encoder encoder, DevicePlanResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeBooleanElement(desc, 0, value.unchanged);
            // plan is written only when it is non-null or shouldEncodeElementDefault returns true, so a null plan
            // is normally left out and decodes back as null through the unset bit 2.
            if (output.shouldEncodeElementDefault(desc, 1) || value.plan != null) {
                output.encodeNullableSerializableElement(desc, 1, ScreenPlan.$serializer.INSTANCE, value.plan);
            }

            output.encodeLongElement(desc, 2, value.serverTime);
            output.endStructure(desc);
        }

        @Override
        public KSerializer[] childSerializers() {
            // Entries follow indices 0 to 2; plan's serializer goes through getNullable, and the others
            // are used as is.
            KSerializer nullablePlan = BuiltinSerializersKt.getNullable(ScreenPlan.$serializer.INSTANCE);
            return new KSerializer[]{BooleanSerializer.INSTANCE, nullablePlan, LongSerializer.INSTANCE};
        }

        @Override
        public final DevicePlanResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            // Defaults stand in for unread elements. The mask, not these values, tells the
            // constructor which elements arrived, so a missing unchanged is not mistaken for
            // false.
            boolean unchanged = false;
            long serverTime = 0L;
            ScreenPlan plan = null;
            boolean decoding = true;
            int seenMask = 0;

            while (decoding) {
                int index = input.decodeElementIndex(desc);
                switch (index) {
                    case CompositeDecoder.DECODE_DONE:
                        decoding = false;
                        break;
                    case 0:
                        unchanged = input.decodeBooleanElement(desc, 0);
                        seenMask |= 1;
                        break;
                    case 1:
                        plan = (ScreenPlan) input.decodeNullableSerializableElement(desc, 1, ScreenPlan.$serializer.INSTANCE, plan);
                        seenMask |= 2;
                        break;
                    case 2:
                        serverTime = input.decodeLongElement(desc, 2);
                        seenMask |= 4;
                        break;
                    // Any index other than DECODE_DONE, 0, 1 or 2 throws UnknownFieldException with that index.
                    default:
                        throw new UnknownFieldException(index);
                }
            }

            input.endStructure(desc);
            return new DevicePlanResponse(seenMask, unchanged, plan, serverTime);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for untyped callers; a value that is not a DevicePlanResponse throws
            // ClassCastException at the cast.
            serialize(encoder, (DevicePlanResponse) o);
        }

        private $serializer() {}
    }

    public static final class Companion {
        public static KSerializer<DevicePlanResponse> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
