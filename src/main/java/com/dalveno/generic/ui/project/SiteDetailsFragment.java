/*
 * Draws a site from ProjectCache and runs its approval. onActivityCreated reads site_id and
 * observes the cache's LiveData for that site, so showSite runs for every version that arrives.
 * Approve or reject goes through ProjectApproval, and its result, with this fragment as listener,
 * makes SiteDetails load the site again. That second result is saved into ProjectCache, the same
 * store showSite observes. The site field set by showSite is what the visit form and the visit
 * start receive, so a site must have been shown before either runs.
 */
package com.dalveno.generic.ui.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.generic.ui.visit.VisitAddActivity;
import com.dalveno.generic.ui.visit.VisitCheckIn;
import com.dalveno.linnex.R;

import java.util.ArrayList;

import app.cache.ProjectCache;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.core.PermissionChecker;
import app.core.SiteMenuBuilder;
import app.enums.VisitType;
import app.mapper.ProjectMapper;
import app.model.Site;
import app.network.Result;
import app.network.ResultListener;
import enums.Permission;
import menu.NavItem;
import reportmenu.ReportMenuFragment;
import site.ProjectApproval;
import site.SiteDetails;

/**
 * One site ("site_id") as sync keeps it: its name, address, type, owner, markets and approval
 * state, and its menu (SiteMenuBuilder). A site waiting for this user's decision offers approve
 * and reject; the decided site is then loaded again and kept. With EDIT_PROJECT it opens the site's
 * form in edit mode.
 */
public class SiteDetailsFragment extends Fragment implements ResultListener {

    /**
     * Kept from onAttach for the helpers and tasks, which all take a plain context.
     */
    private Context context;
    /**
     * Stays null when the arguments lack site_id.
     */
    private Long siteId;
    private TextView nameText;
    private TextView addressText;
    private TextView detailsText;
    private TextView statusText;
    private View approvalLayout;
    private View editButton;
    private View visitButton;
    /**
     * Latest site drawn by showSite; null until the cache has emitted one.
     */
    private Site site;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.site_details_fragment, container, false);
        nameText = view.findViewById(R.id.tv_name);
        addressText = view.findViewById(R.id.tv_address);
        detailsText = view.findViewById(R.id.tv_details);
        statusText = view.findViewById(R.id.tv_status);
        approvalLayout = view.findViewById(R.id.layout_approval);
        view.findViewById(R.id.btn_approve).setOnClickListener(v -> decide(true));
        view.findViewById(R.id.btn_reject).setOnClickListener(v -> decide(false));
        editButton = view.findViewById(R.id.btn_edit);
        editButton.setOnClickListener(v -> edit());
        visitButton = view.findViewById(R.id.btn_start_visit);
        visitButton.setOnClickListener(v -> openVisit());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.containsKey("site_id")) {
            siteId = args.getLong("site_id");
        }
        // Observing with the view lifecycle stops updates once the view is destroyed, so showSite
        // never touches released views.
        ProjectCache.getInstance(DalveNoApplication.getInstance().getDatabase())
                .getProject(siteId)
                .observe(getViewLifecycleOwner(), this::showSite);
    }

    private void showSite(Site site) {
        // A null emission leaves the last drawn site, and the site field, unchanged.
        if (site == null) {
            return;
        }
        this.site = site;
        // The visit button appears only when isProject is true; null counts as false.
        UiHelper.setVisibleOrGone(visitButton, CommonUtils.isBooleanTrue(site.isProject()));
        nameText.setText(getString(R.string.common_name_and_code_tv, site.getName(), site.getCode()));
        addressText.setText(getString(R.string.project_address_tv, UiHelper.nonEmptyOrDummy(context, site.getAddress())));
        detailsText.setText(String.format("%s: %s\n%s: %s\n%s: %s",
                getString(R.string.site_type), UiHelper.nonEmptyOrDummy(context, site.getProjectTypeName()),
                getString(R.string.site_owner_type), UiHelper.nonEmptyOrDummy(context, site.getOwnerTypeName()),
                getString(R.string.common_market), UiHelper.nonEmptyOrDummy(context, site.getRegionNames())));
        statusText.setText(String.format("%s: %s", getString(R.string.site_approval_status),
                UiHelper.approvalStatusText(context, site.getIsApproved())));
        // Approve and reject show only if this user may approve and the site is undecided; once
        // isApproved holds either answer, they hide.
        UiHelper.setVisibleOrGone(approvalLayout,
                CommonUtils.isBooleanTrue(site.getCanApprove()) && site.getIsApproved() == null);
        // Edit depends on the user's EDIT_PROJECT permission, not on the site.
        UiHelper.setVisibleOrGone(editButton, PermissionChecker.hasPermission(context, Permission.EDIT_PROJECT));
        // Copied into an ArrayList, the type newInstance takes.
        ArrayList<NavItem> menu = new ArrayList<>(SiteMenuBuilder.buildSiteMenu(context, site));
        // Replaced on each emission, so the menu matches the latest site rather than stacking
        // fragments.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.menu_fragment_container, ReportMenuFragment.newInstance(menu))
                .commit();
    }

    /** Opens the site form in edit mode (TYPE 1) for this site. */
    private void edit() {
        Bundle args = new Bundle();
        args.putInt("TYPE", 1);
        args.putLong("site_id", siteId);
        NavHostFragment.findNavController(this).navigate(R.id.dest_site_manage, args);
    }

    /** Opens the visit form for this project, ending the conversation of a started visit. */
    private void openVisit() {
        VisitCheckIn.end(context);
        Intent visit = new Intent(context, VisitAddActivity.class);
        visit.putExtra("VISIT_FOR", VisitType.VISIT_FOR_PROJECT.getName());
        // The Site object itself is passed as the visit's site extra.
        visit.putExtra("site", site);
        startActivityForResult(visit, VisitCheckIn.REQUEST_VISIT);
    }

    /** The visit form turns back a visit that is not started; it starts here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned intent with VISIT_NOT_STARTED set starts a visit; a null intent or a
        // missing flag does nothing.
        if (requestCode == VisitCheckIn.REQUEST_VISIT && data != null && data.getBooleanExtra("VISIT_NOT_STARTED", false)) {
            // Starts the visit for the site last drawn, mapped to a ProjectDTO.
            VisitCheckIn.start(context, VisitType.VISIT_FOR_PROJECT.getName(), ProjectMapper.toDto(site));
        }
    }

    private void decide(boolean approved) {
        // true approves and false rejects this site; the answer arrives in onResult.
        new ProjectApproval(context, this).approve(siteId, approved);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), ProjectApproval.requestTag)) {
            if (result.getData() instanceof Boolean) {
                // The returned Boolean picks the toast: true gives approve_successful, false gives
                // reject_successful.
                UiHelper.showToastRes(context, (Boolean) result.getData()
                        ? R.string.approve_successful : R.string.reject_successful);
                // The site is fetched again so that its new approval state reaches the cache.
                new SiteDetails(context, this).load(siteId);
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SiteDetails.requestTag)) {
            if (result.getData() instanceof ProjectDTO) {
                // Saving into the cache that showSite observes is how the refreshed site reaches
                // the screen.
                ProjectCache.getInstance(DalveNoApplication.getInstance().getDatabase())
                        .saveProject((ProjectDTO) result.getData());
            }
        }
    }
}
