/*
 * Describes one media entry by id, kind, url, sha256, size in bytes, mime, width, height and an
 * optional duration in milliseconds, and converts it to and from a structured format through
 * kotlinx.serialization. The nested $serializer decodes elements in any order into locals and sets
 * bit 1 << n for each index n. It passes that mask to the mask-taking constructor, which requires
 * the eight leading elements and leaves durationMs null when it is absent. Encoding always writes
 * those eight elements and writes durationMs only when it is non-null or shouldEncodeElementDefault is true.
 */
package br.com.mivovel.player;

import hashing.HashCodes;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.Locale;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlanMedia {
    public static final Companion Companion = new Companion();
    public final String id;
    public final String kind;
    public final String url;
    public final String sha256;
    public final long bytes;
    public final String mime;
    public final int width;
    public final int height;
    /**
     * Boxed so that absence can be represented as null, unlike the primitive bytes, width and
     * height.
     */
    public final Long durationMs;
    /**
     * Cache file name, derived from the content: the sha256 plus the extension of the url (or of
     * the mime subtype), so one content is stored once and a changed content gets a new file.
     */
    public final String fileName;

    public static final class Companion {
        public static KSerializer<PlanMedia> serializer() {
            return PlanMedia.$serializer.INSTANCE;
        }
    }

    // Bit n of seen is set for each element n that was read from the input.
    public PlanMedia(int seen, String id, String kind, String url, String sha256, long bytes, String mime, int width, int height, Long durationMs) {
        // 255 covers bits 0 to 7, the eight required elements. A complete input gives mask 511 and
        // passes. An input lacking height (bit 128) gives 383, and 383 & 255 = 127, so
        // PluginExceptionsKt.throwMissingFieldException receives the mask and the descriptor.
        if (255 != (seen & 255)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 255, PlanMedia.$serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        this.kind = kind;
        this.url = url;
        this.sha256 = sha256;
        this.bytes = bytes;
        this.mime = mime;
        this.width = width;
        this.height = height;
        // Bit 256 is element 8; without it durationMs is null even if a value was passed in.
        if ((seen & 256) == 0) {
            this.durationMs = null;
        } else {
            this.durationMs = durationMs;
        }
        this.fileName = sha256.toLowerCase(Locale.ROOT).replaceAll("[^0-9a-z]", "") + extensionOf(url, mime);
    }

    private static String extensionOf(String url, String mime) {
        String path = url.replaceFirst("[?#].*", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot + 1) : mime.substring(mime.indexOf('/') + 1);
        return ext.matches("[A-Za-z0-9]{1,8}") ? "." + ext.toLowerCase(Locale.ROOT) : "";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE = new $serializer();
        private static final SerialDescriptor descriptor;

        static {
            // The size 9 and the order of addElement calls fix the indices used by the switch in
            // deserialize, by the encode calls and by the mask bits; only durationMs is marked
            // optional.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlanMedia", INSTANCE, 9);
            generatedDescriptor.addElement("id", false);
            generatedDescriptor.addElement("kind", false);
            generatedDescriptor.addElement("url", false);
            generatedDescriptor.addElement("sha256", false);
            generatedDescriptor.addElement("bytes", false);
            generatedDescriptor.addElement("mime", false);
            generatedDescriptor.addElement("width", false);
            generatedDescriptor.addElement("height", false);
            generatedDescriptor.addElement("durationMs", true);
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
            // One StringSerializer reference fills the five string slots; entries follow index
            // order 0 to 8, with the LongSerializer for durationMs wrapped by getNullable.
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, LongSerializer.INSTANCE, stringSerializer, IntSerializer.INSTANCE, IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
        }

        @Override
        public PlanMedia deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = getDescriptor();
            CompositeDecoder dec = decoder.beginStructure(desc);
            String id = null;
            long bytes = 0;
            // Primitive locals start at 0 and strings at null. Such a placeholder reaches the
            // constructor only when its element's bit stays clear, which the constructor rejects
            // unless that element is durationMs.
            int seenMask = 0;
            String sha256 = null;
            String mime = null;
            int height = 0;
            int width = 0;
            Long durationMs = null;
            String kind = null;
            String url = null;
            boolean reading = true;
            while (reading) {
                int elementIndex = dec.decodeElementIndex(desc);
                // Each case stores one element and ORs in its bit before the loop continues; DECODE_DONE
                // ends the loop, and any other unlisted index raises UnknownFieldException.
                switch (elementIndex) {
                    case CompositeDecoder.DECODE_DONE:
                        reading = false;
                        continue;
                    case 0:
                        id = dec.decodeStringElement(desc, 0);
                        seenMask |= 1;
                        continue;
                    case 1:
                        kind = dec.decodeStringElement(desc, 1);
                        seenMask |= 2;
                        continue;
                    case 2:
                        url = dec.decodeStringElement(desc, 2);
                        seenMask |= 4;
                        continue;
                    case 3:
                        sha256 = dec.decodeStringElement(desc, 3);
                        seenMask |= 8;
                        continue;
                    case 4:
                        bytes = dec.decodeLongElement(desc, 4);
                        seenMask |= 16;
                        continue;
                    case 5:
                        mime = dec.decodeStringElement(desc, 5);
                        seenMask |= 32;
                        continue;
                    case 6:
                        width = dec.decodeIntElement(desc, 6);
                        seenMask |= 64;
                        continue;
                    case 7:
                        height = dec.decodeIntElement(desc, 7);
                        seenMask |= 128;
                        continue;
                    case 8:
                        // The current durationMs is passed as the previous value. An explicit null
                        // in the input still sets bit 256, so the field ends up null either way.
                        durationMs = dec.decodeNullableSerializableElement(desc, 8, LongSerializer.INSTANCE, durationMs);
                        seenMask |= 256;
                        continue;
                    default:
                        throw new UnknownFieldException(elementIndex);
                }
            }
            // endStructure runs before the constructor, so the required-element check happens only
            // after the whole structure has been consumed.
            dec.endStructure(desc);
            return new PlanMedia(seenMask, id, kind, url, sha256, bytes, mime, width, height, durationMs);
        }

        public void serialize(Encoder encoder, PlanMedia self) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(self, "value");
            SerialDescriptor desc = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(desc);
            // The eight required elements are written unconditionally and in index order, because
            // deserialize needs all of their bits to build an instance.
            output.encodeStringElement(desc, 0, self.id);
            output.encodeStringElement(desc, 1, self.kind);
            output.encodeStringElement(desc, 2, self.url);
            output.encodeStringElement(desc, 3, self.sha256);
            output.encodeLongElement(desc, 4, self.bytes);
            output.encodeStringElement(desc, 5, self.mime);
            output.encodeIntElement(desc, 6, self.width);
            output.encodeIntElement(desc, 7, self.height);
            // durationMs is skipped when null unless shouldEncodeElementDefault is true; a skipped value
            // leaves bit 256 clear on decode, and the constructor turns that back into null.
            if (output.shouldEncodeElementDefault(desc, 8) || self.durationMs != null) {
                output.encodeNullableSerializableElement(desc, 8, LongSerializer.INSTANCE, self.durationMs);
            }
            output.endStructure(desc);
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (PlanMedia) o);
        }
    }

    public final int hashCode() {
        // Chains id, kind, url and sha256 through HashCodes.combine with multiplier 31, then mixes
        // in bytes, mime, width and height the same way; a null durationMs adds 0 at the end.
        int withSha256 = HashCodes.combine(HashCodes.combine(HashCodes.combine(this.id.hashCode() * 31, 31, this.kind), 31, this.url), 31, this.sha256);
        int withMime = HashCodes.combine((Long.hashCode(this.bytes) + withSha256) * 31, 31, this.mime);
        int withWidth = (Integer.hashCode(this.width) + withMime) * 31;
        int withHeight = (withWidth + Integer.hashCode(this.height)) * 31;
        Long duration = this.durationMs;
        return withHeight + (duration != null ? duration.hashCode() : 0);
    }

    /**
     * Fields are compared in declaration order and the first mismatch returns false; bytes, width
     * and height compare as primitives.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanMedia)) {
            return false;
        }
        PlanMedia planMedia = (PlanMedia) obj;
        if (!Intrinsics.areEqual(this.id, planMedia.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.kind, planMedia.kind)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.url, planMedia.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sha256, planMedia.sha256)) {
            return false;
        }
        if (this.bytes != planMedia.bytes) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mime, planMedia.mime)) {
            return false;
        }
        if (this.width != planMedia.width) {
            return false;
        }
        if (this.height != planMedia.height) {
            return false;
        }
        return Intrinsics.areEqual(this.durationMs, planMedia.durationMs);
    }

    public final String toString() {
        return "PlanMedia(id=" + this.id + ", kind=" + this.kind + ", url=" + this.url + ", sha256=" + this.sha256 + ", bytes=" + this.bytes + ", mime=" + this.mime + ", width=" + this.width + ", height=" + this.height + ", durationMs=" + this.durationMs + ")";
    }
}
