/*
 * Which icon the play/pause button shows: PLAY while stopped, PAUSE while playing.
 */
package ua.gardarix.bravivan.audiocontent;

public enum PlaybackStatus {PLAY, PAUSE}
