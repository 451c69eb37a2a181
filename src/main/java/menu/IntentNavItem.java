/*
 * Navigation entry that opens a ready-made Intent instead of a target class, with an optional
 * request code.
 */
package menu;

import android.content.Intent;

public class IntentNavItem extends NavItem {
    private Intent intent;
    private Integer requestCode;

    /**
     * Uses the title-only NavItem constructor, so the target class stays null; requestCode also
     * stays null here.
     */
    public IntentNavItem(String title, int code, Intent intent) {
        super(title, code);
        this.intent = intent;
    }
    public IntentNavItem(String title, int code, Intent intent,Integer requestCode) {
        super(title, code);
        this.intent = intent;
        this.requestCode = requestCode;
    }

    public Intent getIntent() {
        return intent;
    }

    public Integer getRequestCode() {
        return requestCode;
    }
}
