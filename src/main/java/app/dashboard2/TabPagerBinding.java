package app.dashboard2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
public abstract class TabPagerBinding extends ViewDataBinding {

    // Binding Objects of Views (Layout)
    public final TabLayout tabLayout;
    public final ViewPager viewPager;

    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected TabPagerBinding(Object bindingComponent, View root, int localFieldCount
            , TabLayout tabLayout
            , ViewPager viewPager
    ) {
        // This binding has no variables and no dirty flags. It only holds the tab layout and pager
        // views, both set once here.
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

}
