package ua.gardarix.bravivan.audiocontent;

import ua.gardarix.bravivan.ContentContract;

/**
 * Contract between the audio article screen and its presenter. All positions and lengths are in
 * milliseconds.
 */
interface AudioArticleContract {
    interface View extends ContentContract.View {
        void setMainImage(String imagePath);
        void setSeekBarSize(int size); //length of the audio file (in milliseconds)
        void setSeekBarPosition(int position); //current playback position (in milliseconds)
        void setSeekBarBufferingProgress(int position); //current buffering position (in milliseconds)
        void setElapsedTime(int elapsedTime); //current playback position, but in formatted text
        void setTotalTime(int totalTime); //length of the audio file(in milliseconds), but in formatted text
        void displayFileSize(String fileSize);
        /**
         * The status names the action the button offers: PLAY means pressing it starts playback.
         */
        void setPlayPauseButton(PlaybackStatus status);
        void showMobileInternetWarning();
        void showInternetIsRequiredWarning();
    }

    interface Presenter extends ContentContract.Presenter {
        /**
         * The size is delivered through View.displayFileSize, not returned.
         */
        void getAudioFileSize();
        void getMainImage();
        void startPlayback();
        void pausePlayback();
        int getCurrentPosition();
        /**
         * seekValue uses the same millisecond scale as the seek bar's max.
         */
        void goToPosition(int seekValue);
        void finishPlayer();
    }
}
