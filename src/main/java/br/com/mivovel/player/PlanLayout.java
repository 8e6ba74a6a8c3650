/*
 * Holds an optional SideZone and TickerZone plus brand and accent color strings that default to
 * fixed hex values, and converts them to and from a structured format through
 * kotlinx.serialization. Every element is optional. The mask-taking constructor substitutes null
 * for a missing zone and the default string for a missing color. Serialization mirrors this by
 * leaving out any null zone and any color equal to its default, unless shouldEncodeElementDefault returns
 * true, so the decoded object equals the one written.
 */
package br.com.mivovel.player;

import hashing.HashCodes;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlanLayout {
    public static final Companion Companion = new Companion();
    public final SideZone side;
    public final TickerZone ticker;
    public final String brandColor;
    public final String accentColor;

    public static final class Companion {
        public static KSerializer<PlanLayout> serializer() {
            return PlanLayout.$serializer.INSTANCE;
        }
    }

    // Bit n of seen is set for each element n that was read from the input; missing ones take their defaults.
    public PlanLayout(int seen, SideZone side, TickerZone ticker, String brandColor, String accentColor) {
        // No bit is required, so an empty input with mask 0 yields both zones null and both colors
        // at their defaults; a mask of 4 keeps only the decoded brandColor.
        if ((seen & 1) == 0) {
            this.side = null;
        } else {
            this.side = side;
        }
        if ((seen & 2) == 0) {
            this.ticker = null;
        } else {
            this.ticker = ticker;
        }
        // These color defaults must match the ones in deserialize and serialize. If only one copy
        // changed, an omitted color would decode to a value different from the one written.
        if ((seen & 4) == 0) {
            this.brandColor = "#0f172a";
        } else {
            this.brandColor = brandColor;
        }
        if ((seen & 8) == 0) {
            this.accentColor = "#6366f1";
        } else {
            this.accentColor = accentColor;
        }
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // Every element is marked optional, which matches the constructor accepting any mask.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlanLayout", INSTANCE, 4);
            generatedDescriptor.addElement("side", true);
            generatedDescriptor.addElement("ticker", true);
            generatedDescriptor.addElement("brandColor", true);
            generatedDescriptor.addElement("accentColor", true);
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
            // Order must follow indices 0 to 3; the zone entries go through getNullable, while the
            // color entries use StringSerializer directly.
            return new KSerializer[]{BuiltinSerializersKt.getNullable(SideZone.$serializer.INSTANCE), BuiltinSerializersKt.getNullable(TickerZone.$serializer.INSTANCE), StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public PlanLayout deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(desc);
            // The locals start at the same defaults the constructor would apply, but the
            // constructor still chooses by mask, so only the mask decides whether a read value is
            // used.
            SideZone side = null;
            String accentColor = "#6366f1";
            int seenMask = 0;
            TickerZone ticker = null;
            String brandColor = "#0f172a";
            boolean reading = true;
            while (reading) {
                int elementIndex = input.decodeElementIndex(desc);
                if (elementIndex != CompositeDecoder.DECODE_DONE) {
                    if (elementIndex == 0) {
                        // The previous side value is handed back to the decoder, so a repeated
                        // element receives the earlier result.
                        side = (SideZone) input.decodeNullableSerializableElement(desc, 0, SideZone.$serializer.INSTANCE, side);
                        seenMask |= 1;
                    } else {
                        if (elementIndex == 1) {
                            ticker = (TickerZone) input.decodeNullableSerializableElement(desc, 1, TickerZone.$serializer.INSTANCE, ticker);
                            seenMask |= 2;
                        } else {
                            if (elementIndex == 2) {
                                // Colors are read as plain strings and stored as given, with no
                                // check of their form.
                                brandColor = input.decodeStringElement(desc, 2);
                                seenMask |= 4;
                            } else {
                                if (elementIndex != 3) {
                                    // An index outside 0 to 3 has no matching field, so decoding
                                    // stops with UnknownFieldException.
                                    throw new UnknownFieldException(elementIndex);
                                }
                                accentColor = input.decodeStringElement(desc, 3);
                                seenMask |= 8;
                            }
                        }
                    }
                } else {
                    reading = false;
                }
            }
            input.endStructure(desc);
            return new PlanLayout(seenMask, side, ticker, brandColor, accentColor);
        }

        public void serialize(Encoder encoder, PlanLayout self) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(self, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // A null zone is skipped unless shouldEncodeElementDefault is true; on decode its bit stays clear
            // and the constructor restores null.
            if (output.shouldEncodeElementDefault(desc, 0) || self.side != null) {
                output.encodeNullableSerializableElement(desc, 0, SideZone.$serializer.INSTANCE, self.side);
            }
            if (output.shouldEncodeElementDefault(desc, 1) || self.ticker != null) {
                output.encodeNullableSerializableElement(desc, 1, TickerZone.$serializer.INSTANCE, self.ticker);
            }
            // A color is written only when it differs from its default or shouldEncodeElementDefault is true.
            // For example, a brandColor equal to the default is skipped and comes back as the
            // default on decode, giving an equal object.
            if (output.shouldEncodeElementDefault(desc, 2) || !Intrinsics.areEqual(self.brandColor, "#0f172a")) {
                output.encodeStringElement(desc, 2, self.brandColor);
            }
            if (output.shouldEncodeElementDefault(desc, 3) || !Intrinsics.areEqual(self.accentColor, "#6366f1")) {
                output.encodeStringElement(desc, 3, self.accentColor);
            }
            output.endStructure(desc);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (PlanLayout) o);
        }
    }

    /**
     * The side zone contributes the hash of its slides list, and a null zone counts as 0. The
     * ticker, brandColor and accentColor follow with multiplier 31; the colors are mixed in
     * through HashCodes.combine and a final addition.
     */
    public final int hashCode() {
        SideZone sideZone = this.side;
        int hashCode = sideZone == null ? 0 : sideZone.slides.hashCode();
        int result = hashCode * 31;
        TickerZone tickerZone = this.ticker;
        return this.accentColor.hashCode() + HashCodes.combine((result + (tickerZone != null ? tickerZone.hashCode() : 0)) * 31, 31, this.brandColor);
    }

    /**
     * Zones are compared with their own equals and colors by string content; a null zone equals
     * only another null.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanLayout)) {
            return false;
        }
        PlanLayout planLayout = (PlanLayout) obj;
        if (!Intrinsics.areEqual(this.side, planLayout.side)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.ticker, planLayout.ticker)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.brandColor, planLayout.brandColor)) {
            return false;
        }
        return Intrinsics.areEqual(this.accentColor, planLayout.accentColor);
    }

    public final String toString() {
        return "PlanLayout(side=" + this.side + ", ticker=" + this.ticker + ", brandColor=" + this.brandColor + ", accentColor=" + this.accentColor + ")";
    }
}
