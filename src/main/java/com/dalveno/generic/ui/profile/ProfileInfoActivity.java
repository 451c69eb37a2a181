package com.dalveno.generic.ui.profile;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalveno.generic.ui.dashboard.TeamAdapter;
import com.dalveno.linnex.R;
import com.squareup.picasso.Picasso;

import app.binding.ToolbarActivity;
import app.common.CircleTransformation;
import app.common.CommonUtils;
import app.core.UserPrefs;

/**
 * The signed-in user's profile, opened from DashboardActivity's header: photo, name and
 * designation, and the profile menu of UserPrefs.menuItemsFor (change password, update or view the
 * attendance location).
 */
public class ProfileInfoActivity extends ToolbarActivity {

    private ImageView profileImage;
    private TextView nameView;
    private TextView designationView;
    private GridView menuView;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_profile_info);
    }

    @Override
    protected void initExtras() {
        super.initExtras();
        profileImage = findViewById(R.id.iv_user_profile);
        nameView = findViewById(R.id.tv_name);
        designationView = findViewById(R.id.tv_designation);
        menuView = findViewById(R.id.gridView);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        nameView.setText(UserPrefs.getUserName(this));
        designationView.setText(UserPrefs.getUserDesignation(this));
        String imageUrl = UserPrefs.getUserImageUrl(this);
        if (CommonUtils.isNotBlankString(imageUrl)) {
            Picasso.get().load(CommonUtils.normalizeText(imageUrl))
                    .placeholder(R.drawable.ic_user)
                    .error(R.drawable.ic_user)
                    .transform(new CircleTransformation())
                    .into(profileImage);
        } else {
            profileImage.setImageResource(R.drawable.ic_user);
        }
        menuView.setAdapter(new TeamAdapter(this, UserPrefs.menuItemsFor(this, UserPrefs.getUserId(this))));
    }
}
