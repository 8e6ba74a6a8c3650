/*
 * Holds one screen plan and converts it to and from a kotlinx.serialization format through the
 * nested $serializer. The plan has a version, a generation time, a screen, playlists, media, feeds
 * and an optional layout. Decoding reads the input element by element and records each field it
 * reads as a bit in an int mask. The constructor uses that mask to reject input that lacks any of
 * the first five fields, and to default feeds and layout when they are absent. Encoding writes the
 * same seven elements in descriptor order and skips feeds and layout while they still hold their
 * defaults. The static serializers array is indexed by element position and is shared by
 * childSerializers, deserialize and serialize, which keeps the three in step.
 */
package br.com.mivovel.player;

import hashing.HashCodes;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class ScreenPlan {
    public static final Companion Companion = new Companion();
    public final String version;
    public final String generatedAt;
    public final PlanScreen screen;
    /**
     * The serializers at slots 3, 4 and 5 of the serializers array decode their elements.
     */
    public final List<PlanPlaylist> playlists;
    public final List<PlanMedia> media;
    public final List<PlanFeed> feeds;
    /**
     * Stays null when the input has no layout element, as the constructor shows.
     */
    public final PlanLayout layout;
    /**
     * Slots line up with descriptor element indexes. Slots 3 to 5 hold ArrayListSerializer wrappers around the
     * PlanPlaylist, PlanMedia and PlanFeed serializers. The other slots are null because
     * childSerializers names those serializers directly.
     */
    public static final KSerializer[] serializers = {null, null, null, new ArrayListSerializer(PlanPlaylist.$serializer.INSTANCE), new ArrayListSerializer(PlanMedia.$serializer.INSTANCE), new ArrayListSerializer(PlanFeed.$serializer.INSTANCE), null};

    /**
     * deserialize calls this with the mask it built. Example: a plan with only the five required
     * fields gives seen = 1+2+4+8+16 = 31, which passes the check, so feeds gets emptyList() and layout
     * stays null. With media missing, seen is 15, and 15 & 31 is 15, so construction stops at the
     * check.
     */
    public ScreenPlan(int seen, String version, String generatedAt, PlanScreen screen, List playlists, List media, List feeds, PlanLayout layout) {
        // Each bit of seen marks a field read from the input; the first five are required.
        if (31 != (seen & 0x1f)) {
            // throwMissingFieldException gets the actual mask, the required mask 31 and the descriptor. The throw that
            // follows means the constructor never returns for incomplete input.
            PluginExceptionsKt.throwMissingFieldException(seen, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.version = version;
        this.generatedAt = generatedAt;
        this.screen = screen;
        this.playlists = playlists;
        this.media = media;
        // Bit 0x20 is feeds, element 5. When it is absent the field takes emptyList(), the same value
        // serialize compares against before it skips feeds.
        if ((seen & 0x20) == 0) {
            this.feeds = CollectionsKt.emptyList();
        } else {
            this.feeds = feeds;
        }
        if ((seen & 0x40) == 0) {
            this.layout = null;
        } else {
            this.layout = layout;
        }
    }

    /**
     * Folds the fields in declaration order with a multiplier of 31 between steps, and a null
     * layout adds 0. It covers exactly the fields that equals compares, so equal plans hash alike.
     */
    public int hashCode() {
        int hash = HashCodes.combine(this.version.hashCode() * 0x1F, 0x1F, this.generatedAt);
        hash = (this.screen.hashCode() + hash) * 0x1F;
        hash = (this.playlists.hashCode() + hash) * 0x1F;
        hash = (this.media.hashCode() + hash) * 0x1F;
        hash = (this.feeds.hashCode() + hash) * 0x1F;
        return hash + (this.layout == null ? 0 : this.layout.hashCode());
    }

    /**
     * Compares all seven fields through Intrinsics.areEqual in declaration order and returns false at the first
     * mismatch.
     */
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ScreenPlan)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.version, ((ScreenPlan)other).version)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.generatedAt, ((ScreenPlan)other).generatedAt)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.screen, ((ScreenPlan)other).screen)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.playlists, ((ScreenPlan)other).playlists)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.media, ((ScreenPlan)other).media)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.feeds, ((ScreenPlan)other).feeds)) {
            return false;
        }
        return Intrinsics.areEqual(this.layout, ((ScreenPlan)other).layout);
    }

    @Override
    public String toString() {
        return "ScreenPlan(version=" + this.version + ", generatedAt=" + this.generatedAt + ", screen=" + this.screen + ", playlists=" + this.playlists + ", media=" + this.media + ", feeds=" + this.feeds + ", layout=" + this.layout + ')';
    }

    /**
     * Singleton serializer. Its element indexes 0 to 6 are the positions used by childSerializers,
     * by the bit mask and by the switch in deserialize.
     */
    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor classDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.ScreenPlan", INSTANCE, 7);
            classDescriptor.addElement("version", false);
            classDescriptor.addElement("generatedAt", false);
            classDescriptor.addElement("screen", false);
            classDescriptor.addElement("playlists", false);
            classDescriptor.addElement("media", false);
            // The second argument is true only for feeds and layout, the two elements the
            // constructor can default.
            classDescriptor.addElement("feeds", true);
            classDescriptor.addElement("layout", true);
            descriptor = classDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // The order must match the descriptor's element indexes. The list slots reuse the
            // shared serializers array rather than building new wrappers.
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, PlanScreen.$serializer.INSTANCE, ScreenPlan.serializers[3], ScreenPlan.serializers[4], ScreenPlan.serializers[5], kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(PlanLayout.$serializer.INSTANCE)};
        }

        @Override
        public ScreenPlan deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor sd = ScreenPlan.$serializer.descriptor;
            CompositeDecoder composite = decoder.beginStructure(sd);
            String version = null;
            String generatedAt = null;
            PlanScreen screen = null;
            List playlists = null;
            List media = null;
            List feeds = null;
            PlanLayout layout = null;
            int seen = 0;
            boolean reading = true;
            // Each pass takes the next element index from the composite. DECODE_DONE ends the
            // loop, indexes 0 to 6 store one field and set its bit, and any other index throws. A
            // repeated element only reassigns its field and sets the same bit again, so the mask
            // stays valid.
            while(reading) {
                int index = composite.decodeElementIndex(sd);
                switch(index) {
                    case CompositeDecoder.DECODE_DONE: {
                        reading = false;
                        continue;
                    }
                    case 0: {
                        version = composite.decodeStringElement(sd, 0);
                        seen |= 1;
                        continue;
                    }
                    case 1: {
                        generatedAt = composite.decodeStringElement(sd, 1);
                        seen |= 2;
                        continue;
                    }
                    case 2: {
                        screen = (PlanScreen)composite.decodeSerializableElement(sd, 2, PlanScreen.$serializer.INSTANCE, screen);
                        seen |= 4;
                        continue;
                    }
                    case 3: {
                        playlists = (List)composite.decodeSerializableElement(sd, 3, ScreenPlan.serializers[3], playlists);
                        seen |= 8;
                        continue;
                    }
                    case 4: {
                        media = (List)composite.decodeSerializableElement(sd, 4, ScreenPlan.serializers[4], media);
                        seen |= 16;
                        continue;
                    }
                    case 5: {
                        feeds = (List)composite.decodeSerializableElement(sd, 5, ScreenPlan.serializers[5], feeds);
                        seen |= 0x20;
                        continue;
                    }
                    case 6: {
                        // Only layout is read as a nullable element, which matches the getNullable
                        // wrapper that childSerializers gives it.
                        layout = (PlanLayout)composite.decodeNullableSerializableElement(sd, 6, PlanLayout.$serializer.INSTANCE, layout);
                        seen |= 0x40;
                        continue;
                    }
                    default: {
                        throw new kotlinx.serialization.UnknownFieldException(index);
                    }
                }
            }
            // Closes the composite opened by beginStructure. Missing required fields surface only
            // afterwards, when the constructor checks the mask.
            composite.endStructure(sd);
            return new ScreenPlan(seen, version, generatedAt, screen, playlists, media, feeds, layout);
        }

        public void serialize(Encoder encoder, ScreenPlan value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor sd = ScreenPlan.$serializer.descriptor;
            CompositeEncoder output = encoder.beginStructure(sd);
            // Elements 0 to 4 are written every time, in index order.
            output.encodeStringElement(sd, 0, value.version);
            output.encodeStringElement(sd, 1, value.generatedAt);
            output.encodeSerializableElement(sd, 2, PlanScreen.$serializer.INSTANCE, value.screen);
            output.encodeSerializableElement(sd, 3, ScreenPlan.serializers[3], value.playlists);
            output.encodeSerializableElement(sd, 4, ScreenPlan.serializers[4], value.media);
            // Optional fields are written only when they differ from their defaults, unless the format asks for defaults.
            if(output.shouldEncodeElementDefault(sd, 5) || !Intrinsics.areEqual(value.feeds, CollectionsKt.emptyList())) {
                output.encodeSerializableElement(sd, 5, ScreenPlan.serializers[5], value.feeds);
            }
            if(output.shouldEncodeElementDefault(sd, 6) || value.layout != null) {
                output.encodeNullableSerializableElement(sd, 6, PlanLayout.$serializer.INSTANCE, value.layout);
            }
            output.endStructure(sd);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            // Bridge for callers that hold an untyped value; an argument that is not a ScreenPlan
            // fails the cast.
            serialize(encoder, (ScreenPlan) value);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return $serializer.descriptor;
        }
    }

    public static final class Companion {
        /**
         * Always returns the single $serializer instance, so every caller shares its descriptor.
         */
        public static KSerializer<ScreenPlan> serializer() {
            return ScreenPlan.$serializer.INSTANCE;
        }
    }

}
