/*
 * Menu fragment whose only member is a factory that reuses ArrowListFragment's argument setup for
 * the given menu items.
 */
package reportmenu;

import java.util.ArrayList;

import belrilio.ArrowListFragment;
import menu.NavItem;

/**
 * The menu list of the More and Reports tabs: each entry shows its icon and title, and a tap opens
 * its navigation destination or its activity (see BelriLioAdapter).
 */
public class ReportMenuFragment extends ArrowListFragment {

    public static ReportMenuFragment newInstance(ArrayList<NavItem> menuItems) {
        ReportMenuFragment fragment = new ReportMenuFragment();
        // A throwaway ArrowListFragment is built only to borrow its arguments Bundle, so this
        // subclass gets the same arguments the base factory would set.
        fragment.setArguments(ArrowListFragment.newInstance(menuItems, true, false).getArguments());
        return fragment;
    }
}
