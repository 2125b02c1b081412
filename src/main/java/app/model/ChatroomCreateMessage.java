/*
 * Wraps ChatroomCreateData, a Response2 carrying one extra message string read from a Bundle after
 * the base fields.
 */
package app.model;

import android.os.Bundle;

public final class ChatroomCreateMessage {
     public static final class ChatroomCreateData extends Response2 {
          public String extMsg;

          /**
           * Fills the fields at construction; the no-argument form leaves extMsg null.
           */
          public ChatroomCreateData(Bundle bundle) {
               readFromBundle(bundle);
          }

          public ChatroomCreateData() {
          }

          @Override
          public final void readFromBundle(Bundle bundle) {
               super.readFromBundle(bundle);
               extMsg = bundle.getString("_wxapi_create_chatroom_ext_msg");
          }
     }
}
