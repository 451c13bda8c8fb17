/*
 * Two-method listener reporting whether an operation completed or was cancelled.
 */
package app.callbacks;

public interface Callback {
    public void onComplete();
    public void onCancel();
}
