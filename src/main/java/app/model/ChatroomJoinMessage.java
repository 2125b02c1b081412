/*
 * Wraps ChatroomJoinData, a Response2 that adds one extMsg string, read from its own bundle key
 * after the base fields.
 */
package app.model;

import android.os.Bundle;

public final class ChatroomJoinMessage {
     public static final class ChatroomJoinData extends Response2 {
          public String extMsg;

          public ChatroomJoinData(Bundle bundle) {
               readFromBundle(bundle);
          }

          public ChatroomJoinData() {
          }

          /**
           * A bundle lacking that key sets extMsg to null.
           */
          @Override
          public final void readFromBundle(Bundle bundle) {
               super.readFromBundle(bundle);
               extMsg = bundle.getString("_wxapi_join_chatroom_ext_msg");
          }
     }
}
