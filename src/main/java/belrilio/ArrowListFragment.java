/*
 * Shows a vertical list of NavItem rows built from fragment arguments. newInstance packs the item
 * list and the logo and count flags into a Bundle under fixed string keys. onCreate reads them
 * back into fields, using an empty list when no list arrives. onCreateView inflates the layout and
 * gives the list and flags to a BelriLioAdapter, so onCreate must run first. The keys written in
 * newInstance have to match the ones read in onCreate, or the flags fall back to false and the
 * list to empty.
 */
package belrilio;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.List;

import menu.NavItem;

/**
 * Fragment that lists menu items.
 */
public class ArrowListFragment extends Fragment {

  private List<NavItem> menuItems;
  private boolean showCount;
  private boolean showLogo;

  /**
   * Use this factory instead of the constructor so the values travel in the arguments Bundle and
   * can be read back in onCreate.
   */
  public static ArrowListFragment newInstance(
      ArrayList<NavItem> _menuItems, boolean _showLogo, boolean _showCount) {
    ArrowListFragment fragment = new ArrowListFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("MENU_HOLDER", _menuItems);
    args.putBoolean("ARROW_LIST_SHOW_LOGO", _showLogo);
    args.putBoolean("ARROW_LIST_SHOW_COUNT", _showCount);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      menuItems = args.getParcelableArrayList("MENU_HOLDER");
      showLogo = args.getBoolean("ARROW_LIST_SHOW_LOGO");
      showCount = args.getBoolean("ARROW_LIST_SHOW_COUNT");
    }
    // Covers both missing arguments and a missing list key, so the adapter never gets a null list
    // from here.
    if (menuItems == null) {
      menuItems = new ArrayList<>();
    }
  }

  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.arrow_list_menu_fragment, container, false);

    Activity activity = getActivity();
    // When the fragment is not attached there is no Activity to build the layout manager or
    // adapter, so the bare layout is returned with no list set up.
    if (activity == null) {
      return rootView;
    }

    RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(layoutManager);
    BelriLioAdapter belriLioAdapter = new BelriLioAdapter(activity, menuItems, showLogo, showCount);
    recyclerView.setAdapter(belriLioAdapter);

    return rootView;
  }
}
