/*
 * Adds no state or behaviour; both constructors pass straight to NavItem.
 */
package menu;

import android.os.Bundle;

public class DefaultNavItem extends NavItem {
    public DefaultNavItem(String title, int code, Class<?> target) {
        super(title, code, target);
    }
    public DefaultNavItem(String title, int code, Class<?> target, Bundle extras) {
        super(title, code, target,extras);
    }
}
