/*
 * Wraps AuthResponseData, a Response2 that reads an auth token, state, url, language and country
 * from a Bundle on top of the base response fields.
 */
package app.model;

import android.os.Bundle;

public final class AuthResponse {
     public static final class AuthResponseData extends Response2 {
          public String country;
          public String lang;
          public String state;
          public String token;
          public String url;

          public AuthResponseData(Bundle bundle) {
               readFromBundle(bundle);
          }

          public AuthResponseData() {
          }

          /**
           * Base fields are read first; any key absent from the bundle leaves its field null,
           * since Bundle.getString returns null for missing keys.
           */
          @Override
          public final void readFromBundle(Bundle bundle) {
               super.readFromBundle(bundle);
               token = bundle.getString("_wxapi_sendauth_resp_token");
               state = bundle.getString("_wxapi_sendauth_resp_state");
               url = bundle.getString("_wxapi_sendauth_resp_url");
               lang = bundle.getString("_wxapi_sendauth_resp_lang");
               country = bundle.getString("_wxapi_sendauth_resp_country");
          }
     }
}
