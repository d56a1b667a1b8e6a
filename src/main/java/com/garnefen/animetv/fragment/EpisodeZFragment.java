/*
 * Runs the episode drawer of the player screen: it loads a show's playlists and episodes from
 * scraped HTML pages, lets the user pick a playlist and an episode, and turns the chosen episode
 * into playable links for PlayerActivity. loadInBackground fills playlists, episodes and
 * currentEpisode. onLoadFinish then builds the adapters and calls loadSelectedEpisode, which
 * either offers to resume the saved recent episode or resolves currentEpisode directly.
 * playEpisode starts playback from a tap, next, auto-next or the no-link fallback: it resets
 * videoLinks, records the playlist-episode key in history and starts a LinkResolveTask.
 * processUrlVideo fills videoLinks, and onResolveFinish passes them to the player with a resume
 * time. playlistIndex and episodeIndex are shared by all these paths and by the background tasks,
 * while playingPlaylist keeps next and auto-next on the playlist that is playing.
 */
package com.garnefen.animetv.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnefen.animetv.anime247.R;
import com.garnefen.animetv.customize.FontTextView;
import com.garnefen.animetv.watching.PlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

import unnamed.AdUtils;
import unnamed.AnimeDatabase;
import unnamed.AnimeItem;
import unnamed.AnimeType;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.MovieChapterAdapter;
import unnamed.HttpClientManager;
import unnamed.InitTask;
import unnamed.LinkResolveTask;
import unnamed.Movie;
import unnamed.SeasonSelectListener;
import unnamed.OnLoadListener;
import unnamed.DrawerLoadListener;
import unnamed.PlaybackListener;
import unnamed.SeasonAdapter;
import unnamed.RemoteConfigValues;
import unnamed.WatchedEpisode;

/**
 * Implements the listener interfaces itself, so the adapters, tasks and PlayerActivity all call
 * back into this one object and its shared fields.
 */
public class EpisodeZFragment extends BaseFragment implements OnLoadListener, SeasonSelectListener, DrawerLoadListener, PlaybackListener, MovieChapterAdapter.ChapterClickListener {
	@BindView(R.id.lnMainPlaylist)
	public LinearLayout lnMainPlaylist;
	@BindView(R.id.rvPlaylist)
	public RecyclerView rvPlaylist;
	@BindView(R.id.rvEpisode)
	public RecyclerView rvEpisode;
	/**
	 * Given the episodes list, which later code clears and refills in place and then only notifies
	 * this adapter about.
	 */
	public MovieChapterAdapter episodeAdapter;
	@BindView(R.id.pbLoadingPlaylist)
	public ProgressBar pbLoadingPlaylist;
	@BindView(R.id.pbLoadingEpisode)
	public ProgressBar pbLoadingEpisode;
	/**
	 * Show read from the "aniVideo" argument; its link keys both the recent-episode record and the
	 * watched history in storage.
	 */
	public Movie movie;
	public AnimeDatabase storage;
	public PlayerActivity playerActivity;
	/**
	 * Saved recent episode for this show, or null; its playlist, episode index, time and link
	 * drive the resume dialog.
	 */
	public WatchedEpisode progress;
	/**
	 * Watched keys of the form playlist-episode, such as "1-3", each mapped to itself; also handed
	 * to the episode adapter.
	 */
	public HashMap<String, String> history;
	/**
	 * Position of the selected episode inside episodes; playEpisode sets it to the one playing.
	 */
	public int episodeIndex = 0;
	/**
	 * Playlist whose episodes are in episodes; onSeasonSelected changes it on a tap even while
	 * another playlist plays.
	 */
	public int playlistIndex = 0;
	public Movie currentEpisode;
	public ArrayList<Movie> episodes;
	public ArrayList<AnimeItem> playlists;
	/**
	 * Position handed to the player with the links: the saved time when resuming, otherwise 0.
	 */
	public long resumeTime = 0;

