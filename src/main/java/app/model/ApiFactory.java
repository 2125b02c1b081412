/*
 * Creates Api instances; each call returns a new ApiImpl bound to the given context and app id.
 */
package app.model;

import android.content.Context;

public final class ApiFactory {
     public static Api createApi(Context context, String appId) {
          new StringBuilder("createWXAPI, appId = ").append(appId).append(", checkSignature = false");
          WxLog.debug();
          return new ApiImpl(context, appId);
     }
}
