/*
 * Feeds a looping pager with one slide per Movie, and leaves the looping itself to
 * LoopPagerAdapter. createView only inflates the slide layout. bindView reads the item at the
 * given position, sets its name, loads or substitutes its picture and attaches the click handler.
 * The Activity is kept separately because the click handler needs one, while inflation and image
 * loading use the inherited context.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnefen.animetv.anime247.R;

import java.util.List;

/**
 * The Home tab's slides: a title's picture and name on each page of the looping pager; a tap opens its detail screen.
 */
public class SliderAdapter extends LoopPagerAdapter<Movie> {
    public Activity activity;

    public SliderAdapter(Activity activity, List<Movie> items, boolean infinite) {
        super(activity, items, infinite);
        this.activity = activity;
    }

    @Override
    public View createView(int viewType, ViewGroup container, int position) {
        // attachToRoot is false, so the view is returned unattached and the caller decides when to
        // add it to the container.
        return LayoutInflater.from(context).inflate(R.layout.item_slider, container, false);
    }

    @Override
    public void bindView(View view, int position, int viewType) {
        // position indexes items directly, so it must lie in 0..items.size()-1 or get throws.
        final Movie movie = items.get(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(movie.getName());
        ImageView image = view.findViewById(R.id.ivSlider);
        if (AppUtils.isNotEmpty(movie.getImage())) {
            AppUtils.loadImage(context, movie.getImage(), image);
        } else {
            // A title with no image gets the bundled default drawable instead of a load call.
            image.setImageResource(R.drawable.img_default);
        }
        // The lambda captures this movie, so each slide opens the title it was bound with, and the
        // tapped view is passed along too.
        view.setOnClickListener(v -> AppUtils.openDetailAnime(activity, movie, v));
    }
}