	/**
	 * Quality label to URL in insertion order; processUrlVideo fills it, and each playEpisode
	 * clears it first.
	 */
	public LinkedHashMap<String, String> videoLinks;
	public SeasonAdapter playlistAdapter;
	/**
	 * Once set, onResolveFinish hands over even an empty result instead of moving to the next
	 * episode.
	 */
	public boolean fallbackTried = false;
	/**
	 * Set by the resume dialog's Watch button so the next onResolveFinish uses the saved time; it
	 * is cleared there.
	 */
	public boolean resumePending = false;
	/**
	 * The playlist of the episode playing; next and auto-next go back to it when another playlist
	 * is being browsed.
	 */
	public int playingPlaylist = 0;

	@Override
	public void initView(View v) {
		rvEpisode.setLayoutManager(new GridLayoutManager(getActivity(), 5));
		rvEpisode.setItemViewCacheSize(0);
		rvEpisode.setHasFixedSize(true);
		rvEpisode.setNestedScrollingEnabled(false);
		rvPlaylist.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		rvPlaylist.setItemViewCacheSize(0);
		rvPlaylist.setHasFixedSize(true);
		rvPlaylist.setNestedScrollingEnabled(false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_episode_vg;
	}

	@Override
	public void initData() {
		storage = new AnimeDatabase(getActivity());
		Bundle bundle = getArguments();
		if (bundle != null) {
			movie = (Movie) bundle.getSerializable("aniVideo");
			history = new HashMap<>();
			videoLinks = new LinkedHashMap<>();
			playlists = new ArrayList<>();
			episodes = new ArrayList<>();
			videoLinks = new LinkedHashMap<>();
			progress = storage.getRecentEpisode(movie.getLink());
			loadHistory();
			// Without a network only a toast appears, and no list is loaded.
			if (AppUtils.isNetworkConnected(getActivity())) {
				new InitTask(this).execute();
			} else {
				AppUtils.showToastResource(getActivity(), R.string.not_connection_internet);
			}
		} else {
			if (playerActivity != null) {
				playerActivity.showLinkDeadDialog();
			}
		}

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onLoadStart() {
		pbLoadingPlaylist.setVisibility(View.VISIBLE);
		pbLoadingEpisode.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinish() {
		pbLoadingPlaylist.setVisibility(View.GONE);
		pbLoadingEpisode.setVisibility(View.GONE);
		if (playlistAdapter == null) {
			playlistAdapter = new SeasonAdapter(getActivity(), playlists, this);
			rvPlaylist.setAdapter(playlistAdapter);
		}
		playlistAdapter.setSelectedSeason(playlistIndex);
		playlistAdapter.notifyDataSetChanged();
		if (episodeAdapter == null) {
			episodeAdapter = new MovieChapterAdapter(getActivity(), episodes, this, history);
			rvEpisode.setAdapter(episodeAdapter);
		}
		episodeAdapter.setSelectedPosition(episodeIndex);
		episodeAdapter.setSeason(playlistIndex);
		episodeAdapter.setSelectedSeason(playlistIndex);
		episodeAdapter.notifyDataSetChanged();
		if (playlists.size() > 0) {
			lnMainPlaylist.setVisibility(View.VISIBLE);
		} else {
			lnMainPlaylist.setVisibility(View.GONE);
		}
		if (currentEpisode != null) {
			loadSelectedEpisode();
		} else {
			if (playerActivity != null) {
				playerActivity.showLinkDeadDialog();
			}
		}
	}

	@Override
	public void onResolveFinish() {
		pbLoadingEpisode.setVisibility(View.GONE);
		if (resumePending) {
			resumePending = false;
			resumeTime = progress.getTime();
		} else {
			resumeTime = 0;
		}
		// Either links were found or the fallback was already spent, so the result goes to the
		// player as it is.
		if (videoLinks.size() > 0 || fallbackTried) {
			if (playerActivity != null) {
				playerActivity.loadQualities(videoLinks, resumeTime);
			}
			return;
		}
		// No links found: try the next episode once before handing over the empty result
		fallbackTried = true;
		// Example: with 3 episodes and episodeIndex 1, episode 2 is played through playEpisode,
		// which clears videoLinks and starts a new resolve; at episodeIndex 2 there is no next
		// episode, so the empty map goes to the player.
		if (episodes.size() - 1 > episodeIndex) {
			episodeIndex += 1;
			currentEpisode = episodes.get(episodeIndex);
			playEpisode(currentEpisode, episodeIndex);
			return;
		}
		if (playerActivity != null) {
			playerActivity.loadQualities(videoLinks, resumeTime);
		}
	}

	public void processLinkBackup(String linkBackup) {

	}

	@Override
	public void processUrlVideo(String urlVideo) {
		AppUtils.logError("processUrlVideo: " + urlVideo);
		String data;
		try {
			data = HttpClientManager.getInstance().getData(urlVideo, AppConfig.userAgentHeaders, null);
		} catch (Exception e) {
			return;
		}
		try {
			if (AppUtils.isEmpty(data)) {
				return;
			}
			// The greedy .+ cannot cross a line break, so on a line with more quotes the capture
			// runs to the last quote on that line.
			Pattern pattern = Pattern.compile("(source: \")(.+)(\")");
			Matcher matcher = pattern.matcher(data);
			int matchIndex = 0;
			while (matcher.find()) {
				int groupCount = matcher.groupCount();
				// groupCount is 3, so i runs from 0 to 2. Groups 0 and 1 begin with "source", so
				// only group 2, the quoted value, passes the checks; group 3 is never read.
				for (int i = 0; i < groupCount; ++i) {
					String src = matcher.group(i);
					AppUtils.logError("src: " + src);
					if (AppUtils.isNotEmpty(src)) {
						if (src.startsWith("http") || src.startsWith("https")) {
							// Each match gets the 720 label plus its match number, so the second
							// match becomes "[720][1]"; a value beginning with "//" gets "https:"
							// in front.
							videoLinks.put("[720][" + matchIndex + "]", src);
						} else if (src.startsWith("//")) {
							videoLinks.put("[720][" + matchIndex + "]", "https:" + src);
						}
					}
				}
				matchIndex++;
			}
		} catch (Exception e) {
			AppUtils.logError("ERROR: " + e.toString());
		}
	}

	/**
	 * Makes blocking HTTP requests, so it is only called from background work. It appends the
	 * given playlist's episodes to the given list without clearing, so callers clear first. If the
	 * first request fails, only page 1 is read.
	 */
	public final void fetchEpisodes(int playlist, ArrayList<Movie> episodes) {
		// The first page's pagination gives the page count, and then every page is read in turn.
		int pageCount = 1;
		try {
			String url = playlists.get(playlist).getLinkEpisode();
			String html = HttpClientManager.getInstance().getData(url, null, null);
			if (!AppUtils.isEmpty(html)) {
				Element doc = Jsoup.parse(html);
				if (doc != null) {
					Elements paginationItems = doc.select("ul.pagination li");
					if (paginationItems != null && paginationItems.size() > 0) {
						// When the last pagination entry is the last-page link, the count is the
						// number after "page=" in its href, so "page=7" gives 7. If that does not
						// parse, or there is no such link, the count is the item count minus 2
						// with a minimum of 1, so 5 items give 3 pages.
						Element last = paginationItems.last().select("a").first();
						if (last != null && last.text().toLowerCase().contains("cuối")) {
							String lastPage = last.attr("href").substring(last.attr("href").indexOf("page=") + 5);
							try {
								pageCount = Integer.parseInt(lastPage);
							} catch (Exception e) {
								pageCount = paginationItems.size() <= 2 ? 1 : paginationItems.size() - 2;
							}
						} else {
							pageCount = paginationItems.size() <= 2 ? 1 : paginationItems.size() - 2;
						}
					}
				}
			}
		} catch (Exception ignored) {
		}
		// A parsed 0 or negative count would skip the loop, so it is raised to 1.
		if (pageCount <= 0) {
			pageCount = 1;
		}
		// Pages are numbered from 1 in the query. Exceptions in this loop are not caught here and
		// reach the caller, and each shown caller catches them. An empty page is skipped.
		for (int page = 0; page < pageCount; page++) {
			String url = playlists.get(playlist).getLinkEpisode() + "?&page=" + (page + 1);
			String html = HttpClientManager.getInstance().getData(url, null, null);
			if (AppUtils.isEmpty(html)) {
				continue;
			}
			Element doc = Jsoup.parse(html);
			if (doc == null) {
				continue;
			}
			for (Element video : doc.select(".video-item .item")) {
				Movie episode = new Movie();
				Element aTag = video.select("a").first();
				if (aTag != null) {
					// Episode links are made absolute with the host from remote config.
					episode.setLink(RemoteConfigValues.getHostZing() + aTag.attr("href"));
					Node image = aTag.select("img").first();
					if (image != null) {
						episode.setImage(image.attr("src"));
					}
				}
				Element titleElm = video.select(".box-description h2").first();
				if (titleElm != null) {
					String title = titleElm.text();
					try {
						// The title keeps the text before the first hyphen, with "Tập" removed and
						// trimmed, so "Tập 12 - name" becomes "12".
						if (title.contains("-")) {
							title = title.split("-")[0];
						}
						title = title.replace("Tập", "").trim();
					} catch (Exception ignored) {
					}
					episode.setName(title);
				}
				episode.setTypeAnime(AnimeType.AZIG.name());
				episodes.add(episode);
			}
			// After every page the playlist's cache is replaced by a copy of the list so far, so a
			// failure on a later page still leaves the earlier pages cached.
			playlists.get(playlist).setEpisodes(new ArrayList<>(episodes));
		}
	}

	/**
	 * Chooses between a resume and playing currentEpisode from the start. With no progress,
	 * currentEpisode is resolved. When the saved playlist is missing or out of range, the saved
	 * episode index is tried against the shown list. When the saved playlist is not loaded yet,
	 * PlaylistLoadTask fetches it and decides afterwards. Otherwise the index is checked against
	 * that playlist's cache, and an index out of range falls back to currentEpisode.
	 */
	public void loadSelectedEpisode() {
		if (progress != null) {
			if (playlists.size() <= 0 || progress.getPlaylist() < 0 || progress.getPlaylist() >= playlists.size()) {
				if (progress.getEp() >= 0 && progress.getEp() < episodes.size() && episodes.size() > 0) {
					// The saved link is rewritten to the episode found now, because that link is
					// what the Watch button resolves.
					currentEpisode = episodes.get(progress.getEp());
					progress.setLink(currentEpisode.getLink());
					// The saved playlist does not fit: the episode is the shown playlist's.
					progress.setPlaylist(playlistIndex);
					showResumeDialog();
				} else {
					new LinkResolveTask(this).execute(currentEpisode.getLink());
				}
				return;
			}
			if (playlists.get(progress.getPlaylist()).getEpisodes() == null) {
				// The indices are set first because PlaylistLoadTask reads playlistIndex and
				// matches its result against the saved episode.
				playlistIndex = progress.getPlaylist();
				episodeIndex = progress.getEp();
				new PlaylistLoadTask().execute();
				return;
			}
			if (progress.getEp() >= 0
					&& progress.getEp() < playlists.get(progress.getPlaylist()).getEpisodes().size()
					&& playlists.get(progress.getPlaylist()).getEpisodes().size() > 0) {
				currentEpisode = playlists.get(progress.getPlaylist()).getEpisodes().get(progress.getEp());
				progress.setLink(currentEpisode.getLink());
				showResumeDialog();
			} else {
				new LinkResolveTask(this).execute(currentEpisode.getLink());
			}
		} else {
			new LinkResolveTask(this).execute(currentEpisode.getLink());
		}
	}

	/**
	 * The map is cleared and refilled, never replaced; a show without a link leaves it empty.
	 */
	public final void loadHistory() {
		history.clear();
		if (movie != null && movie.getLink() != null) {
			history.putAll(storage.getChapterHistory(movie.getLink()));
		}
		AppUtils.logError("SIZE_HISTORY: " + history.size());
	}

	/**
	 * Needs currentEpisode and progress set beforehand; the text shows the episode name and the
	 * saved time.
	 */
	public final void showResumeDialog() {
		final Dialog dialog = new Dialog(getActivity());
		// FEATURE_NO_TITLE must be requested before setContentView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (dialog.getWindow() != null) {
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}
		dialog.setContentView(R.layout.dialog_episode_recent);
		FontTextView tvWatch = dialog.findViewById(R.id.tvWatch);
		FontTextView tvCancel = dialog.findViewById(R.id.tvCancel);
		FontTextView tvContent = dialog.findViewById(R.id.tvContent);
		tvContent.setText(Html.fromHtml("Bạn đang xem dở <font color='red'>tập " + currentEpisode.getName() + "</font>"
				+ " tại vị trí <font color='#2ad227'>" + AppUtils.formatDuration((int) progress.getTime()) + "</font>. Bạn có muốn xem tiếp không?"));
		// Watch drops the recent record and makes the saved playlist and episode the selection in
		// both adapters and the player. It then resolves the saved link with resumePending set, so
		// onResolveFinish seeks to the saved time.
		tvWatch.setOnClickListener(v -> {
			dialog.dismiss();
			storage.removeRecentEpisode(movie.getLink());
			resumePending = true;
			playlistIndex = progress.getPlaylist();
			playingPlaylist = playlistIndex;
			episodeIndex = progress.getEp();
			if (playlistAdapter != null) {
				playlistAdapter.setSelectedSeason(playlistIndex);
				playlistAdapter.notifyDataSetChanged();
			}
			if (episodeAdapter != null) {
				episodeAdapter.setSelectedPosition(episodeIndex);
				episodeAdapter.setSeason(playlistIndex);
				episodeAdapter.setSelectedSeason(playlistIndex);
				episodeAdapter.notifyDataSetChanged();
			}
			if (playerActivity != null) {
				playerActivity.setEpisodeIndex(episodeIndex);
				playerActivity.setSeasonIndex(playlistIndex);
				playerActivity.setVgEpisodes(episodes);
			}
			new LinkResolveTask(this).execute(progress.getLink());
		});
		// Cancel keeps the record and resolves currentEpisode with no resume requested, so it
		// starts at 0.
		tvCancel.setOnClickListener(v -> {
			dialog.dismiss();
			playingPlaylist = playlistIndex;
			new LinkResolveTask(EpisodeZFragment.this).execute(currentEpisode.getLink());
		});
		dialog.show();
	}

	/**
	 * initData reads the movie back under the "aniVideo" key.
	 */
	public static EpisodeZFragment newInstance(Movie movie, String movieLink) {
		EpisodeZFragment fragment = new EpisodeZFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("aniVideo", movie);
		bundle.putString("linkMovie", movieLink);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onSeasonSelected(AnimeItem playlist, final int position) {
		try {
			if (playlistIndex != position) {
				playlistIndex = position;
				playlistAdapter.setSelectedSeason(playlistIndex);
				playlistAdapter.notifyDataSetChanged();
				episodes.clear();
				episodeAdapter.notifyDataSetChanged();
				// Runs on the thread pool rather than the serial executor, so it is not queued
				// behind other AsyncTasks. episodes is cleared above so the old playlist is gone
				// while this one loads.
				new EpisodeLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		} catch (Exception ignored) {

		}
	}

	/**
	 * Loads the playlist named by the saved progress on the default serial executor and then
	 * decides the resume. progress is assumed non-null, as it is when loadSelectedEpisode starts
	 * this task.
	 */
	public class PlaylistLoadTask extends AsyncTask<Void, Void, Void> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			pbLoadingEpisode.setVisibility(View.VISIBLE);
		}

		@Override
		public Void doInBackground(Void... voids) {
			try {
				// The shared episodes list is cleared and refilled from the worker thread, from
				// the cache or from the network.
				episodes.clear();
				if (playlists.size() > playlistIndex) {
					if (playlists.get(playlistIndex).getEpisodes() != null && playlists.get(playlistIndex).getEpisodes().size() > 0) {
						episodes.addAll(playlists.get(playlistIndex).getEpisodes());
					} else {
						fetchEpisodes(playlistIndex, episodes);
					}
				}
			} catch (Exception e) {
				AppUtils.logError("Exception: " + e.toString());
			}
			return null;
		}

		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			pbLoadingEpisode.setVisibility(View.GONE);
			if (episodeAdapter == null) {
				episodeAdapter = new MovieChapterAdapter(getActivity(), episodes, EpisodeZFragment.this, history);
				rvEpisode.setAdapter(episodeAdapter);
			} else {
				episodeAdapter.notifyDataSetChanged();
			}
			// When the saved index fits, the resume is offered. Otherwise the selection falls back
			// to playlist 0's cached episodes, and currentEpisode, the first episode picked by
			// loadInBackground, is resolved; exceptions while restoring are ignored.
			if (episodes.size() > progress.getEp() && progress.getEp() >= 0) {
				currentEpisode = episodes.get(progress.getEp());
				progress.setLink(currentEpisode.getLink());
				showResumeDialog();
			} else {
				try {
					playlistIndex = 0;
					if (playlistAdapter != null) {
						playlistAdapter.setSelectedSeason(playlistIndex);
						playlistAdapter.notifyDataSetChanged();
					}
					episodeIndex = 0;
					episodes.clear();
					episodes.addAll(playlists.get(playlistIndex).getEpisodes());
					if (episodeAdapter != null) {
						episodeAdapter.setSelectedPosition(episodeIndex);
						episodeAdapter.setSeason(playlistIndex);
						episodeAdapter.setSelectedSeason(playlistIndex);
						episodeAdapter.notifyDataSetChanged();
					}
				} catch (Exception ignored) {
				}
				new LinkResolveTask(EpisodeZFragment.this).execute(currentEpisode.getLink());
			}
		}
	}

	/**
	 * Reads the selected playlist's episodes into a list of its own on the worker; the shown list
	 * is refilled on the main thread, and only while that playlist is still the one selected, so
	 * a later tap wins.
	 */
	public class EpisodeLoadTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Captured on the main thread when the task is created, right after onSeasonSelected sets
		 * playlistIndex.
		 */
		public int playlist = playlistIndex;
		public ArrayList<Movie> found = new ArrayList<>();

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			pbLoadingEpisode.setVisibility(View.VISIBLE);
		}

