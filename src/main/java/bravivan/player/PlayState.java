/*
 * Names the icon the play button shows, and so what its next tap does.
 */
package bravivan.player;

public enum PlayState {
    PLAY, PAUSE
}
