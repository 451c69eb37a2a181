/*
 * Shows the target menu by placing a ReportMenuFragment, built from the items TargetMenuBuilder
 * returns for the current context, in this fragment's menu container.
 */
package app.sales.target;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dalveno.linnex.R;

import java.util.ArrayList;

import app.core.TargetMenuBuilder;
import menu.NavItem;
import reportmenu.ReportMenuFragment;

/**
 * The kinds of target the user may see (TargetMenuBuilder: sales, product, product line); each
 * opens the target and achievement tabs of its kind.
 */
public class TargetAndAchievementOptionFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.target_and_achievement_option_fragment, container, false);
        // The items are copied into a new ArrayList for newInstance; replace runs on every
        // onCreateView, so a recreated view puts a fresh menu fragment in place of any old one.
        ArrayList<NavItem> items = new ArrayList<>(TargetMenuBuilder.targetMenuItems(getContext()));
        getChildFragmentManager().beginTransaction()
                .replace(R.id.menu_fragment_container, ReportMenuFragment.newInstance(items))
                .commit();
        return view;
    }
}
