/*
 * Builds the summary menu screen: it inflates the report layout, copies the history menu items
 * from HistoryMenuBuilder into a new list, and puts a ReportMenuFragment built from that list into
 * menu_fragment_container through the child fragment manager.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.HistoryMenuBuilder;

import com.dalveno.linnex.R;

import java.util.ArrayList;

import menu.NavItem;

import reportmenu.ReportMenuFragment;

/**
 * The summary menu (dest_summary of the reports): the order and invoice histories of
 * HistoryMenuBuilder, hosted as a child menu fragment inside menu_fragment_container like the
 * reports menu.
 */
public class SummaryFragment extends Fragment {

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);

        ArrayList<NavItem> summaryMenu = new ArrayList<>(HistoryMenuBuilder.historyMenuItems(getContext()));
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        // replace removes any fragment already in the container, so a recreated view ends up with
        // one menu fragment there, not two stacked ones.
        fragmentTransaction.replace(R.id.menu_fragment_container, ReportMenuFragment.newInstance(summaryMenu));
        fragmentTransaction.commit();

        return view;
    }
}
