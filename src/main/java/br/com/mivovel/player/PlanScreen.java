/*
 * Holds four strings that describe one screen (id, name, orientation and timezone) and converts
 * them to and from kotlinx.serialization's structured format through the nested $serializer
 * singleton. Decoding walks the element indexes reported by the input and stores each string in a
 * local. It records each element in a bit mask and then hands that mask to the mask-checking
 * constructor, which builds the object only when all four bits are set. Encoding writes the same
 * four elements in the same index order. The descriptor built once in the static block is shared
 * by both directions, so its element order defines which index maps to which field.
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

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlanScreen {
   public static final Companion Companion = new Companion();
   public final String screenId;
   public final String screenName;
   public final String orientation;
   public final String timezone;

   /**
    * Used by the deserializer, where bit 0 stands for id and bit 3 for timezone. Example: a
    * payload with only id and name gives seen1 = 1 | 2 = 3, and 3 & 15 = 3 differs from 15, so the
    * assignments below are never reached.
    */
   public PlanScreen(int seen1, String screenId, String screenName, String orientation, String timezone) {
      // seen1 has one bit per decoded field; all four fields are required
      if(15 != (seen1 & 15)) {
         // The received mask, the required mask 15 and the descriptor are handed over here, and
         // the throw that follows means no instance is ever built from partial input.
         PluginExceptionsKt.throwMissingFieldException(seen1, 15, $serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.screenId = screenId;
      this.screenName = screenName;
      this.orientation = orientation;
      this.timezone = timezone;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      if(!(other instanceof PlanScreen)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.screenId, ((PlanScreen)other).screenId)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.screenName, ((PlanScreen)other).screenName)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.orientation, ((PlanScreen)other).orientation)) {
         return false;
      }
      return Intrinsics.areEqual(this.timezone, ((PlanScreen)other).timezone);
   }

   @Override
   public int hashCode() {
      // The seed is screenId's hash times 31, and timezone's hash is added last with no further
      // multiply; hashCode is called directly on screenId and timezone.
      int combined = HashCodes.combine(HashCodes.combine(this.screenId.hashCode() * 0x1F, 0x1F, this.screenName), 0x1F, this.orientation);
      return this.timezone.hashCode() + combined;
   }

   @Override
   public String toString() {
      return "PlanScreen(id=" + this.screenId + ", name=" + this.screenName + ", orientation=" + this.orientation + ", timezone=" + this.timezone + ")";
   }

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final SerialDescriptor descriptor;
      static {
         // These names are the serialized keys, so screenId travels as id and screenName as name.
         // The order of the four calls fixes indexes 0 to 3 used by deserialize and serialize, and
         // reordering them without changing both would put values into the wrong fields.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlanScreen", INSTANCE, 4);
         generatedDescriptor.addElement("id", false);
         generatedDescriptor.addElement("name", false);
         generatedDescriptor.addElement("orientation", false);
         generatedDescriptor.addElement("timezone", false);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] childSerializers() {
         // One string serializer per element, in the same index order as the descriptor.
         return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
      }

      @Override  // kotlinx.serialization.DeserializationStrategy
      public PlanScreen deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeDecoder input = decoder.beginStructure(desc);
         boolean reading = true;
         String screenId = null;
         String screenName = null;
         String orientation = null;
         String timezone = null;
         // Bit i is set when element i is read, which builds the mask the constructor checks.
         int seen = 0;
         while(reading) {
            // Elements may arrive in any order; the returned index, not the arrival position,
            // selects the field, and DECODE_DONE ends the loop.
            int index = input.decodeElementIndex(desc);
            switch(index) {
               case CompositeDecoder.DECODE_DONE: {
                  reading = false;
                  break;
               }
               case 0: {
                  screenId = input.decodeStringElement(desc, 0);
                  seen |= 1;
                  break;
               }
               case 1: {
                  screenName = input.decodeStringElement(desc, 1);
                  seen |= 2;
                  break;
               }
               case 2: {
                  orientation = input.decodeStringElement(desc, 2);
                  seen |= 4;
                  break;
               }
               case 3: {
                  timezone = input.decodeStringElement(desc, 3);
                  seen |= 8;
                  break;
               }
               default: {
                  // Any index above 3 is not part of this descriptor and aborts decoding.
                  throw new UnknownFieldException(index);
               }
            }
         }
         // The mask is not checked here; the constructor checks it after this call.
         input.endStructure(desc);
         return new PlanScreen(seen, screenId, screenName, orientation, timezone);
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      @Override  // kotlinx.serialization.SerializationStrategy
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, ((PlanScreen)value));
      }

      /**
       * Writes all four elements unconditionally in index order 0 to 3, matching the descriptor,
       * and then makes the final call on the output.
       */
      public void serialize(Encoder encoder, PlanScreen value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeEncoder output = encoder.beginStructure(desc);
         output.encodeStringElement(desc, 0, value.screenId);
         output.encodeStringElement(desc, 1, value.screenName);
         output.encodeStringElement(desc, 2, value.orientation);
         output.encodeStringElement(desc, 3, value.timezone);
         output.endStructure(desc);
      }

      @Override  // kotlinx.serialization.KSerializer
      public SerialDescriptor getDescriptor() {
         return $serializer.descriptor;
      }
   }

   public static final class Companion {
      public static KSerializer<PlanScreen> serializer() {
         return $serializer.INSTANCE;
      }
   }
}
