/*
 * Wraps EmptyMessageData, a Response2 with no fields of its own; reading a Bundle fills only the
 * base response fields.
 */
package app.model;

import android.os.Bundle;

public final class EmptyMessage {
     public static final class EmptyMessageData extends Response2 {
          public EmptyMessageData(Bundle bundle) {
               super.readFromBundle(bundle);
          }

          public EmptyMessageData() {
          }

          @Override
          public final void readFromBundle(Bundle bundle) {
               super.readFromBundle(bundle);
          }
     }
}
