/*
 * Starts Kotlin coroutines from Java so that a failure while starting is routed to the completion
 * continuation instead of being thrown to the caller. Each method takes or builds a continuation,
 * intercepts it so it resumes through its dispatcher, and resumes it with Unit in cancellable
 * mode; anything thrown along the way is wrapped by ResultKt.createFailure and passed to
 * completion.resumeWith. The variants differ in how the continuation is obtained: given directly,
 * created from a suspend block, or created from a block with a receiver and an optional
 * cancellation handler.
 */
package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.Result;
import kotlin.Unit;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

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
        try {
            // Resuming the intercepted continuation hands it to its dispatcher, so the block may
            // run later and on another thread.
            Continuation continuation = IntrinsicsKt.intercepted(block);
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, null);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(e));
        }
    }

    public static <T> void startBlockSafely(Function1<? super Continuation<? super T>, ?> block,
                                            Continuation<? super T> completion) {
        try {
            // createCoroutineUnintercepted wraps the block so that it resumes completion with its
            // own result; the wrapper stays suspended until the resume below starts it.
            Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, completion));
            Result.Companion companion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, null);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(e));
        }
    }

    public static <R, T> void startReceiverSafely(Function2<? super R, ? super Continuation<? super T>, ?> block,
                                                  R receiver,
                                                  Continuation<? super T> completion,
                                                  Function1<? super Throwable, Unit> onCancellation) {
        try {
            Continuation continuation = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion companion = Result.Companion;
            // onCancellation is passed through to be invoked if the coroutine is cancelled while
            // this resume is being dispatched.
            DispatchedContinuationKt.resumeCancellableWith(continuation, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(e));
        }
    }

    /**
     * Starts like {@link #startReceiverSafely}, using no cancellation handler
     * when the 4 bit of the mask is set.
     */
    public static void startReceiverSafelyWithDefaults(Function2 block, Object receiver, Continuation completion,
                                                       Function1 onCancellation, int mask, Object unused) {
        // Bit value 4 marks onCancellation as not supplied, so null goes in its place: mask 5
        // drops the handler, mask 3 keeps it. The final argument is not read.
        startReceiverSafely(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
    }
}
