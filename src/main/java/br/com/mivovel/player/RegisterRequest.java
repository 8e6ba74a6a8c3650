/*
 * Carries the device id, model and app version sent when registering, and converts them to and
 * from a kotlinx.serialization structure. All three elements are required. The nested $serializer
 * collects them in any order into a seen mask, and the masked constructor rejects input unless all
 * three bits are present. The two-argument constructor builds a request in code and supplies the
 * app version itself. Serialization always writes the three strings in descriptor order.
 */
package br.com.mivovel.player;

import hashing.HashCodes;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class RegisterRequest {
    public static final Companion Companion = new Companion();
    public final String appVersion;
    public final String deviceId;
    public final String model;

    /**
     * Bit 1 is deviceId, 2 model and 4 appVersion, and the required mask 7 demands all three. For
     * example, input lacking model gives seen = 5; 5 & 7 = 5, so construction fails.
     */
    public RegisterRequest(int seen, String deviceId, String model, String appVersion) {
        if (7 != (seen & 7)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            // Even if the helper returned, this throw stops construction before any field is
            // assigned.
            throw null;
        }
        this.deviceId = deviceId;
        this.model = model;
        this.appVersion = appVersion;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterRequest)) {
            return false;
        }
        RegisterRequest registerRequest = (RegisterRequest) other;
        // Every field takes part, so requests differing only in appVersion are unequal.
        return Intrinsics.areEqual(this.deviceId, registerRequest.deviceId) && Intrinsics.areEqual(this.model, registerRequest.model) && Intrinsics.areEqual(this.appVersion, registerRequest.appVersion);
    }

    @Override
    public final int hashCode() {
        // appVersion is added after the deviceId and model parts are combined through
        // HashCodes.combine. deviceId and appVersion are dereferenced directly, so both must be
        // non-null here.
        return this.appVersion.hashCode() + HashCodes.combine(this.deviceId.hashCode() * 31, 31, this.model);
    }

    @Override
    public final String toString() {
        return "RegisterRequest(deviceId=" + this.deviceId + ", model=" + this.model + ", appVersion=" + this.appVersion + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Indexes are 0 deviceId, 1 model and 2 appVersion. None is marked optional, which
            // matches the mask 7 in the constructor.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.RegisterRequest", INSTANCE, 3);
            pluginDescriptor.addElement("deviceId", false);
            pluginDescriptor.addElement("model", false);
            pluginDescriptor.addElement("appVersion", false);
            descriptor = pluginDescriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        @Override
        public final RegisterRequest deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            String appVersion = null;
            String model = null;
            String deviceId = null;
            int seen = 0;
            boolean reading = true;
            while (reading) {
                int index = input.decodeElementIndex(desc);
                // DECODE_DONE ends the loop, indexes 0 to 2 read one string each, and anything else throws
                // UnknownFieldException.
                if (index != CompositeDecoder.DECODE_DONE) {
                    if (index == 0) {
                        deviceId = input.decodeStringElement(desc, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        model = input.decodeStringElement(desc, 1);
                        seen |= 2;
                    } else {
                        if (index != 2) {
                            throw new UnknownFieldException(index);
                        }
                        appVersion = input.decodeStringElement(desc, 2);
                        seen |= 4;
                    }
                } else {
                    reading = false;
                }
            }
            input.endStructure(desc);
            // A missing element leaves its local null with its bit clear, which the masked
            // constructor turns into a missing-field error rather than a null field.
            return new RegisterRequest(seen, deviceId, model, appVersion);
        }

        public final void serialize(Encoder encoder, RegisterRequest value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            // Nothing is skipped, so every encoded request carries all three strings in index
            // order.
            output.encodeStringElement(desc, 0, value.deviceId);
            output.encodeStringElement(desc, 1, value.model);
            output.encodeStringElement(desc, 2, value.appVersion);
            output.endStructure(desc);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface; a value of another type fails with
            // ClassCastException.
            serialize(encoder, (RegisterRequest) value);
        }

        private $serializer() {
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final class Companion {
        public static KSerializer<RegisterRequest> serializer() {
            return RegisterRequest.$serializer.INSTANCE;
        }
    }

    /**
     * Only model is null-checked here. appVersion is always the fixed string below, so every
     * request built in code reports the same version.
     */
    public RegisterRequest(String deviceId, String model) {
        Intrinsics.checkNotNullParameter(model, "model");
        this.deviceId = deviceId;
        this.model = model;
        this.appVersion = "0.7.0";
    }
}
