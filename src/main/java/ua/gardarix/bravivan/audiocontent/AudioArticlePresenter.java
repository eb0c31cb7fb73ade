/*
 * Plays an article's audio through an ExoPlayer that reads from a shared local caching proxy, and
 * sends playback progress, buffering and file size to the view. The constructor builds the player
 * and resolves the proxy URL. startPlayback checks the cache and the connection, prepares the
 * source once, and only resumes on later calls. When the player first becomes ready, the seek bar
 * is sized to the duration and a one-second timer starts polling the position, while the proxy's
 * cache callbacks report how much is buffered. finishPlayer tears all of this down and resets the
 * flags, so a later startPlayback builds a fresh player.
 */
package ua.gardarix.bravivan.audiocontent;

import android.net.Uri;
import android.os.Handler;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import ua.gardarix.bravivan.ArticleData;
import ua.gardarix.bravivan.ContentPresenter;
import ua.gardarix.bravivan.ContentType;
import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;
import ua.gardarix.bravivan.Repository;
import ua.gardarix.bravivan.sqlite.SQLiteStructureRepository;
import ua.gardarix.bravivan.util.Logger;
import ua.gardarix.bravivan.util.Utils;

class AudioArticlePresenter extends ContentPresenter implements AudioArticleContract.Presenter, CacheListener {

    /**
     * Local proxy address for the article's audio URL; the player streams from it so the bytes are
     * cached as they play.
     */
    private String proxyUrl;
    private AudioArticleContract.View view;
    /**
     * True once a media source has been handed to the player; cleared on a player error and in
     * finishPlayer so the next start prepares the source again.
     */
    private boolean playerPrepared = false;
    /**
     * Duration in milliseconds, read when the player first becomes ready; onCacheAvailable uses it
     * to turn cache percentages into seek bar units.
     */
    private long totalTime;
    private SimpleExoPlayer player;
    private Disposable seekBarSubscription;
    private Disposable fileSizeSubscription;
    private ArticleData articleData;
    /**
     * Keeps the mobile data warning to one showing per presenter; the start request that shows it
     * is dropped, so the user must press play again.
     */
    private boolean warnedMobileInternet = false;
    /**
     * Stops initializeSeekBar from running again on later STATE_READY events, such as after a seek
     * or a rebuffer.
     */
    private boolean seekBarInitialized;

    AudioArticlePresenter(AudioArticleContract.View view, ArticleData articleData) {
        super(view);
        this.view = view;
        this.articleData = articleData;
        initializePlayer();
        initializeProxy();
    }

    private void initializeProxy() {
        // ProxyFactory hands out one proxy for the whole app, so every presenter shares the same
        // cache and listener registry.
        HttpProxyCacheServer proxy = ProxyFactory.getProxy(BraviVanApplication.getAppContext());
        proxyUrl = proxy.getProxyUrl(articleData.getAudioURL());
    }

    private void initializePlayer() {
        // new Handler() binds to the looper of the thread that builds the presenter, so that
        // thread must have one, normally the main thread.
        Handler mainHandler = new Handler();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveVideoTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(mainHandler, videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        player = ExoPlayerFactory.newSimpleInstance(BraviVanApplication.getAppContext(), trackSelector, loadControl);
        player.addListener(new ExoPlayer.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Only the ready state is handled; the duration is not known before it, which is
                // why seek bar setup waits for this callback.
                if (playbackState == ExoPlayer.STATE_READY) {
                    if (!seekBarInitialized) {
                        initializeSeekBar();
                        seekBarInitialized = true;
                    }
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                Logger.v(e.getMessage());
                // The player stopped: show play, and let the next start prepare the source again.
                playerPrepared = false;
                view.setPlayPauseButton(PlaybackStatus.PLAY);
            }

            @Override
            public void onPositionDiscontinuity() {
            }
        });
    }

    private void initializeSeekBar() {
        // getDuration is in milliseconds, the same unit the timer later feeds to the seek bar, so
        // its size and its positions match.
        totalTime = player.getDuration();

        view.setSeekBarSize((int) totalTime);
        view.setTotalTime((int) totalTime);
        view.setElapsedTime(0);

        HttpProxyCacheServer proxy = ProxyFactory.getProxy(BraviVanApplication.getAppContext());
        // Registering only after totalTime is set means buffering updates are scaled by the real
        // duration and not by its initial zero.
        proxy.registerCacheListener(this, articleData.getAudioURL());

        //Start subscription for interactive seekbar; the player is read on the main thread,
        //where finishPlayer disposes this before releasing it
        seekBarSubscription = Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(tick -> player.getCurrentPosition()) //returns current playback position
                .filter(currentPosition -> player.getPlayWhenReady())
                .subscribe(newProgress -> {
                    // Ticks while paused are filtered out above, so the bar and the elapsed time
                    // stay still until playback resumes.
                    view.setSeekBarPosition(newProgress.intValue());
                    view.setElapsedTime(newProgress.intValue());
                }, e -> Timber.e(e, "Error mediaplayer seekbar subscription!"));
    }

    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {
        // The product is computed in long before dividing, e.g. totalTime 200000 ms at 45 percent
        // gives 200000 * 45 / 100 = 90000.
        view.setSeekBarBufferingProgress((int) (totalTime * percentsAvailable / 100));
    }

