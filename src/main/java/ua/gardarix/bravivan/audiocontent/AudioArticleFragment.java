/*
 * Drives an audio article screen: a rounded cover image, a play/pause button, a seek bar with
 * elapsed and total times, the file size, and a link to the text version. onCreate builds
 * articleData from the arguments before calling super.onCreate, and setPresenter hands that object
 * to the new presenter. The presenter then calls back the View methods to update the seek bar, the
 * times, the size and the button. The button's tag records the playback state. Player state is
 * kept in a Bundle: it is saved in onStop and reapplied in onActivityCreated.
 */
package ua.gardarix.bravivan.audiocontent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.ContentContract;
import ua.gardarix.bravivan.ContentFragment;
import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.textcontent.TextContentFragment;

public class AudioArticleFragment extends ContentFragment implements AudioArticleContract.View {

    private ImageView mainImage;
    private ImageView playPauseButton;
    private TextView fileSize;
    private SeekBar seekBar;

    /**
     * Assigned only in setPresenter. onCreateView and the listeners use it without checks, so
     * setPresenter must have run before the view is built.
     */
    private AudioArticlePresenter presenter;
    private ArticleData articleData;

    /**
     * Kept in memory on this fragment object, not in the saved-instance Bundle, under the keys
     * position, max and isPlaying. It is null until onStop has saved it once.
     */
    private Bundle playerState;

    @Override
    protected ContentContract.Presenter setPresenter() {
        presenter = new AudioArticlePresenter(this, articleData);
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle incomingBundle = getArguments();

        // The arguments must contain the article id; otherwise articleData stays null, and
        // onCreateView reads it without a check.
        if (incomingBundle != null && incomingBundle.containsKey(getString(R.string.tag_articleid))) {
            // A missing audio URL becomes an empty string, while a missing image path stays null,
            // which makes onCreateView ask the presenter for the image.
            String audioURL = incomingBundle.getString(getString(R.string.tag_audioURL), "");
            String imagePath = incomingBundle.getString(getString(R.string.tag_imgPath));

            articleData = new ArticleData(getTitle(), getArticleId(), imagePath, audioURL);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);

        mainImage = view.findViewById(R.id.main_image);
        playPauseButton = view.findViewById(R.id.play_pause_button);
        fileSize = view.findViewById(R.id.audio_file_size);
        TextView linkToText = view.findViewById(R.id.text_article_link);
        seekBar = view.findViewById(R.id.progress_seek_bar);

        setSeekBarChangeListener();

        playPauseButton.setOnClickListener(v -> onPlayPauseButtonClick());

        linkToText.setOnClickListener(v -> onTextArticleLinkClick());

        // The PLAY icon and tag are set up front because onPlayPauseButtonClick decides what to do
        // by reading the tag.
        setPlayPauseButton(PlaybackStatus.PLAY);

        // A path from the arguments is used directly; otherwise the presenter looks one up and
        // calls setMainImage back.
        if (articleData.getImagePath() != null) {
            setMainImage(articleData.getImagePath());
        } else {
            presenter.getMainImage();
        }

        presenter.getAudioFileSize();

        showFirstTimeInternetWarning();

        ((MainActivity) getActivity()).displayProgressbar(false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (playerState != null) {
            int max = playerState.getInt("max");
            int position = playerState.getInt("position");
            boolean isPlaying = playerState.getBoolean("isPlaying");

            seekBar.setMax(max);
            setTotalTime(max);

            // Playback resumes only when it was playing at save time and the fragment is being
            // restored from saved state. The seek to the saved position then runs in either case.
            if (isPlaying && savedInstanceState != null) {
                presenter.startPlayback();
            }

            presenter.goToPosition(position);

        }

    }

    private void onTextArticleLinkClick() {
        // Greedy removal from the first "(" to the last ")": "Rose (audio)" becomes "Rose " with a
        // trailing space, and "A (x) B (y)" becomes "A ".
        String cleanTitle = getTitle().replaceAll("\\(.+\\)", "");

        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.tag_articleid), getArticleId());
        bundle.putString(getString(R.string.tag_article_title), cleanTitle);

        ((MainActivity) getActivity()).displayProgressbar(true);

        Fragment fragment = new TextContentFragment();
        FragmentManager fm = getActivity().getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        fragment.setArguments(bundle);

