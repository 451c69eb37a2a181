package app.coroutine;

import app.coroutines.Continuation;
import app.functions.Function1;
import app.functions.Function2;
import app.intrinsics.CoroutineIntrinsics;
import app.runtime.ResumeFailure;
import app.runtime.ResumeResult;
import app.runtime.Unit;

import kotlinx.coroutines.internal.f_2;

/**
 * A helper class for starting Coroutines. An exception thrown while starting
 * is passed to the completion.
 */
public final class CoroutineStarter {
    /**
     * Safely starts the given {@link Continuation}
     *
     * @param block Coroutine block to be started
     * @param completion continuation resumed with the exception when starting
     *                   throws
     */
    public static void startSafely(Continuation<? super Unit> block,
                                   Continuation<?> completion) {
        // Interception and the first resume are both inside the try, so a throw from either one
        // never reaches the caller. It fails the completion instead.
        try {
            Continuation continuation = CoroutineIntrinsics.intercepted(block);
            ResumeResult.Companion companion = ResumeResult.COMPANION;
            f_2.c(continuation, ResumeResult.of(Unit.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            ResumeResult.Companion companion = ResumeResult.COMPANION;
            // The throwable is wrapped as a failure result, and the completion receives it as the
            // coroutine's outcome.
            completion.resumeWith(ResumeResult.of(ResumeFailure.create(e)));
        }
    }

    /**
     * Builds the coroutine from the block with completion as its final continuation, then starts
     * it the same way as startSafely.
     */
    public static <T> void startBlockSafely(Function1<? super Continuation<? super T>, ?> block,
                                            Continuation<? super T> completion) {
        try {
            Continuation continuation = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createFromBlock(block, completion));
            ResumeResult.Companion companion = ResumeResult.COMPANION;
            f_2.c(continuation, ResumeResult.of(Unit.INSTANCE), null, 2, null);
        } catch (Throwable e) {
            ResumeResult.Companion companion = ResumeResult.COMPANION;
            completion.resumeWith(ResumeResult.of(ResumeFailure.create(e)));
        }
    }

    /**
     * Same as startBlockSafely, with receiver bound as the block's first argument. onCancellation
     * is passed along with the start and may be null.
     */
    public static <R, T> void startReceiverSafely(Function2<? super R, ? super Continuation<? super T>, ?> block,
                                                  R receiver,
                                                  Continuation<? super T> completion,
                                                  Function1<? super Throwable, Unit> onCancellation) {
        try {
            Continuation continuation = CoroutineIntrinsics.intercepted(CoroutineIntrinsics.createFromReceiverBlock(block, receiver, completion));
            ResumeResult.Companion companion = ResumeResult.COMPANION;
            f_2.b(continuation, ResumeResult.of(Unit.INSTANCE), onCancellation);
        } catch (Throwable e) {
            ResumeResult.Companion companion = ResumeResult.COMPANION;
            completion.resumeWith(ResumeResult.of(ResumeFailure.create(e)));
        }
    }

    /**
     * Starts like {@link #startReceiverSafely}, using no cancellation handler
     * when the 4 bit of the mask is set.
     */
    public static void startReceiverSafelyWithDefaults(Function2 block, Object receiver, Continuation completion,
                                                       Function1 onCancellation, int mask, Object unused) {
        // Only bit 4 counts here. A mask of 4 or 5 drops the handler, and a mask of 0 or 3 keeps
        // it. The last parameter is ignored.
        startReceiverSafely(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }
}
