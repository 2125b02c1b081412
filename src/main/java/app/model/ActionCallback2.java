package app.model;

/**
 * Callback notified when a queued action succeeds or fails.
 */
public interface ActionCallback2<T> {

    /**
     * Carries no result. The outcome is either success or an ErrorCode.
     */
    void onSuccess();

    void onError(ErrorCode error);
}
