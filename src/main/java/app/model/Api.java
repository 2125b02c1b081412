/*
 * Client contract: registers an app id, sends requests, and routes incoming intents to a
 * ResponseHandler.
 */
package app.model;

import android.content.Intent;

public interface Api {
     void release();

     boolean handleIntent(Intent intent, ResponseHandler responseHandler);

     boolean registerApp(String appId);

     boolean sendRequest(Request request);
}
