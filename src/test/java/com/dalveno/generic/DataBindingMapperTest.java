/*
 * Checks the data binding mapper and two generated bindings. The first test reads the mapper's
 * private layoutIds table by reflection and inflates every layout in it inside a fresh activity,
 * naming any layout that fails. The others bind a Site to a list item, and a change-password view
 * model to its layout in both directions.
 */
package com.dalveno.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;

import com.dalveno.linnex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.Site;
import databinding.ActivityChangePasswordBinding;
import databinding.SiteListItemBinding;
import password.ChangePasswordViewModel;

@RunWith(RobolectricTestRunner.class)
public class DataBindingMapperTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /** Every layout the mapper knows inflates into its binding: tags, slots and view types agree. */
    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        // layoutIds is a static SparseIntArray whose keys are the layout ids the mapper handles.
        // Reading it keeps the test in step with the mapper.
        java.lang.reflect.Field field = DataBinderMapperImpl.class.getDeclaredField("layoutIds");
        field.setAccessible(true);
        android.util.SparseIntArray layoutIds = (android.util.SparseIntArray) field.get(null);
        for (int i = 0; i < layoutIds.size(); i++) {
            int layoutId = layoutIds.keyAt(i);
            // a fresh activity each time: fragment containers inflate into its fragment manager
            android.app.Activity activity = org.robolectric.Robolectric.buildActivity(com.dalveno.generic.ui.BlankActivity.class).setup().get();
            LayoutInflater inflater = activity.getLayoutInflater();
            // The resource entry name is the assertion message, so a failure names the layout. The
            // parent LinearLayout supplies layout params without attaching the view.
            assertNotNull(context.getResources().getResourceEntryName(layoutId),
                    DataBindingUtil.inflate(inflater, layoutId, new LinearLayout(activity), false));
        }
    }

    @Test
    public void listItemLayoutBindsItsSite() {
        SiteListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.site_list_item, new LinearLayout(context), false);
        Site site = new Site();
        site.setName("Riverside Tower");
        site.setCode("P-7");
        site.setAddress("12 Quay Road");

        binding.setSite(site);
        binding.executePendingBindings();

        // The item root's child 1 holds the texts: first the name with the code in parentheses,
        // then the address with its prefix.
        ViewGroup texts = (ViewGroup) ((ViewGroup) binding.getRoot()).getChildAt(1);
        assertEquals("Riverside Tower (P-7)", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals("Address: 12 Quay Road", ((TextView) texts.getChildAt(1)).getText().toString());
    }

    @Test
    public void activityLayoutBindsItsViewModelBothWays() {
        ActivityChangePasswordBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.activity_change_password, null, false);
        ChangePasswordViewModel viewModel = new ChangePasswordViewModel();
        // The value is set before binding, so the first executePendingBindings pushes it into the
        // view.
        viewModel.getCurrentPassword().setValue("old-secret");

        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        EditText current = (EditText) ((ViewGroup) binding.getRoot()).getChildAt(0);
        EditText confirm = (EditText) ((ViewGroup) binding.getRoot()).getChildAt(2);
        assertEquals("old-secret", current.getText().toString());
        // Typing into the confirm field must reach the view model at once, with no pending-binding
        // run, which shows the binding is two-way.
        confirm.setText("new-secret");
        assertEquals("new-secret", viewModel.getConfirmPassword().getValue());
    }
}
