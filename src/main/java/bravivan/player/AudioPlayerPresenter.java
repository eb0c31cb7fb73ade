/*
 * Plays one article's audio with ExoPlayer through a proxy URL from the shared cache server, so
 * the file is stored while it streams. The constructor builds the player and the proxy URL; play()
 * checks the network unless the file is cached, then prepares the source once per release cycle.
 * The first STATE_READY starts progress updates: it sets the view's range and duration, registers
 * for cache progress, and starts one-second ticks that push the position to the view. File size
 * and article image are fetched on io threads and delivered on the main thread. release() disposes
 * the subscriptions, frees the player and resets the flags so a later play() starts over.
 */
package bravivan.player;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.google.android.exoplayer2.util.Util;

import android.net.Uri;

import app.database.CatalogRepository;

import app.theme.Article;
import app.theme.ArticleType;
import app.theme.BasePlayerPresenter;
import app.theme.BasePresenter;
import app.theme.ItemQuery;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.logging.AppLogger;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

import utils.DebugLog;
import utils.StringResources;

/**
 * Drives one article's player; onCacheAvailable() receives cache download progress once registered in
 * startProgressUpdates.
 */
class AudioPlayerPresenter extends BasePlayerPresenter implements BasePresenter, CacheListener {

	private Disposable progressSubscription;
	private Disposable fileSizeSubscription;
	private PlayerView view;
	private SimpleExoPlayer player;
	/**
	 * Set on the first STATE_READY after a prepare so startProgressUpdates runs once per release
	 * cycle; release clears it.
	 */
	private boolean prepared;
	/**
	 * True once play() has prepared a media source; cleared by release and by a player error so
	 * the next play() prepares again.
	 */
	private boolean sourceLoaded = false;
	/**
	 * Set after the first mobile data warning and never cleared, so for the rest of this
	 * presenter's life a tap on mobile data plays.
	 */
	private boolean mobileDataWarningShown = false;
	private Article article;
	/**
	 * Captured at first readiness and used to turn cache percentages into seek bar milliseconds.
	 */
	private long durationMs;
	private String audioUrl;

	AudioPlayerPresenter(PlayerView view, Article article) {
		super(view);
		this.view = view;
		this.article = article;
		initPlayer();
		// view and article are assigned first because initPlayer's listener and loadAudioUrl read
		// them.
		loadAudioUrl();
	}

