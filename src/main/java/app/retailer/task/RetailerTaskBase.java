/*
 * A presenter with no context or listener whose requestId comes from its class name.
 */
package app.retailer.task;

import app.network.BasePresenter;

public class RetailerTaskBase extends BasePresenter {
    public static Integer requestId = RetailerTaskBase.class.getName().hashCode();

    protected RetailerTaskBase() {
        super(null, null);
    }
}
