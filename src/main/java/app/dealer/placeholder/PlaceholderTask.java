/*
 * A presenter with no context and no listener that only exposes a task id derived from its class
 * name.
 */
package app.dealer.placeholder;

import app.network.BasePresenter;

public class PlaceholderTask extends BasePresenter {

    public static Integer taskId = PlaceholderTask.class.getName().hashCode();

    protected PlaceholderTask() {
        super(null, null);
    }

}