	private void initPlayer() {
		DefaultTrackSelector trackSelector = new DefaultTrackSelector(BraviVanApplication.getAppContext());
		DefaultLoadControl loadControl = new DefaultLoadControl();

		player = ExoPlayerFactory.newSimpleInstance(BraviVanApplication.getAppContext(), trackSelector, loadControl);
		player.addListener(new Player.EventListener() {
			@Override
			public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
				switch (playbackState) {
					case Player.STATE_READY:
						if (!prepared) {
							startProgressUpdates();
							prepared = true;
						}
						break;
				}
			}

			@Override
			public void onPlayerError(ExoPlaybackException error) {
				DebugLog.log(error.getMessage());
				// The player stopped: show play, and let the next play() prepare the source again.
				sourceLoaded = false;
				view.setPlayState(PlayState.PLAY);
			}

		});
	}

	private void loadAudioUrl() {
		HttpProxyCacheServer cache = PlayerCache.getCache(BraviVanApplication.getAppContext());
		audioUrl = cache.getProxyUrl(article.getAudioURL());
	}

	private void startProgressUpdates() {
		// The duration is known only once the source is ready, which is why this runs from the
		// STATE_READY callback.
		durationMs = player.getDuration();
		view.setMax((int) durationMs);
		view.setDuration((int) durationMs);
		view.setPosition(0);

		HttpProxyCacheServer cache = PlayerCache.getCache(BraviVanApplication.getAppContext());
		cache.registerCacheListener(this, article.getAudioURL());

		// Ticks every second; ticks while paused are dropped, so the bar keeps its last position.
		// The player is read on the main thread, where release() disposes this before it goes.
		progressSubscription = Observable.interval(1, TimeUnit.SECONDS)
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.map(this::getPlaybackPosition)
			.filter(this::isPlayingAt)
			.subscribe(this::updateProgress, AudioPlayerPresenter::logSeekError);
	}

	private boolean isCached() {
		HttpProxyCacheServer cache = PlayerCache.getCache(BraviVanApplication.getAppContext());
		return cache.isCached(article.getAudioURL());
	}

	private Integer fetchFileSize() {
		return StringResources.getRemoteContentLength(article.getAudioURL());
	}

	private void showFileSize(Integer fileSize) {
		// Bytes to mebibytes rounded to two decimals: 5505024 bytes gives 5.25.
		double size = Math.round(fileSize / (1024.0 * 1024.0) * 100) / 100.0;
		String sizeInfo = size + " " + "МБайт";
		view.setFileSize(sizeInfo);
	}

	private static void logFileSizeError(Throwable e) {
		AppLogger.error(e, "Error getting audio file size");
	}

	private Article loadArticle(ItemQuery repository) {
		return repository.getItem(article.getId());
	}

	private void showArticleImage(Article article) {
		view.setImage(article.getImagePath());
	}

	private static void logImageError(Throwable e) {
		AppLogger.error(e, "Error getting article image data");
	}

	/**
	 * The tick value is ignored; each tick samples the player's current position.
	 */
	private Long getPlaybackPosition(Long tick) {
		return player.getCurrentPosition();
	}

	/**
	 * Lets a tick through only while play is requested, which includes buffering.
	 */
	private boolean isPlayingAt(Long tick) {
		return player.getPlayWhenReady();
	}

	private void updateProgress(Long position) {
		view.setProgress(position.intValue());
		view.setPosition(position.intValue());
	}

	private static void logSeekError(Throwable throwable) {
		AppLogger.error(throwable, "Error mediaplayer seekbar subscription!");
	}


	//-----Public methods-------------------------------------------

	public void seekTo(int position) {
		if (player != null) {
			// an unknown duration seeks to the start
			if (player.getDuration() == C.TIME_UNSET) {
				position = 0;
			} else {
				// Clamps into 0 to the duration: with a 180000 ms track, 200000 seeks to 180000
				// and -5 seeks to 0.
				position = (int) Math.min(Math.max(0, position), player.getDuration());
			}
			player.seekTo(position);
		}
	}


	public void pause() {
		if (player != null) {
			player.setPlayWhenReady(false);
			view.setPlayState(PlayState.PLAY);
		}
	}

	public void play() {
		// A fully cached file plays without any network check. Otherwise no network shows an
		// error, and on mobile data the first tap only shows the warning and returns, so the next
		// tap plays.
		if (!isCached()) {
			if (!StringResources.isNetworkAvailable()) {
				view.showError();
				return;
			} else if (StringResources.isMobileConnected(BraviVanApplication.getAppContext()) && !mobileDataWarningShown) {
				view.showMobileDataWarning();
				mobileDataWarningShown = true;
				return;
			}
		}

		// release() nulls the player, so a tap after release builds a new one.
		if (player == null) {
			initPlayer();
		}
		// The source is built once per release cycle; later taps resume it, from the start once it
		// has ended.
		if (!sourceLoaded) {

			DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
			DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(BraviVanApplication.getAppContext(), Util.getUserAgent(BraviVanApplication.getAppContext(), "BraviVan"), bandwidthMeter);
			DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
			Uri uri = Uri.parse(audioUrl);
            // Null handler and listener mean no load events are reported here; playback failures
            // reach onPlayerError.
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
			player.prepare(mediaSource);
			player.setPlayWhenReady(true);
			sourceLoaded = true;
		} else {
			if (player.getPlaybackState() == Player.STATE_ENDED) {
				player.seekTo(0);
			}
			player.setPlayWhenReady(true);
		}
		// Shows the pause icon at once, even while the source is still buffering.
		view.setPlayState(PlayState.PAUSE);
	}

	@Override
	public void toggleFavorite(boolean isActivated, Article article) {
		// Changes the passed article itself: marks it as audio, gives it this player's image path
		// and appends " - " and the play label to its title before the base class handles the
		// favorite.
		article.setType(ArticleType.AUDIO);
		article.setImagePath(this.article.getImagePath());
		article.setTitle(article.getTitle() + " - " + BraviVanApplication.getAppContext().getString(R.string.PLAY));
		super.toggleFavorite(isActivated, article);
	}

	@Override
	public void onCacheAvailable(File file, String url, int percentDownloaded) {
		// Scales the download percentage to the track length: 45 percent of a 200000 ms track
		// gives 90000. The product is taken in long before dividing, so the fraction is kept.
		int secondaryProgress = (int) (durationMs * percentDownloaded / 100);
		view.setSecondaryProgress(secondaryProgress);
	}

	public void release() {
		HttpProxyCacheServer cache = PlayerCache.getCache(BraviVanApplication.getAppContext());
		cache.unregisterCacheListener(this);

		if (progressSubscription != null) {
			progressSubscription.dispose();
		}
		// A file size request still running would reach the view that goes
		if (fileSizeSubscription != null) {
			fileSizeSubscription.dispose();
		}
		view.setProgress(0);
		if (player != null) {
			player.stop();
			player.release();
			// Nulled so getCurrentPosition returns 0 and play() builds a fresh player.
			player = null;
		}
		// Both flags reset so the next play() prepares a new source and its first readiness
		// restarts the progress updates.
		sourceLoaded = false;
		prepared = false;
	}

	public void loadFileSize() {
		// Offline, the file size is left unset.
		if (StringResources.isNetworkAvailable()) {
			fileSizeSubscription = Single.fromCallable(this::fetchFileSize)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showFileSize, AudioPlayerPresenter::logFileSizeError);
		}
	}

	public int getCurrentPosition() {
		if (player != null) return (int) player.getCurrentPosition();
		else return 0;
	}

	public void loadArticleImage() {
		ItemQuery itemQuery = CatalogRepository.getInstance();
		// Looks the article up by id on an io thread and passes its image path to the view on the
		// main thread.
		Single.fromCallable(() -> loadArticle(itemQuery))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(this::showArticleImage, AudioPlayerPresenter::logImageError);
	}

}
