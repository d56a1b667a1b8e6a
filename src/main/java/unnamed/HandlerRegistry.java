package unnamed;

/**
 * Each handler is created on first request and reused after that.
 */
public class HandlerRegistry {

    public interface Listener {
        void onResult(AnimationValue result);
    }

    public Listener listener;

    /**
     * Handlers capture the listener when they are created, so reassigning the field only affects
     * handlers created later.
     */
    public HandlerRegistry(Listener listener) {
        this.listener = listener;
    }

    /**
     * Setting one of these public fields to null makes the next getter create a fresh handler.
     */
    public AudioHandler audio;

    public AudioHandler getAudio() {
        if (this.audio == null) {
            this.audio = new AudioHandler(this.listener);
        }
        return this.audio;
    }

    public BrowseHandler browse;

    public BrowseHandler getBrowse() {
        if (this.browse == null) {
            this.browse = new BrowseHandler(this.listener);
        }
        return this.browse;
    }

    public ChannelHandler channel;

    public ChannelHandler getChannel() {
        if (this.channel == null) {
            this.channel = new ChannelHandler(this.listener);
        }
        return this.channel;
    }

    public ScaleHolderBase download;

    public ScaleHolderBase getDownload() {
        if (this.download == null) {
            this.download = new ScaleHolderBase(this.listener);
        }
        return this.download;
    }

    public ScaleValuesHolder episode;

    public ScaleValuesHolder getEpisode() {
        if (this.episode == null) {
            this.episode = new ScaleValuesHolder(this.listener);
        }
        return this.episode;
    }

    public GenreHandler genre;

    public GenreHandler getGenre() {
        if (this.genre == null) {
            this.genre = new GenreHandler(this.listener);
        }
        return this.genre;
    }

    public CoordinateAnimator favorite;

    public CoordinateAnimator getFavorite() {
        if (this.favorite == null) {
            this.favorite = new CoordinateAnimator(this.listener);
        }
        return this.favorite;
    }

    public HistoryHandler history;

    public HistoryHandler getHistory() {
        if (this.history == null) {
            this.history = new HistoryHandler(this.listener);
        }
        return this.history;
    }

    public PanelAnimator image;

    public PanelAnimator getImage() {
        if (this.image == null) {
            this.image = new PanelAnimator(this.listener);
        }
        return this.image;
    }
}
