/*
 * Holds a media id, a duration in milliseconds, an optional feed id and an optional ScheduleRule,
 * and converts them to and from a structured format through kotlinx.serialization. The nested
 * $serializer reads elements in whatever order the decoder yields them and records each one as a
 * bit in a mask. It passes that mask to the mask-taking constructor, which rejects input lacking
 * either required element and nulls the optional ones that were absent. Serialization always
 * writes the required elements and writes the optional ones only when needed, so decoding that
 * output gives an equal object.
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

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlanItem {
    public static final Companion Companion = new Companion();
    public final String mediaId;
    public final long durationMs;
    public final String feedId;
    public final ScheduleRule schedule;

    public static final class Companion {
        public static KSerializer<PlanItem> serializer() {
            return PlanItem.$serializer.INSTANCE;
        }
    }

    // Bit n of seen is set for each element n that was read from the input.
    public PlanItem(int seen, String mediaId, long durationMs, String feedId, ScheduleRule schedule) {
        // Bits 1 and 2 stand for mediaId and durationMs, so both must be set. For example, a mask
        // of 11 (1|2|8) gives 11 & 3 = 3 and passes. A mask of 9 (1|8) gives 1, so it is handed to
        // PluginExceptionsKt.throwMissingFieldException together with the descriptor.
        if (3 != (seen & 3)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, PlanItem.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.mediaId = mediaId;
        this.durationMs = durationMs;
        // An absent optional element becomes null whatever argument was passed, so the value given
        // for an unseen element is ignored; with mask 11, feedId is null and schedule is kept.
        if ((seen & 4) == 0) {
            this.feedId = null;
        } else {
            this.feedId = feedId;
        }
        if ((seen & 8) == 0) {
            this.schedule = null;
        } else {
            this.schedule = schedule;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // The order of addElement calls fixes indices 0 to 3, which the decoder, the encoder
            // and the mask bits all use (index n is bit 1 << n); the boolean marks whether an
            // element may be left out of the input.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlanItem", INSTANCE, 4);
            generatedDescriptor.addElement("mediaId", false);
            generatedDescriptor.addElement("durationMs", false);
            generatedDescriptor.addElement("feedId", true);
            generatedDescriptor.addElement("schedule", true);
            descriptor = generatedDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] childSerializers() {
            // Entries must follow the descriptor's index order; the two optional elements pass
            // their serializers through getNullable, while the required ones use them directly.
            return new KSerializer[]{StringSerializer.INSTANCE, LongSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(ScheduleRule.$serializer.INSTANCE)};
        }

        @Override
        public PlanItem deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // seenMask starts empty and gains bit 1 << n as element n is read; the locals hold
            // placeholder values until then, and the constructor decides which of them count.
            int seenMask = 0;
            long durationMs = 0;
            String mediaId = null;
            String feedId = null;
            ScheduleRule schedule = null;
            boolean reading = true;
            while (reading) {
                // The loop runs until decodeElementIndex returns DECODE_DONE; a repeated element overwrites
                // the earlier value, and OR-ing the same bit again leaves the mask unchanged.
                int elementIndex = input.decodeElementIndex(desc);
                if (elementIndex != CompositeDecoder.DECODE_DONE) {
                    if (elementIndex == 0) {
                        mediaId = input.decodeStringElement(desc, 0);
                        seenMask |= 1;
                    } else {
                        if (elementIndex == 1) {
                            durationMs = input.decodeLongElement(desc, 1);
                            seenMask |= 2;
                        } else {
                            if (elementIndex == 2) {
                                feedId = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, feedId);
                                seenMask |= 4;
                            } else {
                                if (elementIndex != 3) {
                                    // An index outside 0 to 3 has no matching field, so decoding
                                    // stops with UnknownFieldException.
                                    throw new UnknownFieldException(elementIndex);
                                }
                                schedule = (ScheduleRule) input.decodeNullableSerializableElement(desc, 3, ScheduleRule.$serializer.INSTANCE, schedule);
                                seenMask |= 8;
                            }
                        }
                    }
                } else {
                    reading = false;
                }
            }
            input.endStructure(desc);
            return new PlanItem(seenMask, mediaId, durationMs, feedId, schedule);
        }

        public void serialize(Encoder encoder, PlanItem self) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(self, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, self.mediaId);
            output.encodeLongElement(desc, 1, self.durationMs);
            // feedId is written only when it is non-null or shouldEncodeElementDefault returns true; when it
            // is skipped, decoding leaves bit 4 clear and the constructor restores null, so the
            // round trip is unchanged.
            if (output.shouldEncodeElementDefault(desc, 2) || self.feedId != null) {
                output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, self.feedId);
            }
            if (output.shouldEncodeElementDefault(desc, 3) || self.schedule != null) {
                output.encodeNullableSerializableElement(desc, 3, ScheduleRule.$serializer.INSTANCE, self.schedule);
            }
            output.endStructure(desc);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (PlanItem) o);
        }
    }

    /**
     * Every field is compared, and a null feedId or schedule equals only another null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanItem)) {
            return false;
        }
        PlanItem planItem = (PlanItem) obj;
        if (!Intrinsics.areEqual(this.mediaId, planItem.mediaId)) {
            return false;
        }
        if (this.durationMs != planItem.durationMs) {
            return false;
        }
        if (!Intrinsics.areEqual(this.feedId, planItem.feedId)) {
            return false;
        }
        return Intrinsics.areEqual(this.schedule, planItem.schedule);
    }

    public final int hashCode() {
        // Combines the fields in declaration order with multiplier 31 and counts a null feedId or
        // schedule as 0, so objects that are equal under equals hash alike.
        int withMediaId = this.mediaId.hashCode() * 31;
        int withDuration = (Long.hashCode(this.durationMs) + withMediaId) * 31;
        String feed = this.feedId;
        int withFeed = (withDuration + (feed == null ? 0 : feed.hashCode())) * 31;
        ScheduleRule scheduleRule = this.schedule;
        return withFeed + (scheduleRule != null ? scheduleRule.hashCode() : 0);
    }

    public final String toString() {
        return "PlanItem(mediaId=" + this.mediaId + ", durationMs=" + this.durationMs + ", feedId=" + this.feedId + ", schedule=" + this.schedule + ")";
    }
}
