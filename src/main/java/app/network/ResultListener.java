package app.network;

/**
 * interface for result listener
 */
public interface ResultListener {

    /**
     * this will be called when we get a result
     */
    void onResult2(Result result);

    /**
     * The same callback under its other name, which many tasks call; it hands the result to
     * onResult2.
     */
    default void onResult(Result result) {
        onResult2(result);
    }

}
