/*
 * Turns each AnimeType in items into one page: getItem builds an AnimeFragment from that type's
 * name and the shared genre, and getCount follows the list's size.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garnefen.animetv.fragment.AnimeFragment;

import java.util.ArrayList;

public class AnimePagerAdapter extends FragmentStatePagerAdapter {

    public ArrayList<AnimeType> items;
    public String genre;

    public AnimePagerAdapter(FragmentManager fragmentManager, ArrayList<AnimeType> items, String genre) {
        // With this behavior flag, only the page in view is taken to the resumed state, and the
        // other pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
        this.genre = genre;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return AnimeFragment.newInstance(items.get(position).name(), this.genre);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles count from one, so position 0 reads "ANI-1" and position 4 reads "ANI-5".
        return ("ANI-" + (position + 1)).toUpperCase();
    }
}
