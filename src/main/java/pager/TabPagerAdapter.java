/*
 * Supplies a FragmentManager-backed pager with one page per FragmentTab. The page fragment and its
 * title both come from the tab at the same list index.
 */
package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import menu.FragmentTab;

/**
 * Pages through the tabs' fragments in list order; each tab's title labels its page.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<FragmentTab> tabs;

    public TabPagerAdapter(@NonNull FragmentManager fragmentManager, List<FragmentTab> tabs) {
        // With this behavior, only the page on screen is moved to RESUMED, and the other loaded
        // pages stay at STARTED.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem and getPageTitle are never asked for a
        // position.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTitle();
    }
}
