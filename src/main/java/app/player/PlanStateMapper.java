/*
 * Turns a screen state and a ScreenPlan that may be null into a Pair. The pair holds that state
 * and a Triple with three Boolean flags, and ScreenRenderer.emit later unpacks it. startCollectors'
 * combine transform builds a fresh mapper per (state, plan) and runs map on it.
 */
package app.player;

import br.com.mivovel.player.PlanLayout;
import br.com.mivovel.player.PlanScreen;
import br.com.mivovel.player.ScreenPlan;
import br.com.mivovel.player.SideZone;
import br.com.mivovel.player.TickerZone;

import java.util.Objects;

import kotlin.Pair;
import kotlin.Triple;

public final class PlanStateMapper {
    /**
     * These are the inputs for one run of map, given to the new instance created for each call.
     */
    public final ScreenState state;

    public final ScreenPlan plan;

    public PlanStateMapper(ScreenState state, ScreenPlan plan) {
        this.state = state;
        this.plan = plan;
    }

    // Combines the screen state with the plan's orientation and zone flags.
    public final Pair<ScreenState, Triple<Boolean, Boolean, Boolean>> map() {
        ScreenState screenState = this.state;
        ScreenPlan screenPlan = this.plan;
        PlanScreen screen;
        String orientation;
        // A null plan or a null screen leaves orientation null, so the portrait flag is what
        // Objects.equals returns for null and "portrait" instead of an exception.
        if (screenPlan != null && (screen = screenPlan.screen) != null) {
            orientation = screen.orientation;
        } else {
            orientation = null;
        }
        Boolean isPortrait = Objects.equals(orientation, "portrait");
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
        Triple<Boolean, Boolean, Boolean> screenContent = new Triple<>(isPortrait, hasSide, hasTicker);
        return new Pair<>(screenState, screenContent);
    }
}