        // The text article replaces this fragment in main_frame and goes on the back stack, so
        // Back returns to the audio screen.
        fragmentTransaction.replace(R.id.main_frame, fragment, "content_fragment").addToBackStack(null).commit();

    }

    private void onPlayPauseButtonClick() {
        // The tag holds enum constants, so comparing by reference works. PLAY starts playback,
        // PAUSE pauses it, and any other tag value makes a click do nothing.
        if (playPauseButton.getTag() == PlaybackStatus.PLAY) {
            presenter.startPlayback();
        } else if (playPauseButton.getTag() == PlaybackStatus.PAUSE) {
            presenter.pausePlayback();
        }
    }

    @Override
    public void setMainImage(String imagePath) {
        // An empty path is skipped. The path is opened from the app's assets, not from storage or
        // the network.
        if (mainImage != null && !imagePath.isEmpty()) {

            try {
                InputStream imageInputStream = getActivity().getAssets().open(imagePath);

                RoundedBitmapDrawable roundedImage = RoundedBitmapDrawableFactory.create(getResources(), imageInputStream);
                // Corner radius is in pixels.
                roundedImage.setCornerRadius(20f);
                mainImage.setImageDrawable(roundedImage);

                imageInputStream.close();

            } catch (IOException e) {
                // A failed read only logs the error; the image view keeps whatever it showed
                // before.
                e.printStackTrace();
            }
        }
    }

    private void setSeekBarChangeListener() {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek the player. Progress set from code through
                    // setSeekBarPosition arrives with fromUser false, so it does not feed back
                    // into goToPosition.
                    if (fromUser) {
                        setElapsedTime(progress);
                        presenter.goToPosition(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
    }

    @Override
    public void setSeekBarSize(int size) {
        if (seekBar != null) {
            seekBar.setMax(size);
        }
    }

    @Override
    public void setSeekBarPosition(int position) {
        if (seekBar != null) {
            seekBar.setProgress(position);
        }
    }

    @Override
    public void setSeekBarBufferingProgress(int position) {
        seekBar.setSecondaryProgress(position);
    }

    @Override
    public void setElapsedTime(int elapsedTime) {
        // Milliseconds are formatted as a date in UTC, so the device's zone offset does not shift
        // the minutes: 83000 gives "01:23". Minutes wrap at 60, so 3700000 gives "01:40".
        DateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


        String formattedTime = dateFormat.format(new Date(elapsedTime));

        // getView() must be non-null, so the presenter may only call this while the view exists.
        TextView textTimeView = getView().findViewById(R.id.text_elapsed_time);
        textTimeView.setText(formattedTime);
    }

    /**
     * Same UTC "mm:ss" formatting as setElapsedTime: 245000 ms gives "04:05", and any hour part is
     * dropped.
     */
    @Override
    public void setTotalTime(int totalTime) {

        DateFormat dateFormat = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedTime = dateFormat.format(new Date(totalTime));

        TextView textTimeView = getView().findViewById(R.id.text_total_time);
        textTimeView.setText(formattedTime);
    }

    @Override
    public void displayFileSize(String fileSize) {
        if (this.fileSize != null) {
            this.fileSize.setText(fileSize);
        }
    }

    /**
     * The Bundle is created once and then overwritten on each save, so only the latest state is
     * kept.
     */
    private void savePlayerState() {
        if (playerState == null) playerState = new Bundle();

        int position = presenter.getCurrentPosition();
        int max = seekBar.getMax();
        // The button shows PAUSE only while audio plays, so a PAUSE tag means playback was running
        // when the state was saved.
        boolean isPlaying = playPauseButton.getTag() == PlaybackStatus.PAUSE;

        playerState.putInt("position", position);
        playerState.putInt("max", max);
        playerState.putBoolean("isPlaying", isPlaying);
    }

    @Override
    public void setPlayPauseButton(PlaybackStatus playbackStatus) {
        if (playPauseButton != null) {
            switch (playbackStatus) {
                case PLAY:
                    playPauseButton.setImageResource(R.drawable.play_circle);
                    playPauseButton.setTag(playbackStatus);
                    break;
                case PAUSE:
                    playPauseButton.setImageResource(R.drawable.pause_circle);
                    playPauseButton.setTag(playbackStatus);
                    break;
                // For any other status the icon shows play but the tag is left unchanged, so the
                // next click still acts on the previous tag.
                default:
                    playPauseButton.setImageResource(R.drawable.play_circle);
                    break;
            }
        }
    }

    @Override
    public void onStop() {
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);

        // When the fragment stops because the screen turned off, audio keeps playing and no state
        // is saved. When it stops with the screen on, for example on navigation away, the state is
        // saved and playback is paused.
        if (pm.isScreenOn()) {
            savePlayerState();
            presenter.pausePlayback();
        }

        super.onStop();
    }

    @Override
    public void showMobileInternetWarning() {
        Toast.makeText(getActivity(), getString(R.string.toast_mobile_inet_warning), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        // Releasing the player here ties the player's lifetime to this fragment instance, not to
        // its view.
        presenter.finishPlayer();
        super.onDestroy();
    }

    @Override
    public void showInternetIsRequiredWarning() {
        Toast.makeText(getActivity(), getString(R.string.toast_internet_required_warning), Toast.LENGTH_SHORT).show();
    }

    void showFirstTimeInternetWarning() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The preference defaults to true, so the warning shows on the first audio article only;
        // the flag is then stored as false, and apply writes it in the background.
        if (sp.getBoolean(getString(R.string.pref_audio_article_first_launch), true)) {
            showInternetIsRequiredWarning();
            sp.edit()
                    .putBoolean(getString(R.string.pref_audio_article_first_launch), false)
                    .apply();
        }
    }
}
