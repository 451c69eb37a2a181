package app.network;

/**
 * interface for result listener
 */
public interface ResultListener {

    /**
     * this will be called when we get a result
     */
    void onResult(Result result);

}
