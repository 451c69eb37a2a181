/*
 * Fills one row of the site list from a Site. setSite stores the site and marks it dirty. The next
 * executeBindings builds three formatted strings from string resources, swapping blank values for
 * a placeholder, and writes them to the name, address and status texts. The picture view is public
 * and is never written by executeBindings, so it is filled from outside.
 */
package databinding;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.linnex.R;

import app.model.Site;

/**
 * Binds site_list_item: the project's picture, its name and code, address and status.
 */
public class SiteListItemBinding extends ViewDataBinding {

    @NonNull
    public final ImageView siteImage;
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView addressText;
    private final TextView statusText;

    /**
     * Both null: mapBindings gets no included layouts and no id-only views, just the five tagged
     * slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Data type - Site
     */
    protected Site site;

    /**
     * Bit 0 - site, bit 1 - invalidate all.
     */
    private long dirtyFlags = -1;

    public SiteListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 the root, 1 the picture, 2 the name, 3 the address, 4 the status.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SiteListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.siteImage = (ImageView) bindings[1];
        this.siteImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.addressText = (TextView) bindings[3];
        this.addressText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The text views only change on the next executeBindings, not during this call.
     */
    public void setSite(@Nullable Site site) {
        this.site = site;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(86);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 1 so invalidation is kept apart from bit 0 (a new site); executeBindings
            // tests both bits with the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // Taking and clearing the flags under the lock means a setSite during the pass sets
            // bit 0 again and gets another pass.
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        Site site = this.site;
        if ((flags & 0x3L) != 0) {
            Resources res = getRoot().getResources();
            String dummy = res.getString(R.string.dummy_string);
            String name = null;
            String address = null;
            String status = null;
            // A null site leaves all three texts null, which clears a row that showed an earlier
            // site.
            if (site != null) {
                // Example: name "Tower" with code "  " keeps "Tower" and replaces the code with
                // the dummy string before both fill the format.
                name = String.format(res.getString(R.string.common_name_and_code_tv),
                        orDummy(site.getName(), dummy), orDummy(site.getCode(), dummy));
                address = String.format(res.getString(R.string.project_address_tv),
                        orDummy(site.getAddress(), dummy));
                status = String.format(res.getString(R.string.common_status_tv),
                        orDummy(site.getProjectStatusName(), dummy));
            }
            this.nameText.setText(name);
            this.addressText.setText(address);
            this.statusText.setText(status);
        }
    }

    private static String orDummy(String value, String dummy) {
        // Null, empty and whitespace-only values fall back to the dummy; any other value is
        // returned untrimmed, so " A " stays " A ".
        return value == null || value.trim().isEmpty() ? dummy : value;
    }
}
