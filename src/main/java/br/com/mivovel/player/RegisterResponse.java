/*
 * Holds the registration reply and converts it to and from a kotlinx.serialization structure. The
 * reply has a code, a poll token, an expiry string, a poll interval in seconds and the server
 * time. Every element is required. The nested $serializer sets one bit per element read, in
 * whatever order the decoder yields them, and the masked constructor refuses any mask lacking one
 * of the five bits. Strings are kept as received; nothing here parses expiresAt or checks the
 * interval's range. Serialization writes all five elements in descriptor order.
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class RegisterResponse {
    public static final Companion Companion = new Companion();
    public final String code;
    public final String pollToken;
    public final String expiresAt;
    public final int pollEverySeconds;
    public final long serverTime;

    /**
     * Bit 1 is code, 2 pollToken, 4 expiresAt, 8 pollEverySeconds and 16 serverTime, and 31
     * requires all of them. For example, a reply without pollToken gives seen = 29; 29 & 31 = 29,
     * so it fails. The numeric arguments come before the strings, unlike the descriptor order, so
     * callers must pass them positionally as deserialize does.
     */
    public RegisterResponse(int seen, int pollEverySeconds, long serverTime, String code, String pollToken, String expiresAt) {
        if (31 != (seen & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 31, $serializer.INSTANCE.getDescriptor());
            // Even if the helper returned, this throw stops construction, so no field is ever
            // assigned from incomplete input.
            throw null;
        }
        this.code = code;
        this.pollToken = pollToken;
        this.expiresAt = expiresAt;
        this.pollEverySeconds = pollEverySeconds;
        this.serverTime = serverTime;
    }

    @Override
    public final int hashCode() {
        // The three strings are chained through HashCodes.combine starting from code, and then
        // pollEverySeconds and serverTime are folded in with multiplier 31. code is dereferenced
        // directly and must be non-null.
        int withExpiresAt = HashCodes.combine(HashCodes.combine(this.code.hashCode() * 31, 31, this.pollToken), 31, this.expiresAt);
        int withPollEverySeconds = (Integer.hashCode(this.pollEverySeconds) + withExpiresAt) * 31;
        return Long.hashCode(this.serverTime) + withPollEverySeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisterResponse)) {
            return false;
        }
        RegisterResponse registerResponse = (RegisterResponse) other;
        // All five fields take part, so replies that differ only in serverTime compare unequal.
        return Intrinsics.areEqual(this.code, registerResponse.code) && Intrinsics.areEqual(this.pollToken, registerResponse.pollToken) && Intrinsics.areEqual(this.expiresAt, registerResponse.expiresAt) && this.pollEverySeconds == registerResponse.pollEverySeconds && this.serverTime == registerResponse.serverTime;
    }

    @Override
    public final String toString() {
        // Fields print in descriptor order, including pollToken as received.
        StringBuilder sb = new StringBuilder("RegisterResponse(code=");
        sb.append(this.code);
        sb.append(", pollToken=");
        sb.append(this.pollToken);
        sb.append(", expiresAt=");
        sb.append(this.expiresAt);
        sb.append(", pollEverySeconds=");
        sb.append(this.pollEverySeconds);
        sb.append(", serverTime=");
        sb.append(this.serverTime);
        sb.append(")");
        return sb.toString();
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Five elements, none optional: 0 code, 1 pollToken, 2 expiresAt, 3 pollEverySeconds,
            // 4 serverTime.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.RegisterResponse", INSTANCE, 5);
            pluginDescriptor.addElement("code", false);
            pluginDescriptor.addElement("pollToken", false);
            pluginDescriptor.addElement("expiresAt", false);
            pluginDescriptor.addElement("pollEverySeconds", false);
            pluginDescriptor.addElement("serverTime", false);
            descriptor = pluginDescriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Slot order follows the descriptor: three strings, then the int serializer for the
            // interval and the long serializer for the time.
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, IntSerializer.INSTANCE, LongSerializer.INSTANCE};
        }

        @Override
        public final RegisterResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            // Numeric locals default to 0. A missing interval or time keeps that 0 only until the
            // mask check rejects the object.
            long serverTime = 0;
            String expiresAt = null;
            int seen = 0;
            int pollEverySeconds = 0;
            String pollToken = null;
            String code = null;
            boolean reading = true;
            while (reading) {
                // DECODE_DONE closes the loop, indexes 0 to 4 read one element and set its bit, and any
                // other index throws UnknownFieldException.
                int index = input.decodeElementIndex(desc);
                if (index == CompositeDecoder.DECODE_DONE) {
                    reading = false;
                } else if (index == 0) {
                    code = input.decodeStringElement(desc, 0);
                    seen |= 1;
                } else if (index == 1) {
                    pollToken = input.decodeStringElement(desc, 1);
                    seen |= 2;
                } else if (index == 2) {
                    expiresAt = input.decodeStringElement(desc, 2);
                    seen |= 4;
                } else if (index == 3) {
                    pollEverySeconds = input.decodeIntElement(desc, 3);
                    seen |= 8;
                } else {
                    if (index != 4) {
                        throw new UnknownFieldException(index);
                    }
                    serverTime = input.decodeLongElement(desc, 4);
                    seen |= 16;
                }
            }
            input.endStructure(desc);
            // Arguments follow the constructor's order (mask, interval, time, then the strings),
            // not the descriptor order.
            return new RegisterResponse(seen, pollEverySeconds, serverTime, code, pollToken, expiresAt);
        }

        public final void serialize(Encoder encoder, RegisterResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, value.code);
            output.encodeStringElement(desc, 1, value.pollToken);
            output.encodeStringElement(desc, 2, value.expiresAt);
            // The index 3 here must stay in step with the position of pollEverySeconds in the
            // descriptor.
            output.encodeIntElement(desc, 3, value.pollEverySeconds);
            output.encodeLongElement(desc, 4, value.serverTime);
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
            serialize(encoder, (RegisterResponse) value);
        }

        private $serializer() {
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final class Companion {
        public static KSerializer<RegisterResponse> serializer() {
            // Every caller gets the same instance and therefore the same descriptor.
            return RegisterResponse.$serializer.INSTANCE;
        }
    }
}
