/*
 * Holds an int named accepted and a long serverTime, and converts them to and from
 * kotlinx.serialization's structured format through the nested $serializer singleton. Its only
 * constructor takes the seen-bit mask, so in this code an instance is made only by the decoder.
 * The decoder reads elements in any order, sets bit 0 for accepted and bit 1 for serverTime, and
 * hands the mask over for checking. Encoding writes both elements in index order using the shared
 * descriptor.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlaysResponse {
   public static final Companion Companion;
   public final int accepted;
   public final long serverTime;

   static {
      Companion = new Companion();
   }

   /**
    * Example: a payload carrying only serverTime yields seen1 = 2, and 2 & 3 = 2 differs from 3,
    * so neither field is assigned and no instance results.
    */
   public PlaysResponse(int seen1, int accepted, long serverTime) {
      // seen1 has one bit per decoded field; both fields are required
      if((seen1 & 3) != 3) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 3, PlaysResponse.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.accepted = accepted;
      this.serverTime = serverTime;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      if(!(other instanceof PlaysResponse)) {
         return false;
      }
      if(this.accepted != ((PlaysResponse)other).accepted) {
         return false;
      }
      return this.serverTime == ((PlaysResponse)other).serverTime;
   }

   @Override
   public int hashCode() {
      // accepted's hash times 31, plus serverTime's hash, in the same field order as equals.
      int combined = Integer.hashCode(this.accepted) * 0x1F;
      return Long.hashCode(this.serverTime) + combined;
   }

   @Override
   public String toString() {
      return "PlaysResponse(accepted=" + this.accepted + ", serverTime=" + this.serverTime + ")";
   }

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final SerialDescriptor descriptor;
      static {
         // Keys match the field names. Declaring accepted first gives it index 0 and serverTime
         // index 1, the numbers used by both switch cases and both write calls.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlaysResponse", INSTANCE, 2);
         generatedDescriptor.addElement("accepted", false);
         generatedDescriptor.addElement("serverTime", false);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] childSerializers() {
         // Int then long, in descriptor index order.
         return new KSerializer[]{IntSerializer.INSTANCE, LongSerializer.INSTANCE};
      }

      @Override  // kotlinx.serialization.DeserializationStrategy
      public PlaysResponse deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeDecoder input = decoder.beginStructure(desc);
         boolean reading = true;
         // These zeros are placeholders; the constructor's mask check rejects any result in which
         // a field was not read.
         long serverTime = 0L;
         int seen = 0;
         int accepted = 0;
         while(reading) {
            int index = input.decodeElementIndex(desc);
            switch(index) {
               case CompositeDecoder.DECODE_DONE: {
                  reading = false;
                  break;
               }
               case 0: {
                  // accepted uses an int read and serverTime at index 1 a long read; the case
                  // index, not the arrival order, decides the target field.
                  accepted = input.decodeIntElement(desc, 0);
                  seen |= 1;
                  break;
               }
               case 1: {
                  serverTime = input.decodeLongElement(desc, 1);
                  seen |= 2;
                  break;
               }
               default: {
                  throw new UnknownFieldException(index);
               }
            }
         }
         input.endStructure(desc);
         return new PlaysResponse(seen, accepted, serverTime);
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      @Override  // kotlinx.serialization.SerializationStrategy
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, ((PlaysResponse)value));
      }

      public void serialize(Encoder encoder, PlaysResponse value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeEncoder output = encoder.beginStructure(desc);
         // Index 0 must stay paired with accepted.
         output.encodeIntElement(desc, 0, value.accepted);
         output.encodeLongElement(desc, 1, value.serverTime);
         output.endStructure(desc);
      }

      @Override  // kotlinx.serialization.KSerializer
      public SerialDescriptor getDescriptor() {
         return $serializer.descriptor;
      }
   }

   public static final class Companion {
      public static KSerializer<PlaysResponse> serializer() {
         return $serializer.INSTANCE;
      }
   }
}