    @Override
    public void goToPosition(int newPosition) {
        if (player != null) {
            long seekPostion;
            // When the duration is unknown (C.TIME_UNSET), every request goes to 0; otherwise the
            // request is clamped, e.g. with a duration of 180000, -500 becomes 0 and 200000
            // becomes 180000.
            if (player.getDuration() == C.TIME_UNSET) {
                seekPostion = 0;
            } else {
                seekPostion = Math.min(Math.max(0, newPosition), player.getDuration());
            }
            player.seekTo(seekPostion);
        }
    }

    /*
     * Stops the mediaplayer, unsubscribes from the cache listener, the seekbar observable and the
     * file size request.
     */
    @Override
    public void finishPlayer() {
        HttpProxyCacheServer proxy = ProxyFactory.getProxy(BraviVanApplication.getAppContext());
        // Unregistering first stops cache callbacks from reaching the view after the player is
        // gone.
        proxy.unregisterCacheListener(this);

        // The null checks cover a player that never became ready and a file size that was never
        // requested.
        if (seekBarSubscription != null) {
            seekBarSubscription.dispose();
        }
        if (fileSizeSubscription != null) {
            fileSizeSubscription.dispose();
        }

        view.setSeekBarPosition(0);

        /*
         * Stop and release the mediaplayer if it exists.
         */
        if (player != null) {
            player.stop();
            player.release();
            // A null player is how startPlayback knows it must build a new one.
            player = null;
        }
        // Both flags reset so a rebuilt player prepares its source again and resizes the seek bar
        // on its next ready state.
        playerPrepared = false;
        seekBarInitialized = false;
    }

    @Override
    public void getAudioFileSize() {
        // Without a connection nothing is requested and the view keeps what it shows.
        if(Utils.isConnectedToNetwork()) {

            fileSizeSubscription = Single.fromCallable(() -> Utils.getFileSize(articleData.getAudioURL()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(fileSize -> {
                        // Bytes to MiB, then rounded to two decimals, e.g. 3000000 / 1048576 =
                        // 2.861..., times 100 rounds to 286, which gives 2.86.
                        double fileSizeInMB = (double) fileSize / (1024 * 1024);
                        double afs = (double) Math.round(fileSizeInMB * 100) / 100;
                        // A fixed unit label is appended to the number before it is displayed.
                        String size = String.valueOf(afs) + " \u041c\u0411\u0430\u0439\u0442";
                        view.displayFileSize(size);
                    }, e -> Timber.e(e, "Error getting audio file size"));
        }
    }

    @Override
    public void pausePlayback() {
        if (player != null) {
            // Only playWhenReady is cleared; the source stays prepared, so startPlayback resumes
            // from the same position.
            player.setPlayWhenReady(false);
            view.setPlayPauseButton(PlaybackStatus.PLAY);
        }
    }

    private boolean isAudioCached() {
        HttpProxyCacheServer proxy = ProxyFactory.getProxy(BraviVanApplication.getAppContext());
        return proxy.isCached(articleData.getAudioURL());
    }

    @Override
    public void startPlayback() {
        // Cached audio plays with no network checks; otherwise no connection aborts with a
        // warning, and the first attempt on mobile data only warns.
        if (!isAudioCached()) {
            if (!Utils.isConnectedToNetwork()) {
                view.showInternetIsRequiredWarning();
                return;
            }
            if (Utils.isConnectedMobile(BraviVanApplication.getAppContext()) && !warnedMobileInternet) {
                view.showMobileInternetWarning();
                warnedMobileInternet = true;
                return;
            }
        }

        // The player is null after finishPlayer, so a restart builds it again with the same
        // listener.
        if (player == null) {
            initializePlayer();
        }

        if (!playerPrepared) {
            // The source reads the proxy URL, not the original one, so playback also fills the
            // local cache.
            DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                    BraviVanApplication.getAppContext(),
                    Util.getUserAgent(BraviVanApplication.getAppContext(), "BraviVan"),
                    defaultBandwidthMeter);

            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            Uri audioUri = Uri.parse(proxyUrl);

            ExtractorMediaSource audioSource = new ExtractorMediaSource(
                    audioUri, dataSourceFactory, extractorsFactory, null, null);

            player.prepare(audioSource);
            player.setPlayWhenReady(true);
            playerPrepared = true;
        } else {
            // An ended track starts again from the beginning; a buffering one plays once ready.
            if (player.getPlaybackState() == ExoPlayer.STATE_ENDED) {
                // An ended player would not play again just by setting playWhenReady, so it is
                // rewound to the start first.
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
        }

        // The button switches to pause at once, even while the source is still buffering.
        view.setPlayPauseButton(PlaybackStatus.PAUSE);
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 when there is no player, e.g. after finishPlayer.
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public void getMainImage() {
        // Reloads the article from the local database by id to get its image path; the lookup runs
        // on the io scheduler and the view is updated on the main thread.
        final Repository.StructureRepository repository = SQLiteStructureRepository.getInstance();
        Single.fromCallable(() -> repository.getArticleData(articleData.getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        data -> view.setMainImage(data.getImagePath()),
                        e -> Timber.e(e, "Error getting article image data"));
    }

    @Override
    public void toggleFavorite(boolean markFavoriteValue, ArticleData articleData) {
        // Changes the object it is given: the type, this presenter's image, and a localized audio
        // suffix on the title; each call appends the suffix again before the parent handles the
        // favorite.
        articleData.setType(ContentType.AUDIO);
        articleData.setImagePath(this.articleData.getImagePath());
        articleData.setTitle(articleData.getTitle() + " - " +
                BraviVanApplication.getAppContext().getString(R.string.audio));

        super.toggleFavorite(markFavoriteValue, articleData);
    }
}
