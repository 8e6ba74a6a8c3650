/*
 * Describes one schedule rule and converts it to and from a kotlinx.serialization structure. A
 * rule has a mode string, a list of day numbers, a start and end minute, and optional start and
 * end dates. The static SERIALIZERS array supplies the list serializer for days, shared by
 * childSerializers, deserialize and serialize so that all three agree on index 1. Decoding fills a
 * seen mask with one bit per element, and the masked constructor insists on the first four and
 * nulls either date whose bit is clear. isActiveAt tells whether the rule holds at a given moment.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.time.DateTimeException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class ScheduleRule {
    public static final Companion Companion = new Companion();
    /**
     * Indexed by descriptor position. Only index 1, days, needs an extra serializer (a list of
     * ints), so the other slots stay null.
     */
    public static final KSerializer[] SERIALIZERS = {null, new ArrayListSerializer(IntSerializer.INSTANCE), null, null, null, null};
    /**
     * Element order in days counts for equals and hashCode, since both go through the List
     * contract.
     */
    public final List<Integer> days;
    public final int endMinute;
    public final int startMinute;
    public final String endDate;
    public final String mode;
    public final String startDate;

    /**
     * Bit 1 is mode, 2 days, 4 startMinute, 8 endMinute, 16 startDate and 32 endDate; 15 demands
     * the first four. For example, seen = 47 (1 + 2 + 4 + 8 + 32) passes, leaves startDate null
     * and keeps endDate. seen = 55, which lacks endMinute, gives 55 & 15 = 7 and fails.
     */
    public ScheduleRule(int seen, String mode, List days, int startMinute, int endMinute, String startDate, String endDate) {
        if (15 != (seen & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 15, $serializer.INSTANCE.getDescriptor());
            // Even if the helper returned, this throw stops construction before any field is
            // assigned.
            throw null;
        }
        this.mode = mode;
        this.days = days;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        // Each date is taken only when its bit is set; otherwise null replaces whatever argument
        // was passed.
        if ((seen & 16) == 0) {
            this.startDate = null;
        } else {
            this.startDate = startDate;
        }
        if ((seen & 32) == 0) {
            this.endDate = null;
        } else {
            this.endDate = endDate;
        }
    }

    /**
     * True when the rule holds at nowMs, read in zoneId (the device's zone when zoneId is missing
     * or unknown). Mode "always" always holds. Otherwise today must lie within startDate..endDate
     * (ISO yyyy-MM-dd, inclusive, compared as text), today's weekday (0 = Sunday .. 6 = Saturday)
     * must be in days, and the minute of day in [startMinute, endMinute), a window that runs past
     * midnight when endMinute < startMinute.
     */
    public final boolean isActiveAt(long nowMs, String zoneId) {
        if ("always".equals(this.mode)) {
            return true;
        }
        ZoneId zone;
        try {
            zone = ZoneId.of(zoneId);
        } catch (DateTimeException | NullPointerException e) {
            zone = ZoneId.systemDefault();
        }
        ZonedDateTime now = Instant.ofEpochMilli(nowMs).atZone(zone);
        String today = now.toLocalDate().toString();
        if ((this.startDate != null && today.compareTo(this.startDate) < 0) || (this.endDate != null && today.compareTo(this.endDate) > 0)) {
            return false;
        }
        if (!this.days.contains(now.getDayOfWeek().getValue() % 7)) {
            return false;
        }
        int minute = now.getHour() * 60 + now.getMinute();
        if (this.endMinute < this.startMinute) {
            return minute >= this.startMinute || minute < this.endMinute;
        }
        return minute >= this.startMinute && minute < this.endMinute;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ScheduleRule)) {
            return false;
        }
        ScheduleRule scheduleRule = (ScheduleRule) other;
        // Two rules differing only in day order, such as [1, 2] and [2, 1], compare unequal.
        return Intrinsics.areEqual(this.mode, scheduleRule.mode) && Intrinsics.areEqual(this.days, scheduleRule.days) && this.startMinute == scheduleRule.startMinute && this.endMinute == scheduleRule.endMinute && Intrinsics.areEqual(this.startDate, scheduleRule.startDate) && Intrinsics.areEqual(this.endDate, scheduleRule.endDate);
    }

    @Override
    public final int hashCode() {
        // Folds mode, days, startMinute and endMinute with multiplier 31, then the two dates, with
        // each null date adding 0. mode and days are dereferenced directly and must be non-null.
        int withEndMinute = (Integer.hashCode(this.endMinute) + (Integer.hashCode(this.startMinute) + (this.days.hashCode() + (this.mode.hashCode() * 31)) * 31) * 31) * 31;
        String startDate = this.startDate;
        int withStartDate = (withEndMinute + (startDate == null ? 0 : startDate.hashCode())) * 31;
        String endDate = this.endDate;
        return withStartDate + (endDate != null ? endDate.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Dates print as the text null when absent; days prints in list order.
        StringBuilder sb = new StringBuilder("ScheduleRule(mode=");
        sb.append(this.mode);
        sb.append(", days=");
        sb.append(this.days);
        sb.append(", startMinute=");
        sb.append(this.startMinute);
        sb.append(", endMinute=");
        sb.append(this.endMinute);
        sb.append(", startDate=");
        sb.append(this.startDate);
        sb.append(", endDate=");
        sb.append(this.endDate);
        sb.append(")");
        return sb.toString();
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Six elements in total. Only the two dates are marked optional, matching bits 16 and
            // 32 in the constructor.
            PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.ScheduleRule", INSTANCE, 6);
            pluginDescriptor.addElement("mode", false);
            pluginDescriptor.addElement("days", false);
            pluginDescriptor.addElement("startMinute", false);
            pluginDescriptor.addElement("endMinute", false);
            pluginDescriptor.addElement("startDate", true);
            pluginDescriptor.addElement("endDate", true);
            descriptor = pluginDescriptor;
        }

        @Override
        public final KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            // Index 1 reuses SERIALIZERS[1] instead of building a new list serializer. Indexes 4
            // and 5 pass the string serializer through getNullable.
            return new KSerializer[]{stringSerializer, ScheduleRule.SERIALIZERS[1], IntSerializer.INSTANCE, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public final ScheduleRule deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            List days = null;
            String mode = null;
            String endDate = null;
            String startDate = null;
            int startMinute = 0;
            int endMinute = 0;
            int seen = 0;
            boolean reading = true;
            while (reading) {
                int index = input.decodeElementIndex(desc);
                // DECODE_DONE ends decoding, each index from 0 to 5 reads one element and sets its bit, and
                // any other index throws UnknownFieldException. Setting the bit before or after
                // the read makes no difference, because a failing read leaves the method either
                // way.
                switch (index) {
                    case CompositeDecoder.DECODE_DONE:
                        reading = false;
                        break;
                    case 0:
                        mode = input.decodeStringElement(desc, 0);
                        seen |= 1;
                        break;
                    case 1:
                        // The list decoded so far (null on first sight) is handed back to the
                        // decoder together with the shared list serializer.
                        days = (List) input.decodeSerializableElement(desc, 1, ScheduleRule.SERIALIZERS[1], days);
                        seen |= 2;
                        break;
                    case 2:
                        seen |= 4;
                        startMinute = input.decodeIntElement(desc, 2);
                        break;
                    case 3:
                        seen |= 8;
                        endMinute = input.decodeIntElement(desc, 3);
                        break;
                    case 4:
                        seen |= 16;
                        startDate = input.decodeNullableSerializableElement(desc, 4, StringSerializer.INSTANCE, startDate);
                        break;
                    case 5:
                        endDate = input.decodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE, endDate);
                        seen |= 32;
                        break;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            input.endStructure(desc);
            // A missing required element leaves its local at null or 0 with its bit clear, which
            // the constructor turns into a missing-field error.
            return new ScheduleRule(seen, mode, days, startMinute, endMinute, startDate, endDate);
        }

        public final void serialize(Encoder encoder, ScheduleRule value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeStringElement(desc, 0, value.mode);
            // days always goes out through the same list serializer used for decoding.
            output.encodeSerializableElement(desc, 1, ScheduleRule.SERIALIZERS[1], value.days);
            // Indexes 2 and 3 must stay in step with the positions of startMinute and endMinute in
            // the descriptor.
            output.encodeIntElement(desc, 2, value.startMinute);
            output.encodeIntElement(desc, 3, value.endMinute);
            // optional fields are written when set or when defaults are to be encoded
            if (output.shouldEncodeElementDefault(desc, 4) || value.startDate != null) {
                output.encodeNullableSerializableElement(desc, 4, StringSerializer.INSTANCE, value.startDate);
            }
            if (output.shouldEncodeElementDefault(desc, 5) || value.endDate != null) {
                output.encodeNullableSerializableElement(desc, 5, StringSerializer.INSTANCE, value.endDate);
            }
            // Closes the structure only after both optional dates have had their chance to be
            // written.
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
            serialize(encoder, (ScheduleRule) value);
        }

        private $serializer() {
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }
    }

    public static final class Companion {
        public static KSerializer<ScheduleRule> serializer() {
            // Every caller gets the same instance and therefore the same descriptor and
            // SERIALIZERS slots.
            return ScheduleRule.$serializer.INSTANCE;
        }
    }
}
