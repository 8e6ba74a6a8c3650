/*
 * Records one playback of a media item: its ids, a start time, a duration and a clockTrusted flag.
 * It converts this record to and from kotlinx.serialization's structured format through the nested
 * $serializer singleton. Code that creates a record directly uses the six-argument constructor.
 * The decoder instead collects fields into locals, setting one bit per element, and then calls the
 * mask-checking constructor, which accepts the result only when all six bits are set. playlistId
 * is the one field handled as nullable: it goes through the serializer-taking read and write
 * calls, and hashCode substitutes 0 for null.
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

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class Play {
   public static final Companion Companion;
   public final String playId;
   public final String mediaId;
   public final String playlistId;
   public final long startedAt;
   public final long durationMs;
   public final boolean clockTrusted;

   static {
      Companion = new Companion();
   }

   /**
    * Direct constructor with no mask, so no presence check happens on this path; only mediaId is
    * passed to Intrinsics.checkNotNullParameter.
    */
   public Play(String playId, String mediaId, String playlistId, long startedAt, long durationMs, boolean clockTrusted) {
      Intrinsics.checkNotNullParameter(mediaId, "mediaId");
      this.playId = playId;
      this.mediaId = mediaId;
      this.playlistId = playlistId;
      this.startedAt = startedAt;
      this.durationMs = durationMs;
      this.clockTrusted = clockTrusted;
   }

   /**
    * Bits 0 to 5 stand for id, mediaId, playlistId, startedAt, durationMs and clockTrusted.
    * Example: if clockTrusted is absent, seen1 = 0x1F, and 0x1F & 0x3F = 0x1F differs from 0x3F,
    * so construction stops. playlistId may hold null, but its element must still have been read.
    */
   public Play(int seen1, String playId, String mediaId, String playlistId, long startedAt, long durationMs, boolean clockTrusted) {
      // seen1 has one bit per decoded field; all six fields are required
      if((seen1 & 0x3F) != 0x3F) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 0x3F, Play.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.playId = playId;
      this.mediaId = mediaId;
      this.playlistId = playlistId;
      this.startedAt = startedAt;
      this.durationMs = durationMs;
      this.clockTrusted = clockTrusted;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      if(!(other instanceof Play)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.playId, ((Play)other).playId)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.mediaId, ((Play)other).mediaId)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.playlistId, ((Play)other).playlistId)) {
         return false;
      }
      if(this.startedAt != ((Play)other).startedAt) {
         return false;
      }
      if(this.durationMs != ((Play)other).durationMs) {
         return false;
      }
      return this.clockTrusted == ((Play)other).clockTrusted;
   }

   @Override
   public int hashCode() {
      // The seed comes from playId and mediaId. Each later step adds one field's hash and
      // multiplies by 31, except the final boolean, which is added with no multiply.
      int combined = HashCodes.combine(this.playId.hashCode() * 0x1F, 0x1F, this.mediaId);
      String playlist = this.playlistId;
      // A null playlistId contributes 0, so in that case withPlaylist is simply combined * 31.
      int withPlaylist = (combined + (playlist == null ? 0 : playlist.hashCode())) * 0x1F;
      int withStart = (Long.hashCode(this.startedAt) + withPlaylist) * 0x1F;
      int withDuration = (Long.hashCode(this.durationMs) + withStart) * 0x1F;
      return Boolean.hashCode(this.clockTrusted) + withDuration;
   }

   @Override
   public String toString() {
      return "Play(id=" + this.playId + ", mediaId=" + this.mediaId + ", playlistId=" + this.playlistId + ", startedAt=" + this.startedAt + ", durationMs=" + this.durationMs + ", clockTrusted=" + this.clockTrusted + ")";
   }

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final SerialDescriptor descriptor;
      static {
         // The serialized key for playId is id, and the other five keys match the field names; the
         // call order fixes indexes 0 to 5 shared by deserialize and serialize.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.Play", INSTANCE, 6);
         generatedDescriptor.addElement("id", false);
         generatedDescriptor.addElement("mediaId", false);
         generatedDescriptor.addElement("playlistId", false);
         generatedDescriptor.addElement("startedAt", false);
         generatedDescriptor.addElement("durationMs", false);
         generatedDescriptor.addElement("clockTrusted", false);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] childSerializers() {
         // Slot 2 wraps the string serializer, unlike the other string slots, matching the
         // separate read and write calls used for playlistId.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, kotlinx.serialization.builtins.BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), LongSerializer.INSTANCE, LongSerializer.INSTANCE, BooleanSerializer.INSTANCE};
      }

      @Override  // kotlinx.serialization.DeserializationStrategy
      public Play deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeDecoder input = decoder.beginStructure(desc);
         boolean reading = true;
         // Primitive locals start at 0 and false. These defaults never reach a constructed Play,
         // because an unread element leaves its bit clear and the constructor rejects the mask.
         long durationMs = 0L;
         long startedAt = 0L;
         boolean clockTrusted = false;
         String playId = null;
         String mediaId = null;
         String playlistId = null;
         int seen = 0;
         while(reading) {
            int index = input.decodeElementIndex(desc);
            switch(index) {
               case CompositeDecoder.DECODE_DONE: {
                  reading = false;
                  break;
               }
               case 0: {
                  playId = input.decodeStringElement(desc, 0);
                  seen |= 1;
                  break;
               }
               case 1: {
                  mediaId = input.decodeStringElement(desc, 1);
                  seen |= 2;
                  break;
               }
               case 2: {
                  // Unlike the other strings, this one is read through a call that takes
                  // StringSerializer and the current playlistId value; it is the counterpart of
                  // the index 2 write in serialize.
                  playlistId = input.decodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, playlistId);
                  seen |= 4;
                  break;
               }
               case 3: {
                  // Both timestamps use the same read call, and only indexes 3 and 4 keep
                  // startedAt and durationMs apart, so swapping these cases would silently swap
                  // the values.
                  startedAt = input.decodeLongElement(desc, 3);
                  seen |= 8;
                  break;
               }
               case 4: {
                  durationMs = input.decodeLongElement(desc, 4);
                  seen |= 16;
                  break;
               }
               case 5: {
                  clockTrusted = input.decodeBooleanElement(desc, 5);
                  seen |= 0x20;
                  break;
               }
               default: {
                  // Indexes above 5 abort decoding.
                  throw new UnknownFieldException(index);
               }
            }
         }
         input.endStructure(desc);
         return new Play(seen, playId, mediaId, playlistId, startedAt, durationMs, clockTrusted);
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      @Override  // kotlinx.serialization.SerializationStrategy
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, ((Play)value));
      }

      public void serialize(Encoder encoder, Play value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeEncoder output = encoder.beginStructure(desc);
         output.encodeStringElement(desc, 0, value.playId);
         output.encodeStringElement(desc, 1, value.mediaId);
         // playlistId is written with StringSerializer passed explicitly, matching how deserialize
         // reads index 2; the other strings use the plain write call.
         output.encodeNullableSerializableElement(desc, 2, StringSerializer.INSTANCE, value.playlistId);
         output.encodeLongElement(desc, 3, value.startedAt);
         output.encodeLongElement(desc, 4, value.durationMs);
         output.encodeBooleanElement(desc, 5, value.clockTrusted);
         output.endStructure(desc);
      }

      @Override  // kotlinx.serialization.KSerializer
      public SerialDescriptor getDescriptor() {
         return $serializer.descriptor;
      }
   }

   public static final class Companion {
      public static KSerializer<Play> serializer() {
         return $serializer.INSTANCE;
      }
   }
}
