/*
 * A Response2 that reads a prepay id, a return key and extra data from a Bundle after the base
 * response fields.
 */
package app.model;

import android.os.Bundle;

public final class PayResponse extends Response2 {
     public String extData;
     public String prepayId;
     public String returnKey;

     /**
      * Fills the fields at once; the no-argument constructor leaves all three null.
      */
     public PayResponse(Bundle bundle) {
          readFromBundle(bundle);
     }

     public PayResponse() {
     }

     @Override
     public final void readFromBundle(Bundle bundle) {
          super.readFromBundle(bundle);
          prepayId = bundle.getString("_wxapi_payresp_prepayid");
          returnKey = bundle.getString("_wxapi_payresp_returnkey");
          extData = bundle.getString("_wxapi_payresp_extdata");
     }
}
