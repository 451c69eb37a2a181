/*
 * A callback that reports only whether an operation succeeded, with no result data.
 */
package app.core;

public interface ResultListener {
	
	public void onResult(boolean isSuccessful);
	
}
