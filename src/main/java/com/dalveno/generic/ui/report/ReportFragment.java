/*
 * Shows the report menu. It inflates the fragment layout, sets the back-arrow indicator and builds
 * the report NavItems from ReportMenuBuilder. It then places a ReportMenuFragment holding them
 * into menu_fragment_container through the child fragment manager.
 */
package com.dalveno.generic.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.ReportMenuBuilder;

import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Objects;

import menu.NavItem;

import reportmenu.ReportMenuFragment;

public class ReportFragment extends Fragment {


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_report, container, false);

        if (getActivity() != null) {
            Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                    .setHomeAsUpIndicator(R.drawable.ic_back_black);
        }

        //Build the Reports menu
        ArrayList<NavItem> reportsMenu = (ArrayList<NavItem>)
                ReportMenuBuilder.buildReportMenu(getContext());
        // The cast just above requires buildReportMenu to return an ArrayList at runtime.
        ReportMenuFragment reportsMenuFragment =
                ReportMenuFragment.newInstance(reportsMenu);
        FragmentTransaction fragmentTransaction = getChildFragmentManager()
                .beginTransaction();
        // replace swaps out any menu fragment already in the container instead of adding a second
        // one when the view is recreated.
        fragmentTransaction.replace(R.id.menu_fragment_container, reportsMenuFragment);
        fragmentTransaction.commit();

        return view;
    }
}
