/*
 * Gathers a home-screen list of movies from up to three scraped sources on a background thread,
 * then hands it to a shared list on the main thread. doInBackground picks which loaders run, and
 * in what order, from AppConfig.animeSource. Each loader appends to loaded and calls
 * publishProgress once per movie. onProgressUpdate relays each of these to the listener.
 * onPostExecute then replaces the contents of the caller's items list with the shuffled result.
 * The listener brackets the run with onLoadStarted and onLoadFinished.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.jsoup.nodes.Element;

public class HomeLoadTask extends AsyncTask<Void, Void, Void>{
    /**
     * This is the caller's own list, and it is only changed in onPostExecute on the main thread.
     */
    public ArrayList<Movie> items;
    /** What doInBackground found, off the main thread; onPostExecute hands it to items. */
    public ArrayList<Movie> loaded = new ArrayList<>();
    public ProgressListener listener;
    public HomeLoadTask(Context context, ArrayList<Movie> items, ProgressListener listener){
        this.items=items; this.listener=listener;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // The default branch runs all three loaders. Any other animeSource value, including a new
        // one, falls to default, even though default is written before AMET.
        switch (AppConfig.animeSource){
            case AH:
                loadUpdatedMovies();
                loadLatestEpisodes();
                break;
            case AVG:
                loadLatestEpisodes();
                loadNewMovies();
                break;
            default :
                loadUpdatedMovies();
                loadLatestEpisodes();
                loadNewMovies();
                break;
            case AMET:
                loadNewMovies();
                loadLatestEpisodes();
                break;
        }
        // Shuffling mixes the sources together, so the on-screen order does not follow the loading
        // order above.
        Collections.shuffle(loaded);
        return null;
    }

    public final void loadUpdatedMovies(){
        // Exceptions are caught inside each loader, so one failing source still lets the other
        // loaders run. Movies added before a failure stay in loaded.
        try{
            String urlUpdate = RemoteConfigValues.getHostAh()+"/phim-moi-cap-nhap";
            ArrayList<Element> array = PageListParser.fetchElements(urlUpdate, AppConfig.requestHeaders, null);
            if(array!=null){
                int count = 0;
                for(Element item : array){
                    Movie movie = PageListParser.parseMovie(item);
                    // Elements that fail to parse return null and are skipped, and they do not
                    // count toward the limit.
                    if(movie!=null){
                        loaded.add(movie);
                        publishProgress();
                        count ++;
                        // At most nine movies are taken from this source. For example, if twelve
                        // valid elements come back, only the first nine are added.
                        if(count>=9){
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            AppUtils.logError("ERROR: "+e.toString());
        }
    }
    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        // Called on the main thread once for every publishProgress, so the listener sees one call
        // per movie, before the final list is in items.
        listener.onItemLoaded();
    }

    public final void loadNewMovies(){
        try{
            String urlNew = RemoteConfigValues.getHostAmet()+"danh-sach/phim-moi.html/?order=publish_date";
            ArrayList<Element> array = MovieParser.selectMovieList(urlNew, AppConfig.userAgentHeaders, null);
            if(array!=null){
                int count = 0;
                for(Element item : array){
                    Movie movie = MovieParser.parseMovie(item);
                    if(movie!=null){
                        loaded.add(movie);
                        publishProgress();
                        count ++;
                        if(count>=9){
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            AppUtils.logError("ERROR: "+e.toString());
        }
    }

    public final void loadLatestEpisodes(){
        try{
            String urlOrigin = RemoteConfigValues.getHostVg()+"/tap-moi-nhat";
            AppUtils.logError("urlOrigin: "+urlOrigin);
            ArrayList<Element> array = AnimePageScraper.selectMovieList(urlOrigin, AppConfig.userAgentHeaders, null);
            if(array!=null){
                int count = 0;
                for(Element item : array){
                    Movie movie = AnimePageScraper.parseMovie(item);
                    if(movie!=null){
                        loaded.add(movie);
                        publishProgress();
                        count ++;
                        if(count>=9){
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            AppUtils.logError("ERROR: "+e.toString());
        }

    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // items is cleared only here, after loading is done, so the old contents stay visible
        // until the new list is ready.
        items.clear();
        items.addAll(loaded);
        listener.onLoadFinished();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        listener.onLoadStarted();
    }
}
