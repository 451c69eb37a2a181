/*
 * Presenter subclass built with no context or listener, carrying its own class-name hash tag.
 */
package app.leave;

import app.network.BasePresenter;

public class LeaveBase extends BasePresenter {
    public static Integer tag = LeaveBase.class.getName().hashCode();

    protected LeaveBase() {
        super(null, null);
    }
}
