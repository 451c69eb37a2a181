/*
 * Runs a network check through ConstraintController for WorkSpecs that require NOT_ROAMING. The
 * constructor takes the network state tracker from a new Trackers built on the context and
 * executor. matchesWorkSpec selects the WorkSpecs, and isConstraintMet maps each NetworkState to a
 * boolean whose rule changes at API 24.
 */
package work.constraint;

import androidx.work.Logger;

import android.content.Context;
import android.os.Build;

import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

/**
 * {@link ConstraintController} for
 * {@link androidx.work.NetworkType#NOT_ROAMING}.
 */

public class NetworkNotRoamingController extends ConstraintController<NetworkState> {

    private static final String TAG = Logger.tagWithPrefix("NetworkNotRoamingCtrlr");

    public NetworkNotRoamingController(Context context, TaskExecutor taskExecutor) {
        super(new Trackers(context, taskExecutor).getNetworkStateTracker());
    }

    @Override
    boolean matchesWorkSpec(WorkSpec workSpec) {
        // Any other required network type, including none, leaves the WorkSpec to other
        // controllers.
        return workSpec.constraints.getRequiredNetworkType() == androidx.work.NetworkType.NOT_ROAMING;
    }

    @Override
    boolean isConstraintMet(NetworkState networkState) {
        // Below API 24, the result is true exactly when the network is disconnected, and the debug
        // line is logged on every call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Logger.get().debug(TAG,
                    "Not-roaming network constraint is not supported before API 24, only checking for connected state.");
            return !networkState.isConnected();
        } else {
            // Only a connected, not-roaming network gives false. A connected roaming network gives
            // true, and so does any disconnected state.
            return !(networkState.isConnected() && networkState.isNotRoaming());
        }
    }
}
