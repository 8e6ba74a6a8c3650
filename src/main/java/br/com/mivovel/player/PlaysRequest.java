/*
 * Wraps a list of Play records as a structure with the single element plays, and converts it
 * through the nested $serializer singleton. The list serializer is built once in the static block
 * and kept in $childSerializers. childSerializers, deserialize and serialize all take it from
 * there, so each item goes through Play.$serializer. Decoding reads the one element, sets bit 0
 * and passes the mask to the checking constructor; the plain constructor builds a request
 * directly.
 */
package br.com.mivovel.player;

import kotlin.jvm.internal.Intrinsics;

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
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PlaysRequest {
   public static final Companion Companion;
   /**
    * Static, so the ArrayListSerializer is created once rather than on every encode or decode.
    */
   public static final KSerializer[] $childSerializers;
   public final List<Play> plays;

   static {
      Companion = new Companion();
      // Every list item is handled by Play.$serializer.INSTANCE, so Play's required-field rule
      // applies to each element.
      $childSerializers = new KSerializer[]{new ArrayListSerializer(Play.$serializer.INSTANCE)};
   }

   /**
    * No check is made on plays here.
    */
   public PlaysRequest(List<Play> plays) {
      this.plays = plays;
   }

   /**
    * Example: input without the plays key leaves seen1 = 0, and 0 & 1 = 0 differs from 1, so
    * construction stops before plays is assigned.
    */
   public PlaysRequest(int seen1, List plays) {
      // the single field is required
      if((seen1 & 1) != 1) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 1, PlaysRequest.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.plays = plays;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      return other instanceof PlaysRequest ? Intrinsics.areEqual(this.plays, ((PlaysRequest)other).plays) : false;
   }

   @Override
   public int hashCode() {
      // Delegates to the list, so requests holding equal lists in the same order hash alike.
      return this.plays.hashCode();
   }

   @Override
   public String toString() {
      return "PlaysRequest(plays=" + this.plays + ")";
   }

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final SerialDescriptor descriptor;
      static {
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PlaysRequest", INSTANCE, 1);
         generatedDescriptor.addElement("plays", false);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] childSerializers() {
         return new KSerializer[]{PlaysRequest.$childSerializers[0]};
      }

      @Override  // kotlinx.serialization.DeserializationStrategy
      public PlaysRequest deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeDecoder input = decoder.beginStructure(desc);
         boolean reading = true;
         List plays = null;
         int seen = 0;
         while(reading) {
            int index = input.decodeElementIndex(desc);
            switch(index) {
               case CompositeDecoder.DECODE_DONE: {
                  reading = false;
                  break;
               }
               case 0: {
                  // The previous plays value is passed along with $childSerializers[0], the same
                  // instance serialize writes with.
                  plays = (List)input.decodeSerializableElement(desc, 0, PlaysRequest.$childSerializers[0], plays);
                  seen |= 1;
                  break;
               }
               default: {
                  // Only index 0 exists, so any other index aborts decoding.
                  throw new UnknownFieldException(index);
               }
            }
         }
         input.endStructure(desc);
         return new PlaysRequest(seen, plays);
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      @Override  // kotlinx.serialization.SerializationStrategy
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, ((PlaysRequest)value));
      }

      public void serialize(Encoder encoder, PlaysRequest value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeEncoder output = encoder.beginStructure(desc);
         output.encodeSerializableElement(desc, 0, PlaysRequest.$childSerializers[0], value.plays);
         output.endStructure(desc);
      }

      @Override  // kotlinx.serialization.KSerializer
      public SerialDescriptor getDescriptor() {
         return $serializer.descriptor;
      }
   }

   public static final class Companion {
      public static KSerializer<PlaysRequest> serializer() {
         return $serializer.INSTANCE;
      }
   }
}
