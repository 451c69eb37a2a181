/*
 * Adapts WorkManager's constraint controller so that subclasses in this package supply two
 * package-private checks. The public hasConstraint and isConstrained are final and only forward to
 * those checks, so WorkManager's tracker callbacks always reach the subclass logic.
 */
package work.constraint;

import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.model.WorkSpec;

/**
 * Base of this package's constraint controllers. It is WorkManager's own ConstraintController
 * with the two checks the subclasses implement: which work specs the controller applies to, and
 * whether a tracked state holds that work back.
 *
 * @param <T> the type of state the tracker reports
 */
public abstract class ConstraintController<T>
        extends androidx.work.impl.constraints.controllers.ConstraintController<T> {

    ConstraintController(ConstraintTracker<T> tracker) {
        super(tracker);
    }

    /**
     * True when the work spec has the constraint this controller checks.
     */
    abstract boolean matchesWorkSpec(WorkSpec workSpec);

    /**
     * True when the state keeps the matching work from running.
     */
    abstract boolean isConstraintMet(T state);

    /**
     * Final, so the answer always comes from matchesWorkSpec: a subclass cannot override this
     * public entry point and skip the package's check.
     */
    @Override
    public final boolean hasConstraint(WorkSpec workSpec) {
        return matchesWorkSpec(workSpec);
    }

    @Override
    public final boolean isConstrained(T state) {
        return isConstraintMet(state);
    }
}
