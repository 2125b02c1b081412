package app.model;

import android.support.annotation.NonNull;

/**
 * Callback specialization to implement when no interaction is expected.
 */
public final class EmptyCallback implements ResponseCallback {

    /**
     * Does nothing.
     */
    @Override
    public void onSuccess(Object result) {
    }

    /**
     * Does nothing.
     */
    @Override
    public void onFailure(@NonNull ErrorCode errCode) {
    }

}
