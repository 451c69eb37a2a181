/*
 * Reads the site from the arguments and looks for a last known location once the activity is
 * created. submit retries that lookup if needed, copies the site into a ProjectDTO with the new
 * coordinates, and sends it through ProjectCreator.create2. With this fragment as listener, the id
 * that comes back triggers SiteDetails. Its result is saved into ProjectCache before the screen
 * navigates up, so the two results must arrive in that order.
 */
package com.dalveno.generic.ui.project;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.dto.ProjectDTO;
import com.dalveno.linnex.R;

import app.cache.ProjectCache;
import app.common.CommonUtils;
import app.common.UiHelper;
import app.mapper.ProjectMapper;
import app.model.Site;
import app.network.Result;
import app.network.ResultListener;
import site.ProjectCreator;
import site.SiteDetails;

/**
 * Sets the location of the site in the "site" argument to where the device is now
 * (project/updateLocation). The site is then loaded again and kept, and the screen closes.
 */
public class SiteUpdateLocationFragment extends Fragment implements ResultListener {

    private Context context;
    private View root;
    private Site site;
    /**
     * Null until a last known fix is found; the first fix found is kept for submit.
     */
    private Location location;
    private TextView locationText;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.site_update_location_fragment, container, false);
        locationText = root.findViewById(R.id.tv_location);
        root.findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The cast expects a Site; a missing argument leaves site null, and the name then
            // shows a placeholder.
            site = (Site) args.getSerializable("site");
        }
        ((TextView) root.findViewById(R.id.tv_name)).setText(
                UiHelper.nonEmptyOrDummy(context, site != null ? site.getName() : null));
        findLocation();
    }

    /** The last fix of the GPS or, failing that, the network provider. */
    private void findLocation() {
        // Without fine location permission the lookup returns at once, with no prompt, and
        // location stays null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A last known fix can be old, and no fresh update is requested.
        location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            // Shown as latitude, longitude: 23.5 and 90.25 read "23.5, 90.25".
            locationText.setText(String.format("%s, %s", location.getLatitude(), location.getLongitude()));
        }
    }

    private void submit() {
        // Picks up a permission granted or a fix obtained since the screen opened.
        if (location == null) {
            findLocation();
        }
        // A missing location and a missing site give the same toast, and nothing is sent.
        if (location == null || site == null) {
            UiHelper.showToastRes(context, R.string.user_attendance_location_validation);
            return;
        }
        // All other fields come from the site as mapped, so only the coordinates change.
        ProjectDTO dto = ProjectMapper.toDto(site);
        dto.setLatitude(location.getLatitude());
        dto.setLongitude(location.getLongitude());
        new ProjectCreator(context, this).create2(dto);
    }

    @Override
    public void onResult(Result result) {
        if (result == null) {
            return;
        }
        if (CommonUtils.isIntegerEqual(result.getCode(), ProjectCreator.requestTag)) {
            // The Long is used as the id of the site to load again.
            if (result.getData() instanceof Long) {
                new SiteDetails(context, this).load((Long) result.getData());
            }
        } else if (CommonUtils.isIntegerEqual(result.getCode(), SiteDetails.requestTag)) {
            if (result.getData() instanceof ProjectDTO) {
                ProjectCache.getInstance(DalveNoApplication.getInstance().getDatabase())
                        .saveProject((ProjectDTO) result.getData());
                UiHelper.showToastRes(context, R.string.submit_successful);
                // Leaves only after the refreshed site is cached; any other result keeps the
                // screen open.
                Navigation.findNavController(root).navigateUp();
            }
        }
    }
}
