/*
 * What the screen shows: PairingResult while a code is on screen, ActiveState once paired.
 */
package app.player;

public abstract class ScreenState {
}
