/*
 * Holds an id, a name, a default flag, a ScheduleRule and a list of PlanItem entries, and converts
 * them to and from a structured format through kotlinx.serialization. All five elements are
 * required. The $serializer collects them in any order into a bit mask, and the mask-taking
 * constructor accepts only a full mask of 31. The items list is handled by an ArrayListSerializer
 * kept in a static array shared by childSerializers, deserialize and serialize. A second
 * constructor builds an instance directly from values.
 */
package br.com.mivovel.player;

import hashing.HashCodes;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlanPlaylist {
    public static final Companion Companion = new Companion();
    // Serializers indexed by element; only the items list needs one built here.
    public static final KSerializer[] itemSerializers = {null, null, null, null, new ArrayListSerializer(PlanItem.$serializer.INSTANCE)};
    public final String id;
    public final String name;
    public final boolean isDefault;
    /**
     * Required here, unlike PlanItem's optional schedule, so it is encoded and decoded with the
     * ScheduleRule serializer directly, not the nullable form.
     */
    public final ScheduleRule schedule;
    public final List<PlanItem> items;

    public static final class Companion {
        public static KSerializer<PlanPlaylist> serializer() {
            return PlanPlaylist.$serializer.INSTANCE;
        }
    }

    // Bit n of seen is set for each element n that was read from the input.
    public PlanPlaylist(int seen, String id, String name, boolean isDefault, ScheduleRule schedule, List<PlanItem> items) {
        // 31 is bits 0 to 4, so every element must have been read. For example, input lacking
        // items gives mask 15, and 15 & 31 = 15 is not 31, so throwMissingFieldException
        // receives the mask and the descriptor.
        if (31 != (seen & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 31, PlanPlaylist.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        // With every element required there are no defaults, so each argument is stored as given.
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.schedule = schedule;
        this.items = items;
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Five elements, none marked optional, in the order that fixes indices 0 to 4 for
            // decoding, encoding and the mask.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlanPlaylist", INSTANCE, 5);
            generatedDescriptor.addElement("id", false);
            generatedDescriptor.addElement("name", false);
            generatedDescriptor.addElement("isDefault", false);
            generatedDescriptor.addElement("schedule", false);
            generatedDescriptor.addElement("items", false);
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
            // Slot 4 reuses the static ArrayListSerializer instead of creating a new one on each
            // call.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, BooleanSerializer.INSTANCE, ScheduleRule.$serializer.INSTANCE, PlanPlaylist.itemSerializers[4]};
        }

        @Override
        public PlanPlaylist deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            int seenMask = 0;
            List<PlanItem> items = null;
            String id = null;
            String name = null;
            ScheduleRule schedule = null;
            boolean isDefault = false;
            boolean reading = true;
            while (reading) {
                int elementIndex = input.decodeElementIndex(desc);
                if (elementIndex != CompositeDecoder.DECODE_DONE) {
                    if (elementIndex == 0) {
                        id = input.decodeStringElement(desc, 0);
                        seenMask |= 1;
                    } else {
                        if (elementIndex == 1) {
                            name = input.decodeStringElement(desc, 1);
                            seenMask |= 2;
                        } else {
                            if (elementIndex == 2) {
                                isDefault = input.decodeBooleanElement(desc, 2);
                                seenMask |= 4;
                            } else {
                                if (elementIndex == 3) {
                                    // schedule and items are decoded with
                                    // decodeSerializableElement, the non-nullable form, with the
                                    // current value passed as the previous one.
                                    schedule = (ScheduleRule) input.decodeSerializableElement(desc, 3, ScheduleRule.$serializer.INSTANCE, schedule);
                                    seenMask |= 8;
                                } else {
                                    if (elementIndex != 4) {
                                        // An index outside 0 to 4 has no matching field, so
                                        // decoding stops with UnknownFieldException.
                                        throw new UnknownFieldException(elementIndex);
                                    }
                                    items = (List) input.decodeSerializableElement(desc, 4, PlanPlaylist.itemSerializers[4], items);
                                    seenMask |= 16;
                                }
                            }
                        }
                    }
                } else {
                    reading = false;
                }
            }
            input.endStructure(desc);
            return new PlanPlaylist(seenMask, id, name, isDefault, schedule, items);
        }

        public void serialize(Encoder encoder, PlanPlaylist self) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(self, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // All five elements are written unconditionally, in index order. Output missing any
            // one of them would leave its bit clear and fail the full-mask check when read back by
            // deserialize.
            output.encodeStringElement(desc, 0, self.id);
            output.encodeStringElement(desc, 1, self.name);
            output.encodeBooleanElement(desc, 2, self.isDefault);
            output.encodeSerializableElement(desc, 3, ScheduleRule.$serializer.INSTANCE, self.schedule);
            output.encodeSerializableElement(desc, 4, PlanPlaylist.itemSerializers[4], self.items);
            output.endStructure(desc);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (PlanPlaylist) o);
        }
    }

    /**
     * Combines id and name through HashCodes.combine with multiplier 31, then isDefault, schedule
     * and items; items contributes the list's own hash, which depends on the hashes of its
     * PlanItem entries.
     */
    public final int hashCode() {
        int withName = HashCodes.combine(this.id.hashCode() * 31, 31, this.name);
        int withDefault = (Boolean.hashCode(this.isDefault) + withName) * 31;
        return this.items.hashCode() + ((this.schedule.hashCode() + withDefault) * 31);
    }

    /**
     * Builds an instance without a mask. id, name and schedule are checked with
     * Intrinsics.checkNotNullParameter before any field is set, while items is stored as given.
     */
    public PlanPlaylist(String id, String name, boolean isDefault, ScheduleRule schedule, List<PlanItem> items) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(schedule, "schedule");
        this.id = id;
        this.name = name;
        this.isDefault = isDefault;
        this.schedule = schedule;
        this.items = items;
    }

    /**
     * Compares all five fields; items uses list equality, so two lists with the same entries in a
     * different order are not equal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanPlaylist)) {
            return false;
        }
        PlanPlaylist planPlaylist = (PlanPlaylist) obj;
        if (!Intrinsics.areEqual(this.id, planPlaylist.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, planPlaylist.name)) {
            return false;
        }
        if (this.isDefault != planPlaylist.isDefault) {
            return false;
        }
        if (!Intrinsics.areEqual(this.schedule, planPlaylist.schedule)) {
            return false;
        }
        return Intrinsics.areEqual(this.items, planPlaylist.items);
    }

    public final String toString() {
        return "PlanPlaylist(id=" + this.id + ", name=" + this.name + ", isDefault=" + this.isDefault + ", schedule=" + this.schedule + ", items=" + this.items + ")";
    }
}
