/*
 * Callbacks the presenter uses to update the player screen; positions, durations, the range and
 * secondary progress are all given in milliseconds of playback.
 */
package bravivan.player;

import app.theme.BaseView;

public interface PlayerView extends BaseView {

    void setSecondaryProgress(int secondaryProgress);

    void setPlayState(PlayState playState);

    void setFileSize(String fileSize);

    void setMax(int max);

    void setImage(String image);

    void setPosition(int position);

    void showError();

    void setProgress(int progress);

    void showMobileDataWarning();

    void setDuration(int duration);
}
