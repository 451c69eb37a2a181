/*
 * Adds no state or behaviour; both constructors pass straight to NavItem.
 */
package menu;

import android.os.Bundle;

public class FallbackNavItem extends NavItem {
    public FallbackNavItem(String title, int code, Class<?> target) {
        super(title, code, target);
    }
    public FallbackNavItem(String title, int code, Class<?> target, Bundle extras) {
        super(title, code, target,extras);
    }
}