		@Override
		public Void doInBackground(Void... voids) {
			try {
				if (playlists.size() > playlist) {
					if (playlists.get(playlist).getEpisodes() != null && playlists.get(playlist).getEpisodes().size() > 0) {
						found.addAll(playlists.get(playlist).getEpisodes());
					} else {
						fetchEpisodes(playlist, found);
					}
				}
			} catch (Exception e) {
				AppUtils.logError("Exception: " + e.toString());
			}
			return null;
		}

		@Override
		public void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// A newer tap has changed the selection, so this result is dropped and the progress
			// bar is left to the newer task.
			if (playlist != playlistIndex) return;
			episodes.clear();
			episodes.addAll(found);
			pbLoadingEpisode.setVisibility(View.GONE);
			if (episodeAdapter == null) {
				episodeAdapter = new MovieChapterAdapter(getActivity(), episodes, EpisodeZFragment.this, history);
				rvEpisode.setAdapter(episodeAdapter);
			} else {
				episodeAdapter.notifyDataSetChanged();
			}
			if (episodes.size() <= 0) {
				AppUtils.showToast(getActivity(), "Không tìm thấy video nào trong playlist này");
			}
		}
	}

	@Override
	public void onResolveStart() {

	}

	/**
	 * Shared start of every play. It runs the ad counter, drops the previous links, makes the
	 * shown playlist the playing one, records the episode as watched, resets the player and
	 * resolves the episode's link.
	 */
	public final void playEpisode(Movie episode, int position) {
		AdUtils.countAdsAndShowInterstitial(getActivity());
		videoLinks.clear();
		episodeIndex = position;
		currentEpisode = episode;
		playingPlaylist = playlistIndex;
		if (episodeAdapter != null) {
			episodeAdapter.setSelectedPosition(position);
			episodeAdapter.setSelectedSeason(playlistIndex);
			episodeAdapter.setSeason(playlistIndex);
			episodeAdapter.notifyDataSetChanged();
		}
		// Runs after episodeIndex and playlistIndex are set, because the history key is built from
		// them.
		markEpisodeWatched();
		if (playerActivity != null) {
			playerActivity.resetPlayback();
			playerActivity.setSeasonIndex(playlistIndex);
			playerActivity.setEpisodeIndex(episodeIndex);
			playerActivity.setVgEpisodes(episodes);
			playerActivity.closeDrawer();
		}
		new LinkResolveTask(EpisodeZFragment.this).execute(episode.getLink());
	}

	/**
	 * The key is playlistIndex-episodeIndex, so playlist 1, episode 3 gives "1-3". An existing
	 * record returns early, so nothing is stored twice, and nothing is recorded without a movie
	 * link.
	 */
	public void markEpisodeWatched() {
		if (movie == null || movie.getLink() == null) {
			return;
		}
		if (storage.hasChapterHistory(movie.getLink(), playlistIndex + "-" + episodeIndex)) {
			return;
		}
		storage.addChapterHistory(movie.getLink(), playlistIndex + "-" + episodeIndex);
		history.put(playlistIndex + "-" + episodeIndex, playlistIndex + "-" + episodeIndex);
		if (episodeAdapter != null) {
			episodeAdapter.setWatched(history);
		}
	}

	@Override
	public void onChapterClick(Movie episode, int position) {
		playEpisode(episode, position);
	}

	public void onPlayerResumed() {

	}

	/**
	 * Before next or auto-next: while another playlist is browsed, the list goes back to the
	 * playing playlist's (cached when it was loaded), so the next episode and its history key are
	 * that playlist's.
	 */
	public final void showPlayingPlaylist() {
		// Switches back only when the playing playlist has a cached list; otherwise episodes stays
		// as browsed. The episode adapter is not refreshed here.
		if (playlistIndex != playingPlaylist && playlists.size() > playingPlaylist && playlists.get(playingPlaylist).getEpisodes() != null) {
			playlistIndex = playingPlaylist;
			playlistAdapter.setSelectedSeason(playlistIndex);
			playlistAdapter.notifyDataSetChanged();
			episodes.clear();
			episodes.addAll(playlists.get(playlistIndex).getEpisodes());
		}
	}

	@Override
	public void onVideoCompleted() {
		showPlayingPlaylist();
		if (episodeIndex < (episodes.size() - 1)) {
			episodeIndex++;
			currentEpisode = episodes.get(episodeIndex);
			AppUtils.showToast(getActivity(), "Đang chuyển sang tập " + currentEpisode.getName());
			playEpisode(currentEpisode, episodeIndex);
		}
	}

	public void onPlayerPaused() {

	}

	@Override
	public void playNextEpisode() {
		showPlayingPlaylist();
		if (episodeIndex < (episodes.size() - 1)) {
			episodeIndex++;
			currentEpisode = episodes.get(episodeIndex);
			AppUtils.showToast(getActivity(), "Đang chuyển sang tập " + currentEpisode.getName());
			playEpisode(currentEpisode, episodeIndex);
		} else {
			AppUtils.showToast(getActivity(), "Không có tập theo đâu bạn ơi !");
		}
	}

	@OnClick(R.id.exo_close_list)
	public void closeEpisode() {
		if (playerActivity != null) {
			playerActivity.closeDrawer();
		}
	}

	@Override
	public void loadInBackground(String link) {
		try {
			episodes.clear();
			playlists.clear();
			if (AppUtils.animeItems.size() > playlistIndex) {
				playlists.addAll(AppUtils.animeItems);
				fetchEpisodes(playlistIndex, episodes);
			} else {
				episodes.addAll(AppUtils.videoItems);
			}
		} catch (Exception e) {
			AppUtils.logError("Exception: " + e.toString());
		}
		// The first episode becomes currentEpisode and is marked watched at once; an empty result
		// leaves currentEpisode null, so onLoadFinish shows the dead-link dialog.
		if (episodes.size() > 0) {
			playlistIndex = 0;
			episodeIndex = 0;
			currentEpisode = episodes.get(episodeIndex);
			if (playerActivity != null) {
				playerActivity.setEpisodeIndex(episodeIndex);
				playerActivity.setSeasonIndex(playlistIndex);
				playerActivity.setVgEpisodes(episodes);
			}
			markEpisodeWatched();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof PlayerActivity) {
			playerActivity = (PlayerActivity) context;
			playerActivity.setPlaylistListener(this);
		}
	}
}
