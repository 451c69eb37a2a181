/*
 * Shows the "more" screen: a report menu built from the dashboard menu is embedded as a child
 * fragment, and two logout views share one yes/no confirmation. A confirmed logout goes to the
 * host activity through the HomeCallback captured in onAttach. If the host does not implement
 * HomeCallback, the listener stays null and confirming does nothing. onResume casts the host to
 * HomeActivity to show the bottom navigation, and onCreateView casts it to AppCompatActivity for
 * the back arrow, so the host must be both.
 */
package com.dalveno.generic.ui.more;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import app.common.UiHelper;
import app.core.DashboardMenuBuilder2;
import home.HomeCallback;
import app.network.Result;
import app.network.ResultListener;
import reportmenu.ReportMenuFragment;

import com.dalveno.generic.ui.HomeActivity;
import com.dalveno.linnex.R;

import java.util.ArrayList;
import java.util.Objects;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class MoreFragment extends Fragment implements ResultListener {

    private Context context;
    private HomeCallback logoutListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that showLogoutDialog, which runs later from a click, has a context for building
        // the dialog.
        this.context = context;
        try {
            // A host without HomeCallback fails this cast; the exception is only logged, so
            // logoutListener stays null.
            this.logoutListener = (HomeCallback) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_more, container, false);

        // Get a reference to the ReportMenuFragment fragment
        ReportMenuFragment reportMenuFragment =
                ReportMenuFragment.newInstance(
                        (ArrayList) DashboardMenuBuilder2.buildDashboardMenu(getContext()));

        // Start a new FragmentTransaction
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // Place the ReportMenuFragment in the menu container
        fragmentTransaction.replace(R.id.menu_fragment_container, reportMenuFragment);

        // Commit the changes
        fragmentTransaction.commit();

        // The icon and the label both lead to the same confirmation dialog.
        ImageView mLogout = view.findViewById(R.id.iv_logout);
        TextView mlog_out = view.findViewById(R.id.tv_logout);
        mLogout.setOnClickListener(this::onLogoutIconClick);
        mlog_out.setOnClickListener(this::onLogoutTextClick);

        if (getActivity() != null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            // The cast needs an AppCompatActivity host, and requireNonNull throws if that host has
            // no support action bar.
            Objects.requireNonNull(actionBar).setHomeAsUpIndicator(R.drawable.ic_back_black);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) requireActivity()).showBottomNavigation();
    }

    private void showLogoutDialog(){
        // The dialog wires onLogoutConfirmed to confirmation, and that in turn calls logout().
        UiHelper.showYesNoDialogRes(
                context, R.string.dialog_title_warning, R.string.dashboard_logout_message, this::onLogoutConfirmed, null);

    }
    private void onLogoutConfirmed(DialogInterface dialogInterface, int i) {
        // Send message to Parent Activity
        logout();
    }

    private void onLogoutIconClick(View v) {
        showLogoutDialog();
    }
    private void onLogoutTextClick(View v) {
        showLogoutDialog();
    }

    private void logout() {
        // The listener is null when the host did not implement HomeCallback, and then a confirmed
        // logout has no effect.
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
    }

    /**
     * The body is empty because this fragment starts no task that reports back here.
     */
    @Override
    public void onResult(Result result) {
    }
}
