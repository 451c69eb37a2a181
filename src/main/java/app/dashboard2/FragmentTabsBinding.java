package app.dashboard2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * A specialized implementation of {@link ViewDataBinding} class.
 */
@SuppressWarnings("CanBeFinal")
public abstract class FragmentTabsBinding extends ViewDataBinding {

    // Binding Objects of Views (Layout)
    public final TabContentBinding tabOne;
    public final FilterStatusLayoutBinding tabTwo;
    public final FilterTopLayoutBinding tabThree;
    public final TabContentBinding tabFour;
    public final TabContentBinding tabFive;


    /**
     * Custom constructor of super class {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     *
     * @param bindingComponent The binding component.
     * @param root The root we are binding to.
     * @param localFieldCount See {@link ViewDataBinding#ViewDataBinding(Object, View, int)}.
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected FragmentTabsBinding(Object bindingComponent, View root, int localFieldCount
            , TabContentBinding tabOne
            , FilterStatusLayoutBinding tabTwo
            , FilterTopLayoutBinding tabThree
            , FragmentContainerView container
            , TabContentBinding tabFour
            , TabContentBinding tabFive
    ) {
        // container is accepted but not stored. tabOne, tabFour and tabFive share one type, so
        // only their position tells them apart, and a swap compiles without error.
        super(bindingComponent, root, localFieldCount);
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabFour = tabFour;
        this.tabFive = tabFive;
    }

}
