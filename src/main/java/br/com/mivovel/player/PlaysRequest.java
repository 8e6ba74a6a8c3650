/*
 * Wraps a list of Play records as a structure with the single element plays, and converts it
 * through the nested $serializer singleton. The list serializer is built once in the static block
 * and kept in $childSerializers. childSerializers, deserialize and serialize all take it from
 * there, so each item goes through Play.$serializer. Decoding reads the one element, sets bit 0
 * and passes the mask to the checking constructor; the plain constructor builds a request
 * directly.
 */
package br.com.mivovel.player;

import Z0.Intrinsics;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import n1.UnknownFieldException;

import q1.a_2;

import r1.ArrayListSerializer;
import r1.GeneratedSerializer;
import r1.M_2;
import r1.PluginGeneratedSerialDescriptor;

import t1.s_2;

public final class PlaysRequest {
   public static final Companion Companion;
   /**
    * Static, so the ArrayListSerializer is created once rather than on every encode or decode.
    */
   public static final KSerializer[] $childSerializers;
   public final List plays;

   static {
      Companion = new Companion();
      // Every list item is handled by Play.$serializer.INSTANCE, so Play's required-field rule
      // applies to each element.
      $childSerializers = new KSerializer[]{new ArrayListSerializer(Play.$serializer.INSTANCE)};
   }

   /**
    * No check is made on plays here.
    */
   public PlaysRequest(List plays) {
      this.plays = plays;
   }

   /**
    * Example: input without the plays key leaves seen1 = 0, and 0 & 1 = 0 differs from 1, so
    * construction stops before plays is assigned.
    */
   public PlaysRequest(int seen1, List plays) {
      // the single field is required
      if((seen1 & 1) != 1) {
         M_2.e(seen1, 1, PlaysRequest.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.plays = plays;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      return other instanceof PlaysRequest ? Intrinsics.a(this.plays, ((PlaysRequest)other).plays) : false;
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
         generatedDescriptor.m("plays", false);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override  // r1.GeneratedSerializer
      public KSerializer[] childSerializers() {
         return new KSerializer[]{PlaysRequest.$childSerializers[0]};
      }

      @Override  // kotlinx.serialization.DeserializationStrategy
      public PlaysRequest deserialize(Decoder decoder) {
         Intrinsics.e(decoder, "decoder");
         SerialDescriptor desc = $serializer.descriptor;
         a_2 input = decoder.a(desc);
         KSerializer[] serializers = PlaysRequest.$childSerializers;
         boolean reading = true;
         List plays = null;
         int seen = 0;
         while(reading) {
            int index = input.h(desc);
            switch(index) {
               case -1: {
                  reading = false;
                  break;
               }
               case 0: {
                  // The previous plays value is passed along with serializers[0], the same
                  // instance serialize writes with.
                  plays = (List)input.n(desc, 0, serializers[0], plays);
                  seen |= 1;
                  break;
               }
               default: {
                  // Only index 0 exists, so any other index aborts decoding.
                  throw new UnknownFieldException(index);
               }
            }
         }
         input.u(desc);
         return new PlaysRequest(seen, plays);
      }

      @Override  // r1.GeneratedSerializer
      public KSerializer[] typeParametersSerializers() {
         return M_2.b;
      }

      @Override  // kotlinx.serialization.SerializationStrategy
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, ((PlaysRequest)value));
      }

      public void serialize(Encoder encoder, PlaysRequest value) {
         Intrinsics.e(encoder, "encoder");
         Intrinsics.e(value, "value");
         SerialDescriptor desc = $serializer.descriptor;
         s_2 output = encoder.a(desc);
         output.u(desc, 0, PlaysRequest.$childSerializers[0], value.plays);
         output.w(desc);
      }

      @Override  // kotlinx.serialization.KSerializer
      public SerialDescriptor getDescriptor() {
         return $serializer.descriptor;
      }
   }

   public static final class Companion {
      public final KSerializer serializer() {
         return $serializer.INSTANCE;
      }
   }
}
