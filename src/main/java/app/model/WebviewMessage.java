/*
 * Wraps WebviewData, a Response2 that adds a single result string, read from its bundle key after
 * the base fields.
 */
package app.model;

import android.os.Bundle;

public final class WebviewMessage {
     public static final class WebviewData extends Response2 {
          public String result;

          /**
           * The no-argument form leaves result null.
           */
          public WebviewData(Bundle bundle) {
               readFromBundle(bundle);
          }

          public WebviewData() {
          }

          @Override
          public final void readFromBundle(Bundle bundle) {
               super.readFromBundle(bundle);
               result = bundle.getString("_wxapi_open_webview_result");
          }
     }
}
