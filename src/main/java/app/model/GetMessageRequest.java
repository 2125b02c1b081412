/*
 * Defines GetMessageData, a Request of type 3 that adds language and country strings to the base
 * request's bundle form.
 */
package app.model;

import android.os.Bundle;

public final class GetMessageRequest {
     public static final class GetMessageData extends Request {
          public String country;
          public String lang;

          public GetMessageData(Bundle bundle) {
               readFromBundle(bundle);
          }

          public GetMessageData() {
          }

          @Override
          public final int getType() {
               return 3;
          }

          /**
           * Base fields go first, then lang and country; readFromBundle reads the same keys, so a
           * write followed by a read restores both strings, with null staying null.
           */
          @Override
          public final void writeToBundle(Bundle bundle) {
               super.writeToBundle(bundle);
               bundle.putString("_wxapi_getmessage_req_lang", lang);
               bundle.putString("_wxapi_getmessage_req_country", country);
          }

          @Override
          public final void readFromBundle(Bundle bundle) {
               super.readFromBundle(bundle);
               lang = bundle.getString("_wxapi_getmessage_req_lang");
               country = bundle.getString("_wxapi_getmessage_req_country");
          }

          /**
           * Imposes no constraints, so any instance passes, even one with null lang and country.
           */
          @Override
          public final boolean checkArgs() {
               return true;
          }
     }
}
