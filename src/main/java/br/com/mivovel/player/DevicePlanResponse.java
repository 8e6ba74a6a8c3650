/*
 * The server's answer about a device plan: an unchanged flag, an optional ScreenPlan and the
 * server time, plus the serializer that converts it. deserialize collects elements by index,
 * marking bits 1, 2 and 4 for unchanged, plan and serverTime. It passes the mask to the
 * constructor, which throws when unchanged or serverTime is missing and leaves plan null when bit
 * 2 is unset. The nested plan is encoded and decoded through ScreenPlan.$serializer.INSTANCE.
 */
package br.com.mivovel.player;

import Z0.g_2;

import android.support.v4.media.session.b_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import n1.c_2;

import q1.a_2;

import r1.H_2;
import r1.M_2;
import r1.O_2;
import r1.f_2;
import r1.w_2;

import t1.s_2;

/**
 * resposta do servidor com o plano do device. plan é opcional e pode vir null.
 */
public final class DevicePlanResponse {
    public static final Companion Companion = new Companion();
    public final boolean unchanged;
    public final ScreenPlan plan;
    public final long serverTime;

    public DevicePlanResponse(int seenMask, boolean unchanged, ScreenPlan plan, long serverTime) {
        // unchanged e serverTime são obrigatórios
        if (5 != (seenMask & 5)) {
            M_2.e(seenMask, 5, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.unchanged = unchanged;
        // With bit 2 unset, plan is null whatever was passed; a plan element that was decoded as
        // null also ends up null.
        if ((seenMask & 2) == 0) {
            this.plan = null;
        } else {
            this.plan = plan;
        }
        this.serverTime = serverTime;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DevicePlanResponse)) {
            return false;
        }
        DevicePlanResponse response = (DevicePlanResponse) o;
        boolean unchanged = response.unchanged;
        if (this.unchanged != unchanged) {
            return false;
        }
        if (!g_2.a(plan, response.plan)) {
            return false;
        }
        return serverTime == response.serverTime;
    }

    @Override
    public final int hashCode() {
        // Takes Boolean.hashCode(unchanged) times 31, adds plan's hash or 0, multiplies by 31 and
        // adds Long.hashCode(serverTime); unchanged true, no plan and serverTime 0 give (1231 * 31
        // + 0) * 31 + 0 = 1182991.
        int result = Boolean.hashCode(unchanged) * 31;
        ScreenPlan plan = this.plan;
        int partial = (result + (plan == null ? 0 : plan.hashCode())) * 31;
        return Long.hashCode(serverTime) + partial;
    }

    @Override
    public final String toString() {
        return "DevicePlanResponse(unchanged=" + unchanged + ", plan=" + plan + ", serverTime=" + serverTime + ")";
    }

    public static final class $serializer implements w_2 {
        public static final $serializer INSTANCE;
        private static final SerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Three elements sit at index 0 unchanged, 1 plan and 2 serverTime, matching
            // serialize, childSerializers and the decode switch. Only plan is registered with
            // true, the one element the constructor accepts as absent.
            O_2 generatedDescriptor = new O_2("br.com.mivovel.player.DevicePlanResponse", serializer, 3);
            generatedDescriptor.m("unchanged", false);
            generatedDescriptor.m("plan", true);
            generatedDescriptor.m("serverTime", false);
            descriptor = generatedDescriptor;
        }

        public final void serialize(Encoder encoder, DevicePlanResponse value) {
            g_2.e(encoder, "encoder");
            g_2.e(value, "value");
            SerialDescriptor descriptor$iv = descriptor;
            s_2 output$iv = encoder.a(descriptor$iv);
            output$iv.o(descriptor$iv, 0, value.unchanged);
            // plan is written only when it is non-null or output$iv.x returns true, so a null plan
            // is normally left out and decodes back as null through the unset bit 2.
            if (output$iv.x(descriptor$iv) || value.plan != null) {
                output$iv.t(descriptor$iv, 1, ScreenPlan.$serializer.INSTANCE, value.plan);
            }

            output$iv.s(descriptor$iv, 2, value.serverTime);
            output$iv.w(descriptor$iv);
        }

        @Override
        public KSerializer[] childSerializers() {
            // Entries follow indices 0 to 2; plan's serializer goes through b_2.b0, and the others
            // are used as is.
            KSerializer nullablePlan = b_2.b0(ScreenPlan.$serializer.INSTANCE);
            return new KSerializer[]{f_2.a, nullablePlan, H_2.a};
        }

        @Override
        public final DevicePlanResponse deserialize(Decoder decoder) {
            g_2.e(decoder, "decoder");
            SerialDescriptor descriptor$iv = descriptor;
            a_2 input$iv = decoder.a(descriptor$iv);
            // Defaults stand in for unread elements. The mask, not these values, tells the
            // constructor which elements arrived, so a missing unchanged is not mistaken for
            // false.
            boolean unchanged = false;
            long serverTime = 0L;
            ScreenPlan plan = null;
            boolean decoding = true;
            int seenMask = 0;

            while (decoding) {
                int index$iv = input$iv.h(descriptor$iv);
                switch (index$iv) {
                    case -1:
                        decoding = false;
                        break;
                    case 0:
                        unchanged = input$iv.g(descriptor$iv, 0);
                        seenMask |= 1;
                        break;
                    case 1:
                        plan = (ScreenPlan) input$iv.b(descriptor$iv, 1, ScreenPlan.$serializer.INSTANCE, plan);
                        seenMask |= 2;
                        break;
                    case 2:
                        serverTime = input$iv.m(descriptor$iv, 2);
                        seenMask |= 4;
                        break;
                    // Any index other than -1, 0, 1 or 2 throws c_2 with that index.
                    default:
                        throw new c_2(index$iv);
                }
            }

            input$iv.u(descriptor$iv);
            return new DevicePlanResponse(seenMask, unchanged, plan, serverTime);
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return M_2.b;
        }

        @Override
        public void serialize(Encoder encoder, Object o) {
            // Bridge for untyped callers; a value that is not a DevicePlanResponse throws
            // ClassCastException at the cast.
            serialize(encoder, (DevicePlanResponse) o);
        }

        private $serializer() {}
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
