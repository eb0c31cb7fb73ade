package bravivan.player;

import G0.b_2;
import G0.f_2;

import H1.j_2;

import W3.s_2;

import a2.M_2;

import android.net.Uri;

import app.database.CatalogRepository;

import app.theme.Article;
import app.theme.ArticleType;
import app.theme.BasePlayerPresenter;
import app.theme.BasePresenter;
import app.theme.ItemQuery;

import h1.A0_2;
import h1.q0_2;
import h1.u_2;
import h1.v_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import logging.AppLogger;

import n1.g_2;

import ua.gardarix.bravivan.BraviVanApplication;
import ua.gardarix.bravivan.R;

import utils.DebugLog;
import utils.StringResources;

/**
 * Drives one article's player; c() receives cache download progress once registered in
 * startProgressUpdates.
 */
class AudioPlayerPresenter extends BasePlayerPresenter implements BasePresenter, b_2 {

	private Z3.b_2 progressSubscription;
	private PlayerView view;
	private A0_2 player;
	private boolean prepared;
	private boolean sourceLoaded = false;
	private boolean offlineWarningShown = false;
	private Article article;
	private long durationMs;
	private String audioUrl;

	AudioPlayerPresenter(PlayerView view, Article article) {
		super(view);
		this.view = view;
		this.article = article;
		// audioUrl is read once here and used by every later play().
		initPlayer();
		loadAudioUrl();
	}

	private void initPlayer() {
		X1.f_2 trackSelector = new X1.f_2(BraviVanApplication.getInstance());
		h1.r_2 loadControl = new h1.r_2();

		player = v_2.a(BraviVanApplication.getInstance(), trackSelector, loadControl);
		player.N(new q0_2.a_2() {
			@Override
			public void z(boolean playWhenReady, int playbackState) {
				switch (playbackState) {
					// 3 is the ready state
					case 3:
						// Progress updates start once per source; release() clears the flag.
						if (!prepared) {
							startProgressUpdates();
							prepared = true;
						}
						break;
				}
			}

			@Override
			public void D(u_2 error) {
				DebugLog.log(error.getMessage());
			}

		});
	}

	private void loadAudioUrl() {
		f_2 cache = PlayerCache.getCache(BraviVanApplication.getInstance());
		audioUrl = cache.j(article.getAudioUrl());
	}

	private void startProgressUpdates() {
		durationMs = player.R();
		view.setMax((int) durationMs);
		view.setDuration((int) durationMs);
		view.setPosition(0);

		f_2 cache = PlayerCache.getCache(BraviVanApplication.getInstance());
		cache.p(this, article.getAudioUrl());

		// Ticks every second; ticks while paused are dropped, so the bar keeps its last position.
		progressSubscription = W3.o_2.t(1, TimeUnit.SECONDS)
			.v(this::getPlaybackPosition)
			.j(this::isPlayingAt)
			.C(t4.a_2.a())
			.x(Y3.a_2.a())
			.z(this::updateProgress, AudioPlayerPresenter::logSeekError);
	}

	private boolean isCached() {
		f_2 cache = PlayerCache.getCache(BraviVanApplication.getInstance());
		return cache.m(article.getAudioUrl());
	}

	private Integer fetchFileSize() {
		return StringResources.getContentLength(article.getAudioUrl());
	}

	private void showFileSize(Integer imageId) {
		// Bytes to megabytes with two decimals: 5,505,024 bytes gives 5.25.
		double size = Math.round(imageId / (1024.0 * 1024.0) * 100) / 100.0;
		String sizeInfo = size + " " + "МБайт";
		view.setTitle(sizeInfo);
	}

	private static void logFileSizeError(Throwable e) {
		AppLogger.error(e, "Error getting audio file size");
	}

	private Article loadArticle(ItemQuery repository) {
		return repository.getItem(article.getId());
	}

	private void showArticleImage(Article article) {
		view.setImage(article.getImage());
	}

