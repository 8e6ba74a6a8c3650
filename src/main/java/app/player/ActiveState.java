/*
 * The paired state: the screen plays the plan.
 */
package app.player;

public final class ActiveState extends ScreenState {
    public static final ActiveState INSTANCE = new ActiveState();

    private ActiveState() {
    }

    @Override
    public final String toString() {
        return "Paired";
    }
}
