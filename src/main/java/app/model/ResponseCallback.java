/*
 * Typed result callback: onSuccess receives the response, and onFailure receives an ErrorCode.
 */
package app.model;

public interface ResponseCallback<T> {

    void onSuccess(T response);

    void onFailure(ErrorCode error);
}