	private static void logImageError(Throwable e) {
		AppLogger.error(e, "Error getting article image data");
	}

	private Long getPlaybackPosition(Long aLong) {
		return player.k();
	}

	private boolean isPlayingAt(Long aLong) {
		return player.S();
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
			if (player.R() == -9223372036854775807L) {
				position = 0;
			} else {
				// Clamped to 0..duration: -500 becomes 0, and a value past the end becomes the
				// duration.
				position = (int) Math.min(Math.max(0, position), player.R());
			}
			player.m(position);
		}
	}


	public void pause() {
		if (player != null) {
			player.g0(false);
			view.setPlayState(PlayState.PLAY);
		}
	}

	public void play() {
		// Cached audio plays without network. On mobile data the first tap only warns; the next
		// tap plays.
		if (!isCached()) {
			if (!StringResources.isOnline()) {
				view.showError();
				return;
			} else if (StringResources.isOnMobileData(BraviVanApplication.getInstance()) && !offlineWarningShown) {
				view.showOfflineMessage();
				offlineWarningShown = true;
				return;
			}
		}

		if (player == null) {
			initPlayer();
		}
		// The source is built once per release cycle; later taps resume only when the player is
		// ready.
		if (!sourceLoaded) {

			Z1.o_2 bandwidthMeter = new Z1.o_2();
			Z1.r_2 dataSourceFactory = new Z1.r_2(BraviVanApplication.getInstance(), M_2.b0(BraviVanApplication.getInstance(), "BraviVan"), bandwidthMeter);
			g_2 extractorsFactory = new g_2();
			Uri uri = Uri.parse(audioUrl);
            j_2 mediaSource = new j_2(uri, dataSourceFactory, extractorsFactory, null, null);
			player.Z(mediaSource);
			player.g0(true);
			sourceLoaded = true;
		} else {
			// 3 is the ready state
			if (player.U() == 3) {
				player.g0(true);
			}
		}
		// The pause icon shows even while the source is still buffering.
		view.setPlayState(PlayState.PAUSE);
	}

	@Override
	public void prepareArticle(boolean isActivated, Article article) {
		article.setType(ArticleType.AUDIO);
		article.setImage(this.article.getImage());
		article.setTitle(article.getTitle() + " - " + BraviVanApplication.getInstance().getString(R.string.PLAY));
		super.prepareArticle(isActivated, article);
	}

	@Override
	public void c(File file, String url, int percentDownloaded) {
		// Buffered share of the bar: 200,000 ms at 50% gives 100,000.
		int secondaryProgress = (int) durationMs * percentDownloaded / 100;
		view.setSecondaryProgress(secondaryProgress);
	}

	public void release() {
		// Unregister first so no cache callback reaches a view being torn down.
		f_2 cache = PlayerCache.getCache(BraviVanApplication.getInstance());
		cache.s(this);

		if (progressSubscription != null) {
			progressSubscription.d();
		}
		view.setProgress(0);
		if (player != null) {
			player.n();
			player.b0();
			player = null;
		}
		// Reset so the next play() rebuilds the player, the source and the progress updates.
		sourceLoaded = false;
		prepared = false;
	}

	public void loadFileSize() {
		// Offline, the title is left unset.
		if (StringResources.isOnline()) {
			s_2.h(this::fetchFileSize)
				.o(t4.a_2.b())
				.j(Y3.a_2.a())
				.m(this::showFileSize, AudioPlayerPresenter::logFileSizeError);
		}
	}

	public int getCurrentPosition() {
		if (player != null) return (int) player.k();
		else return 0;
	}

	public void loadArticleImage() {
		ItemQuery itemQuery = CatalogRepository.getInstance();
		s_2.h(() -> loadArticle(itemQuery))
			.o(t4.a_2.b())
			.j(Y3.a_2.a())
			.m(this::showArticleImage, AudioPlayerPresenter::logImageError);
	}

}
