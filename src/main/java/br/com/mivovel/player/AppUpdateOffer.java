/*
 * Describes an app update offer (version code, optional version name, package url, sha256 and size
 * in bytes) and carries the serializer that converts it. deserialize reads elements by index in
 * whatever order the decoder yields them and sets one mask bit per element seen. It hands the mask
 * to the constructor, which rejects a missing required element and keeps versionName only if its
 * bit is set. serialize writes elements by the same indices 0 to 4 that the descriptor registers,
 * and Companion.serializer() returns the single serializer instance.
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

import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

/**
 * oferta de atualização do app: versão, url do pacote, hash sha256 e tamanho em bytes.
 */
public final class AppUpdateOffer {
    public static final Companion Companion = new Companion();
    public final int versionCode;
    public final String versionName;
    public final String url;
    public final String sha256;
    public final long bytes;

    public AppUpdateOffer(int seenMask, int versionCode, long bytes, String versionName, String url, String sha256) {
        // versionCode, url, sha256 e bytes são obrigatórios; versionName é opcional
        if (29 != (seenMask & 0x1d)) {
            PluginExceptionsKt.throwMissingFieldException(seenMask, 29, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.versionCode = versionCode;
        // Without bit 2 the versionName argument is ignored and the field is null, even if a
        // non-null value was passed.
        if ((seenMask & 2) == 0) {
            this.versionName = null;
        } else {
            this.versionName = versionName;
        }
        this.url = url;
        this.sha256 = sha256;
        this.bytes = bytes;
    }

    @Override
    public final int hashCode() {
        // Takes versionCode times 31, adds versionName's hash or 0 when it is null, and multiplies
        // by 31. url and sha256 are then folded in through HashCodes.combine with 31, and Long.hashCode(bytes)
        // is added last.
        int result = Integer.hashCode(this.versionCode) * 31;
        String versionName = this.versionName;
        int partial = HashCodes.combine(HashCodes.combine((result + (versionName == null ? 0 : versionName.hashCode())) * 31, 31, url), 31, sha256);
        return Long.hashCode(bytes) + partial;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppUpdateOffer)) {
            return false;
        }
        AppUpdateOffer offer = (AppUpdateOffer) o;
        if (this.versionCode != offer.versionCode) {
            return false;
        }
        if (!Intrinsics.areEqual(versionName, offer.versionName)) {
            return false;
        }
        if (!Intrinsics.areEqual(url, offer.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(sha256, offer.sha256)) {
            return false;
        }
        return bytes == offer.bytes;
    }

    @Override
    public final String toString() {
        return "AppUpdateOffer(versionCode=" + versionCode + ", versionName=" + versionName + ", url=" + url
                + ", sha256=" + sha256 + ", bytes=" + bytes + ")";
    }

    public static final class $serializer implements GeneratedSerializer {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Registers five elements whose positions are the indices used by serialize,
            // childSerializers and the deserialize switch. The second argument is true only for
            // versionName, the one element the constructor lets be absent.
            PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.AppUpdateOffer", serializer, 5);
            generatedDescriptor.addElement("versionCode", false);
            generatedDescriptor.addElement("versionName", true);
            generatedDescriptor.addElement("url", false);
            generatedDescriptor.addElement("sha256", false);
            generatedDescriptor.addElement("bytes", false);
            descriptor = generatedDescriptor;
        }

        public final void serialize(Encoder encoder, AppUpdateOffer value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor desc = descriptor;
            CompositeEncoder output = encoder.beginStructure(desc);
            output.encodeIntElement(desc, 0, value.versionCode);
            // versionName is written only when it is non-null or when shouldEncodeElementDefault returns true;
            // otherwise the element is left out, and decoding then yields null through the unset
            // bit 2.
            if (output.shouldEncodeElementDefault(desc, 1) || value.versionName != null) {
                output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, value.versionName);
            }

            output.encodeStringElement(desc, 2, value.url);
            output.encodeStringElement(desc, 3, value.sha256);
            output.encodeLongElement(desc, 4, value.bytes);
            output.endStructure(desc);
        }

        @Override
        public KSerializer[] childSerializers() {
            // The array order must follow element indices 0 to 4. Only versionName's entry
            // differs: it is StringSerializer passed through getNullable, while url and sha256 use it as is.
            KSerializer nullableVersionName = kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
            return new KSerializer[]{IntSerializer.INSTANCE, nullableVersionName, StringSerializer.INSTANCE, StringSerializer.INSTANCE, LongSerializer.INSTANCE};
        }

        @Override
        public final AppUpdateOffer deserialize(Decoder decoder) {
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor desc = descriptor;
            CompositeDecoder input = decoder.beginStructure(desc);
            // Unread elements keep these defaults. seenMask, not the values, tells the constructor
            // which elements were present, so a real versionCode of 0 is told apart from a missing
            // one.
            int versionCode = 0;
            long bytes = 0L;
            String url = null;
            String sha256 = null;
            String versionName = null;
            boolean decoding = true;
            int seenMask = 0;

            while (decoding) {
                int index = input.decodeElementIndex(desc);
                switch (index) {
                    case CompositeDecoder.DECODE_DONE:
                        decoding = false;
                        break;
                    case 0:
                        versionCode = input.decodeIntElement(desc, 0);
                        seenMask |= 1;
                        break;
                    case 1:
                        versionName = input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, versionName);
                        seenMask |= 2;
                        break;
                    case 2:
                        url = input.decodeStringElement(desc, 2);
                        seenMask |= 4;
                        break;
                    case 3:
                        sha256 = input.decodeStringElement(desc, 3);
                        seenMask |= 8;
                        break;
                    case 4:
                        bytes = input.decodeLongElement(desc, 4);
                        seenMask |= 16;
                        break;
                    // Any index other than DECODE_DONE or 0 to 4 throws UnknownFieldException with that index.
                    default:
                        throw new UnknownFieldException(index);
                }
            }

            // Called once, after DECODE_DONE ends the loop and before the object is built.
            input.endStructure(desc);
            return new AppUpdateOffer(seenMask, versionCode, bytes, versionName, url, sha256);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        /**
         * Bridge for untyped callers; a value that is not an AppUpdateOffer throws
         * ClassCastException at the cast.
         */
        @Override
        public void serialize(Encoder encoder, Object o) {
            serialize(encoder, (AppUpdateOffer) o);
        }

        private $serializer() {}
    }

    public static final class Companion {
        public static KSerializer<AppUpdateOffer> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
