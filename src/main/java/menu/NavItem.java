/*
 * Describes one navigation menu entry: a title, an integer code, a sort order, an indent level, a
 * selection flag and either a target class with optional extras. Titles come either as literal
 * strings or as resource ids resolved through the application instance. The entry is both
 * Serializable and Parcelable, but the parcel form carries only titleResId, code, order and
 * extras.
 */
package menu;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dalveno.generic.DalveNoApplication;

import java.io.Serializable;

public class NavItem implements Serializable, Parcelable {
    private String title;
    private int titleResId;
    private int code;
    private int order;
    private Bundle extras;
    private Class<?> targetClass;
    private boolean selected;
    private int level;

    /**
     * Resolves the title text immediately via the application's getString, so construction needs
     * DalveNoApplication.getInstance() to be available.
     */
    public NavItem(int titleResId, int code) {
        this.title = DalveNoApplication.getInstance().getString(titleResId);
        this.titleResId = titleResId;
        this.code = code;
    }

    public NavItem(int titleResId, int code, int order) {
        this(titleResId, code);
        this.order = order;
    }

    /**
     * Chains to the two-argument constructor for the title lookup, then adds order and level;
     * level stays 0 in every other constructor.
     */
    public NavItem(int titleResId, int code, int order, int level) {
        this(titleResId, code);
        this.order = order;
        this.level = level;
    }

    public NavItem(int titleResId, int code, int order, Bundle extras) {
        this(titleResId, code, order);
        this.extras = extras;
    }
    /**
     * This variant stores the resource id but does not look up title text, so getTitle returns
     * null unless the four-argument variant below runs.
     */
    public NavItem(int titleResId, int code, boolean selected) {
        this.titleResId = titleResId;
        this.code = code;
        this.selected = selected;
    }
    /**
     * Delegates first, then resolves the title from titleResId and sets the order.
     */
    public NavItem(int titleResId, int code, boolean selected, int order) {
        this(titleResId, code, selected);
        this.title = DalveNoApplication.getInstance().getString(titleResId);
        this.order = order;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: titleResId, code, order,
     * then extras.
     */
    private NavItem(Parcel parcel) {
        this.titleResId = parcel.readInt();
        this.code = parcel.readInt();
        this.order = parcel.readInt();
        this.extras = parcel.readParcelable(Bundle.class.getClassLoader());
    }

    /**
     * Literal-title constructors leave titleResId at 0 and order at 0.
     */
    public NavItem(String title, int code) {
        this.title = title;
        this.code = code;
    }

    public NavItem(String title, int code, Class<?> target) {
        this.title = title;
        this.code = code;
        this.targetClass = target;
    }

    public NavItem(String title, int code, Class<?> target,Bundle extras) {
        this(title,code,target);
        this.extras = extras;
    }

    public NavItem(String title, int code, Class<?> target,Bundle extras, boolean selected) {
        this(title,code,target);
        this.extras = extras;
        this.selected = selected;
    }

    public NavItem(String title, int code, Class<?> target, boolean selected) {
        this.title = title;
        this.code = code;
        this.selected = selected;
        this.targetClass = target;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getOrder() {
        return order;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Writes four values in a fixed order matched by the private parcel constructor; adding a
     * field means adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.titleResId);
        parcel.writeInt(this.code);
        parcel.writeInt(this.order);
        parcel.writeParcelable(this.extras, flags);
    }

    /**
     * Android uses this creator to rebuild NavItem objects and arrays from a Parcel, delegating to
     * the private constructor.
     */
    public static final Parcelable.Creator<NavItem> CREATOR = new Parcelable.Creator<NavItem>() {
        public NavItem createFromParcel(Parcel in) {
            return new NavItem(in);
        }

        public NavItem[] newArray(int size) {
            return new NavItem[size];
        }
    };

}
