/*
 * Turns a screen state and a ScreenPlan that may be null into an M0.g_2 pair. The pair holds that
 * state and an M0.l_2 with three Boolean flags, and ScreenRenderer.a later unpacks it. d is the
 * entry point: it builds a fresh mapper with arity 3, stores both inputs on it and runs j, so the
 * fields of the instance d is called on are never read.
 */
package app.player;

import br.com.mivovel.player.PlanLayout;
import br.com.mivovel.player.PlanScreen;
import br.com.mivovel.player.ScreenPlan;
import br.com.mivovel.player.SideZone;
import br.com.mivovel.player.TickerZone;

public final class PlanStateMapper extends S0.i_2 implements Y0.q_2 {
    /**
     * These are the inputs for one run of j, written by d onto the new instance it creates just
     * before calling j.
     */
    public ScreenState state;

    public ScreenPlan plan;

    public PlanStateMapper(int arity, Q0.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object d(Object state, Object plan, Object continuation) {
        // A new instance per call keeps each invocation's inputs on its own object rather than on
        // the one d was called on.
        PlanStateMapper mapper = new PlanStateMapper(3, (Q0.d_2) continuation);
        mapper.state = (ScreenState) state;
        mapper.plan = (ScreenPlan) plan;
        return mapper.j(M0.w_2.a);
    }

    // Combines the screen state with the plan's orientation and zone flags.
    @Override
    public final Object j(Object result) {
        M0.a_2.d(result);
        ScreenState screenState = this.state;
        ScreenPlan screenPlan = this.plan;
        PlanScreen screen;
        String orientation;
        // A null plan or a null screen leaves orientation null, so the portrait flag is what
        // Z0.g_2.a returns for null and "portrait" instead of an exception.
        if (screenPlan != null && (screen = screenPlan.screen) != null) {
            orientation = screen.orientation;
        } else {
            orientation = null;
        }
        Boolean isPortrait = Z0.g_2.a(orientation, "portrait");
        PlanLayout layout;
        SideZone sideZone;
        if (screenPlan != null && (layout = screenPlan.layout) != null) {
            sideZone = layout.side;
        } else {
            sideZone = null;
        }
        // hasSide and hasTicker are true only when the plan, its layout and that zone are all
        // non-null. For example, a layout with a side zone but no ticker yields hasSide true and
        // hasTicker false.
        Boolean hasSide = sideZone != null;
        TickerZone ticker = null;
        if (screenPlan != null) {
            PlanLayout planLayout = screenPlan.layout;
            if (planLayout != null) {
                ticker = planLayout.ticker;
            }
        }
        Boolean hasTicker = ticker != null;
        M0.l_2 screenContent = new M0.l_2(isPortrait, hasSide, hasTicker);
        return new M0.g_2(screenState, screenContent);
    }
}
