package app.binding;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.dalveno.generic.ui.DalveNoBaseActivity;

/**
 * Base of the screens that show the action bar with an up button. onCreate sets the screen's
 * layout through initViews, then runs the initializeScreen template, so subclasses only override
 * its steps.
 */
public class ToolbarActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setupToolbar();
        initializeScreen();
    }

    /**
     * Sets the content view. Without an override the base layout stays.
     */
    protected void initViews() {
    }

    /**
     * Up returns to the previous screen through onSupportNavigateUp.
     */
    private void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
