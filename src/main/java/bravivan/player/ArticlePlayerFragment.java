/*
 * Shows one article's audio player screen and forwards taps and seek bar drags to an
 * AudioPlayerPresenter, which calls back through PlayerView to update the seek bar, time labels,
 * play icon, file size and image. onCreate builds the Article from the fragment arguments before
 * super.onCreate, and createPresenter hands that article to the presenter, so the presenter exists
 * when onCreateView asks it for the image and file size. The play button's tag holds the current
 * PlayState and decides what the next tap does. onPause stores position, range and playing flag in
 * savedState, onActivityCreated reads them back, and onDestroyView releases the player.
 */
package bravivan.player;

import app.article.ArticleTextFragment;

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
import androidx.fragment.app.FragmentTransaction;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.theme.Article;
import app.theme.BaseFragment;
import app.theme.BasePresenter;

import ua.gardarix.bravivan.MainActivity;
import ua.gardarix.bravivan.R;

public class ArticlePlayerFragment extends BaseFragment implements PlayerView {

    private ImageView articleImage;
    private ImageView playButton;
    private TextView fileSizeView;
    /**
     * Filled by saveState during onPause and read in onActivityCreated; it stays null until the
     * first pause with the screen on, and then nothing is restored.
     */
    private Bundle savedState;
    private SeekBar seekBar;
    private AudioPlayerPresenter presenter;
    private Article article;

    private void onPlayClick(View v) {
        togglePlayback();
    }

    private void onArticleClick(View v) {
        openArticleFragment();
    }

    /**
     * The tag names the icon on screen, not the player's state: PLAY means the play arrow is
     * visible so a tap starts playback, PAUSE means audio is playing so a tap pauses it; a tag
     * that is neither does nothing.
     */
    private void togglePlayback() {
        if (playButton.getTag() == PlayState.PLAY) {
            presenter.play();
        } else if (playButton.getTag() == PlayState.PAUSE) {
            presenter.pause();
        }
    }

    private void openArticleFragment() {
        // The greedy pattern removes everything from the first opening to the last closing
        // parenthesis, so "Title (a) text (b)" becomes "Title "; a title without parentheses
        // passes unchanged.
        final String safeTitle = getArticleTitle().replaceAll("\\(.+\\)", "");
        Bundle args = new Bundle();
        args.putInt("article_id", getArticleId());
        args.putString("article_title", safeTitle);
        ((MainActivity) getActivity()).showProgress(true);
        Fragment fragment = new ArticleTextFragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragment.setArguments(args);
        // Added to the back stack so Back returns to the player; replacing this fragment destroys
        // its view, so onDestroyView runs and releases the player.
        fragmentTransaction.replace(R.id.content_view, fragment, "content_fragment")
                .addToBackStack(null)
                .commit();
    }

    private void saveState() {
        if (savedState == null) savedState = new Bundle();

        // Read before onPause calls presenter.pause(), so it is the position where playback
        // stopped.
        int position = presenter.getCurrentPosition();
        int max = seekBar.getMax();
        // the pause icon is shown while playing
        boolean isPlaying = playButton.getTag() == PlayState.PAUSE;

        savedState.putInt("position", position);
        savedState.putInt("max", max);
        savedState.putBoolean("isPlaying", isPlaying);
    }

