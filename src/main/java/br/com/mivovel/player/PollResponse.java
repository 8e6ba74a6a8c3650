/*
 * Holds one poll reply: a required status and server time, plus a token, screen id and screen name
 * that may be absent. It also converts the reply to and from a kotlinx.serialization structure.
 * The nested $serializer reads elements in whatever order the decoder yields them and records each
 * one as a bit in a seen mask. It passes that mask to the masked constructor, which rejects the
 * object when status or serverTime is missing and nulls any optional field whose bit is clear.
 * Serializing walks the same five descriptor indexes in order, and Companion.serializer hands out
 * the single $serializer instance.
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

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PollResponse {
    public static final Companion Companion = new Companion();
    /**
     * status and serverTime are always set once construction succeeds; token, screenId and
     * screenName are null whenever the input lacked them.
     */
    public final String status;
    public final String screenId;
    public final String screenName;
    public final String token;
    public final long serverTime;

    /**
     * Masked constructor used by deserialize. Bit 1 is status, 2 token, 4 screenId, 8 screenName
     * and 16 serverTime, in descriptor order. The required mask 17 is 1 | 16. For example, seen =
     * 17 builds an object with three null optionals, while seen = 15 (everything but serverTime)
     * gives 15 & 17 = 15 and fails. Arguments are positional and put token before screenId, so
     * callers must pass them exactly as deserialize does.
     */
    public PollResponse(int seen, String status, String token, String screenId, String screenName, long serverTime) {
        if ((seen & 17) != 17) {
            PluginExceptionsKt.throwMissingFieldException(seen, 17, $serializer.INSTANCE.getDescriptor());
            // If the helper ever returned, this throw would still stop construction, so no field
            // is assigned while a required bit is missing.
            throw null;
        }
        this.status = status;
        // An optional field is taken from its argument only when its bit is set; otherwise it is
        // forced to null whatever was passed. For example, seen = 19 (16 + 2 + 1) keeps token but
        // drops screenId and screenName.
        if ((seen & 2) == 0) {
            this.token = null;
        } else {
            this.token = token;
        }
        if ((seen & 4) == 0) {
            this.screenId = null;
        } else {
            this.screenId = screenId;
        }
        if ((seen & 8) == 0) {
            this.screenName = null;
        } else {
            this.screenName = screenName;
        }
        this.serverTime = serverTime;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PollResponse)) {
            return false;
        }
        PollResponse pollResponse = (PollResponse) other;
        // All five fields take part, so two replies that differ only in serverTime compare
        // unequal.
        return Intrinsics.areEqual(this.status, pollResponse.status) && Intrinsics.areEqual(this.token, pollResponse.token) && Intrinsics.areEqual(this.screenId, pollResponse.screenId) && Intrinsics.areEqual(this.screenName, pollResponse.screenName) && this.serverTime == pollResponse.serverTime;
    }

    @Override
    public final int hashCode() {
        // Folds status, token, screenId, screenName and serverTime with multiplier 31, and a null
        // optional contributes 0. status is dereferenced directly, so it must be non-null here.
        int withStatus = this.status.hashCode() * 31;
        String token = this.token;
        int withToken = (withStatus + (token == null ? 0 : token.hashCode())) * 31;
        String screenId = this.screenId;
        int withScreenId = (withToken + (screenId == null ? 0 : screenId.hashCode())) * 31;
        String screenName = this.screenName;
        return Long.hashCode(this.serverTime) + ((withScreenId + (screenName != null ? screenName.hashCode() : 0)) * 31);
    }

    @Override
    public final String toString() {
        // Fields print in descriptor order, and a null optional appears as the text null.
        StringBuilder sb = new StringBuilder("PollResponse(status=");
        sb.append(this.status);
        sb.append(", token=");
        sb.append(this.token);
        sb.append(", screenId=");
        sb.append(this.screenId);
        sb.append(", screenName=");
        sb.append(this.screenName);
        sb.append(", serverTime=");
        sb.append(this.serverTime);
        sb.append(")");
        return sb.toString();
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Element order here fixes the indexes used everywhere else: 0 status, 1 token, 2
            // screenId, 3 screenName, 4 serverTime. The boolean marks the three elements that may
            // be omitted from input.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PollResponse", INSTANCE, 5);
            pluginDescriptor.addElement("status", false);
            pluginDescriptor.addElement("token", true);
            pluginDescriptor.addElement("screenId", true);
            pluginDescriptor.addElement("screenName", true);
            pluginDescriptor.addElement("serverTime", false);
            descriptor = pluginDescriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // One serializer per descriptor index; slots 1 to 3 pass the string serializer through
            // getNullable, while status and serverTime use the plain serializers.
            return new KSerializer[]{stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), LongSerializer.INSTANCE};
        }

        @Override
        public final PollResponse deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            String token = null;
            String status = null;
            String screenId = null;
            String screenName = null;
            // Locals start at null or 0 so that an absent element leaves a defined value; the
            // masked constructor then decides whether that absence is allowed.
            long serverTime = 0;
            int seen = 0;
            boolean reading = true;
            while (reading) {
                // DECODE_DONE ends the structure, and each index from 0 to 4 decodes one element and sets
                // its bit. Any other index aborts with UnknownFieldException.
                int index = input.decodeElementIndex(desc);
                if (index == CompositeDecoder.DECODE_DONE) {
                    reading = false;
                } else if (index == 0) {
                    status = input.decodeStringElement(desc, 0);
                    seen |= 1;
                } else if (index == 1) {
                    // The current value is handed back to the decoder. An explicit null in the
                    // input still sets bit 2 and yields a null token.
                    token = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, token);
                    seen |= 2;
                } else if (index == 2) {
                    screenId = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, screenId);
                    seen |= 4;
                } else if (index == 3) {
                    screenName = input.decodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, screenName);
                    seen |= 8;
                } else {
                    if (index != 4) {
                        throw new UnknownFieldException(index);
                    }
                    serverTime = input.decodeLongElement(desc, 4);
                    seen |= 16;
                }
            }
            // endStructure closes what beginStructure opened and must run after the loop and
            // before the object is built.
            input.endStructure(desc);
            return new PollResponse(seen, status, token, screenId, screenName, serverTime);
        }

        public final void serialize(Encoder encoder, PollResponse value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, value.status);
            // optional fields are written when set or when defaults are to be encoded
            if (output.shouldEncodeElementDefault(desc, 1) || value.token != null) {
                output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.token);
            }
            if (output.shouldEncodeElementDefault(desc, 2) || value.screenId != null) {
                output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, value.screenId);
            }
            if (output.shouldEncodeElementDefault(desc, 3) || value.screenName != null) {
                output.encodeNullableSerializableElement(desc, 3, StringSerializer.INSTANCE, value.screenName);
            }
            // serverTime is always written last, as index 4, whether or not the optional fields
            // before it were written.
            output.encodeLongElement(desc, 4, value.serverTime);
            output.endStructure(desc);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for the untyped interface; a value that is not a PollResponse fails with
            // ClassCastException.
            serialize(encoder, (PollResponse) value);
        }

        private $serializer() {
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final class Companion {
        public static KSerializer<PollResponse> serializer() {
            // Every caller gets the same instance and therefore the same descriptor.
            return PollResponse.$serializer.INSTANCE;
        }
    }
}
