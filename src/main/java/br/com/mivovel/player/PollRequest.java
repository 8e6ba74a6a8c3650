/*
 * Wraps a single pollToken string and converts it to and from kotlinx.serialization's structured
 * format through the nested $serializer singleton. A caller builds it with the one-argument
 * constructor. The decoder instead reads the one element, records bit 0 and passes that mask to
 * the checking constructor. Encoding writes the token at index 0 and then makes the final call on
 * the output.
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
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.encoding.CompositeEncoder;

public final class PollRequest {
   public static final Companion Companion;
   public final String pollToken;

   static {
      Companion = new Companion();
   }

   public PollRequest(String pollToken) {
      Intrinsics.checkNotNullParameter(pollToken, "pollToken");
      this.pollToken = pollToken;
   }

   /**
    * Example: input with no pollToken key leaves seen1 = 0, and 0 & 1 = 0 differs from 1, so
    * construction stops before the assignment.
    */
   public PollRequest(int seen1, String pollToken) {
      // the single field is required
      if((seen1 & 1) != 1) {
         PluginExceptionsKt.throwMissingFieldException(seen1, 1, PollRequest.$serializer.INSTANCE.getDescriptor());
         throw null;
      }
      this.pollToken = pollToken;
   }

   @Override
   public boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      return other instanceof PollRequest ? Intrinsics.areEqual(this.pollToken, ((PollRequest)other).pollToken) : false;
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
         generatedDescriptor.addElement("pollToken", false);
         descriptor = generatedDescriptor;
      }

      private $serializer() {
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] childSerializers() {
         return new KSerializer[]{StringSerializer.INSTANCE};
      }

      @Override  // kotlinx.serialization.DeserializationStrategy
      public PollRequest deserialize(Decoder decoder) {
         Intrinsics.checkNotNullParameter(decoder, "decoder");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeDecoder input = decoder.beginStructure(desc);
         boolean reading = true;
         String pollToken = null;
         int seen = 0;
         while(reading) {
            int index = input.decodeElementIndex(desc);
            // With one element, the switch used in the other classes reduces to this test: DECODE_DONE ends
            // the loop, 0 stores the token, and any other index throws.
            if(index == CompositeDecoder.DECODE_DONE) {
               reading = false;
            }
            else {
               if(index != 0) {
                  throw new UnknownFieldException(index);
               }
               pollToken = input.decodeStringElement(desc, 0);
               // A repeated element overwrites pollToken, and since the bit is already set the
               // mask stays 1.
               seen |= 1;
            }
         }
         input.endStructure(desc);
         return new PollRequest(seen, pollToken);
      }

      @Override  // kotlinx.serialization.internal.GeneratedSerializer
      public KSerializer[] typeParametersSerializers() {
         return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
      }

      @Override  // kotlinx.serialization.SerializationStrategy
      public void serialize(Encoder encoder, Object value) {
         this.serialize(encoder, ((PollRequest)value));
      }

      public void serialize(Encoder encoder, PollRequest value) {
         Intrinsics.checkNotNullParameter(encoder, "encoder");
         Intrinsics.checkNotNullParameter(value, "value");
         SerialDescriptor desc = $serializer.descriptor;
         CompositeEncoder output = encoder.beginStructure(desc);
         // The token is always written; this element has no optional path.
         output.encodeStringElement(desc, 0, value.pollToken);
         output.endStructure(desc);
      }

      @Override  // kotlinx.serialization.KSerializer
      public SerialDescriptor getDescriptor() {
         return $serializer.descriptor;
      }
   }

   public static final class Companion {
      public static KSerializer<PollRequest> serializer() {
         return $serializer.INSTANCE;
      }
   }
}
