/*
 * Wraps a single pollToken string and converts it to and from kotlinx.serialization's structured
 * format through the nested $serializer singleton. A caller builds it with the one-argument
 * constructor. The decoder instead reads the one element, records bit 0 and passes that mask to
 * the checking constructor. Encoding writes the token at index 0 and then makes the final call on
 * the output.
 */
package br.com.mivovel.player;

import Z0.Intrinsics;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import n1.UnknownFieldException;

import q1.a_2;

import r1.GeneratedSerializer;
import r1.M_2;
import r1.PluginGeneratedSerialDescriptor;
import r1.StringSerializer;

import t1.s_2;

public final class PollRequest {
   public static final Companion Companion;
   public final String pollToken;

   static {
      Companion = new Companion();
   }

   public PollRequest(String pollToken) {
      Intrinsics.e(pollToken, "pollToken");
      this.pollToken = pollToken;
   }

   /**
    * Example: input with no pollToken key leaves seen1 = 0, and 0 & 1 = 0 differs from 1, so
    * construction stops before the assignment.
    */
   public PollRequest(int seen1, String pollToken) {
      // the single field is required
      if((seen1 & 1) != 1) {
         M_2.e(seen1, 1, PollRequest.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.pollToken = pollToken;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      return other instanceof PollRequest ? Intrinsics.a(this.pollToken, ((PollRequest)other).pollToken) : false;
   }

   @Override
   public int hashCode() {
      // Calls pollToken.hashCode directly, so equal tokens give equal hashes.
      return this.pollToken.hashCode();
   }

   @Override
   public String toString() {
      return "PollRequest(pollToken=" + this.pollToken + ")";
   }

   public static final class $serializer implements GeneratedSerializer {
      public static final $serializer INSTANCE = new $serializer();
      private static final SerialDescriptor descriptor;
      static {
         // The serialized key is pollToken, at element index 0.
         PluginGeneratedSerialDescriptor generatedDescriptor = new PluginGeneratedSerialDescriptor("br.com.mivovel.player.PollRequest", INSTANCE, 1);
         generatedDescriptor.m("pollToken", false);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override  // r1.GeneratedSerializer
      public KSerializer[] childSerializers() {
         return new KSerializer[]{StringSerializer.INSTANCE};
      }

      @Override  // kotlinx.serialization.DeserializationStrategy
      public PollRequest deserialize(Decoder decoder) {
         Intrinsics.e(decoder, "decoder");
         SerialDescriptor desc = $serializer.descriptor;
         a_2 input = decoder.a(desc);
         boolean reading = true;
         String pollToken = null;
         int seen = 0;
         while(reading) {
            int index = input.h(desc);
            // With one element, the switch used in the other classes reduces to this test: -1 ends
            // the loop, 0 stores the token, and any other index throws.
            if(index == -1) {
               reading = false;
            }
            else {
               if(index != 0) {
                  throw new UnknownFieldException(index);
               }
               pollToken = input.q(desc, 0);
               // A repeated element overwrites pollToken, and since the bit is already set the
               // mask stays 1.
               seen |= 1;
            }
         }
         input.u(desc);
         return new PollRequest(seen, pollToken);
      }

      @Override  // r1.GeneratedSerializer
      public KSerializer[] typeParametersSerializers() {
         return M_2.b;
      }

      @Override  // kotlinx.serialization.SerializationStrategy
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, ((PollRequest)value));
      }

      public void serialize(Encoder encoder, PollRequest value) {
         Intrinsics.e(encoder, "encoder");
         Intrinsics.e(value, "value");
         SerialDescriptor desc = $serializer.descriptor;
         s_2 output = encoder.a(desc);
         // The token is always written; this element has no optional path.
         output.v(desc, 0, value.pollToken);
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
