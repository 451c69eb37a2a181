/*
 * Plugs a check on the shared network state into ConstraintController for work whose required
 * network type is METERED. The constructor builds a Trackers from the context and task executor
 * and passes its network state tracker to the base class. matchesWorkSpec picks which WorkSpecs
 * this controller covers, and isConstraintMet turns each NetworkState into a boolean that depends
 * on the API level.
 */
package work.constraint;

import androidx.work.Logger;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class NetworkMeteredController extends ConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkMeteredCtrlr");

    public NetworkMeteredController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(WorkSpec workSpec) {
        return workSpec.constraints.getRequiredNetworkType() == androidx.work.NetworkType.METERED;
    }

    @Override
    boolean isConstraintMet(NetworkState networkState) {
        // Below API 26, the result is true exactly when the network is disconnected, and the debug
        // line is logged on every call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Logger.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            return !networkState.isConnected();
        } else {
            // From API 26, only a network that is both connected and metered gives false. A
            // connected unmetered network gives true, and so does a disconnected one.
            return !(networkState.isConnected() && networkState.isMetered());
        }
    }
}
