/*
 * Callback passed to Api.handleIntent; onResponse receives a Response2.
 */
package app.model;

public interface ResponseHandler {
     void onResponse(Response2 response);
}
