/*
 * Pairs a tab title with its Fragment, both fixed at construction and only readable afterwards.
 */
package menu;

import androidx.fragment.app.Fragment;

public class FragmentTab {
    private String title;
    private Fragment fragment;

    public FragmentTab(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