    private void setupSeekBar() {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; the presenter's once-a-second setProgress calls arrive
                    // with fromUser false, so they never loop back into seekTo.
                    if (fromUser) {
                        setPosition(progress);
                        presenter.seekTo(progress);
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
    public void setSecondaryProgress(int secondaryProgress) {
        // Receives the downloaded share of the file in milliseconds, on the same scale as setMax,
        // so the bar's secondary segment shows how far the cache reaches.
        seekBar.setSecondaryProgress(secondaryProgress);
    }

    @Override
    public void setPlayState(PlayState playState) {
        // Sets the icon and stores the state as the tag that togglePlayback and saveState read;
        // the null check covers calls made before onCreateView has found the button.
        if (playButton != null) {
            switch (playState) {
                case PLAY:
                    playButton.setImageResource(R.drawable.ic_play_arrow_black);
                    break;
                case PAUSE:
                    playButton.setImageResource(R.drawable.ic_pause_black);
                    break;
                default:
                    playButton.setImageResource(R.drawable.ic_play_arrow_black);
                    return;
            }
            playButton.setTag(playState);
        }
    }

    @Override
    public void setFileSize(String fileSize) {
        if (fileSizeView != null) {
            fileSizeView.setText(fileSize);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the seek bar range and duration label, then seeks the presenter to the saved
        // position. Playback restarts only when it was playing and a saved instance state was
        // passed, and play() can still stop at its network or mobile data check.
        if (savedState != null) {
            int max = savedState.getInt("max");
            int position = savedState.getInt("position");
            boolean isPlaying = savedState.getBoolean("isPlaying");

            seekBar.setMax(max);
            setDuration(max);
            if (isPlaying && savedInstanceState != null) {
                presenter.play();
            }
            presenter.seekTo(position);
        }
    }

    @Override
    public void setMax(int max) {
        if (seekBar != null) {
            seekBar.setMax(max);
        }
    }

    @Override
    public void setImage(String source) {
        // Treats source as a path inside the app's assets; an empty path leaves the view
        // unchanged, and an IOException is printed while the previous image stays.
        if (articleImage != null && !source.isEmpty()) {
            try {
                final InputStream ims = getActivity().getAssets().open(source);
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), ims);
                drawable.setCornerRadius(20f);
                articleImage.setImageDrawable(drawable);
                // Closed only after the factory has decoded the stream into a bitmap.
                ims.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // An article_id argument is required: without it the article field stays null, and both
        // createPresenter and onCreateView use it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("article_id")) {

                String audioUrl = bundle.getString(getString(R.string.ARTICLE_AUDIO_URL));
                String imageUrl = bundle.getString(getString(R.string.ARTICLE_IMAGE));

                // Read from the arguments: BaseFragment sets the title and id only in
                // super.onCreate, which builds the presenter from this article.
                article = new Article(bundle.getString("article_title", ""), bundle.getInt("article_id"), imageUrl, audioUrl);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player, container, false);
        articleImage = view.findViewById(R.id.article_image);
        playButton = view.findViewById(R.id.play);
        fileSizeView = view.findViewById(R.id.article_name);
        TextView link = view.findViewById(R.id.article_link);
        seekBar = view.findViewById(R.id.seekBar);

        setupSeekBar();

        playButton.setOnClickListener(this::onPlayClick);
        link.setOnClickListener(this::onArticleClick);

        setPlayState(PlayState.PLAY);

        // An image path passed in the arguments is shown at once; otherwise the presenter looks
        // the article up in the repository off the main thread and calls setImage later.
        if (article.getImagePath() != null) {
            setImage(article.getImagePath());
        } else {
            presenter.loadArticleImage();
        }
        // The size arrives later through setFileSize, and only when a network is available.
        presenter.loadFileSize();
        showIntroOnce();
        ((MainActivity) getActivity()).showProgress(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releasing before super stops the player, detaches the cache listener and disposes the
        // progress ticks, so none of them reaches the view once it is gone.
        presenter.release();
        super.onDestroyView();
    }

    @Override
    public void setPosition(int position) {
        // Formats milliseconds as minutes and seconds: 125000 becomes 02:05. Only minutes within
        // the hour are shown, so 3725000 also becomes 02:05.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        // In UTC, so the device's zone offset does not shift the minutes.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = format.format(new Date(position));
        ((TextView) getView().findViewById(R.id.position)).setText(time);
    }

    @Override
    public void showError() {
        Toast.makeText(getActivity(), getString(R.string.NOT_INET_CONNECTION), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onPause() {
        // With the screen off nothing is saved and the player is not paused, so audio keeps
        // playing while the device is locked; otherwise the state is captured before pause()
        // switches the icon back to play.
        if (((PowerManager) getActivity().getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            saveState();
            presenter.pause();
        }
        super.onPause();
    }

    @Override
    protected BasePresenter createPresenter() {
        // Stored in the typed field that every player call in this fragment goes through; it needs
        // article already set by onCreate.
        presenter = new AudioPlayerPresenter(this, article);
        return presenter;
    }

    @Override
    public void showMobileDataWarning() {
        Toast.makeText(getActivity(), getString(R.string.NOT_INET_CONNECTION_SETTINGS_WARNING), Toast.LENGTH_LONG).show();
    }

    @Override
    public void setDuration(int duration) {
        // Same UTC mm:ss formatting as setPosition, written to the duration label.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = format.format(new Date(duration));
        ((TextView) getView().findViewById(R.id.article_duration)).setText(time);
    }

    void showIntroOnce() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag defaults to true, so the no-connection toast from showError appears on the
        // first player screen ever opened and never again; apply writes the flag asynchronously.
        if (pref.getBoolean(getString(R.string.first_time_audio), true)) {
            showError();
            pref.edit().putBoolean(getString(R.string.first_time_audio), false).apply();
        }
    }
}
