/*
 * Defines ShowMessageData, a Request of type 4 carrying a MediaMessage plus language and country.
 * writeToBundle flattens the message's fields into the bundle alongside the base request fields,
 * readFromBundle reads them back, and checkArgs enforces the message's size limits and defers to
 * the media object's own check.
 */
package app.model;

import android.os.Bundle;

public final class ShowMessageRequest {
     public static final class ShowMessageData extends Request {
          public MediaMessage mediaMessage;
          public String country;
          public String lang;

          public ShowMessageData(Bundle bundle) {
               readFromBundle(bundle);
          }

          public ShowMessageData() {
          }

          @Override
          public final int getType() {
               return 4;
          }

          /**
           * Requires mediaMessage to be non-null, because its fields are read without a guard;
           * checkArgs returns false in that case.
           */
          @Override
          public final void writeToBundle(Bundle bundle) {
               MediaMessage message = mediaMessage;
               // Media fields and base request fields are gathered in a separate bundle, then
               // merged with putAll after lang and country are written, so on a key clash the
               // merged value wins.
               Bundle bundle2 = new Bundle();
               bundle2.putInt("_wxobject_sdkVer", message.sdkVer);
               bundle2.putString("_wxobject_title", message.title);
               bundle2.putString("_wxobject_description", message.description);
               bundle2.putByteArray("_wxobject_thumbdata", message.thumbData);
               // With no media object, no identifier key is written at all.
               if (message.mediaObject != null) {
                    // Store the media object's class under its old package name
                    String name = message.mediaObject.getClass().getName();
                    if (name != null && name.length() != 0) {
                         name = name.replace("com.tencent.mm.sdk.modelmsg", "com.tencent.mm.sdk.openapi");
                    } else {
                         WxLog.error("pathNewToOld fail, newPath is null");
                    }
                    bundle2.putString("_wxobject_identifier_", name);
               }
               bundle2.putString("_wxobject_mediatagname", message.mediaTagName);
               bundle2.putString("_wxobject_message_action", message.messageAction);
               bundle2.putString("_wxobject_message_ext", message.messageExt);
               super.writeToBundle(bundle2);
               bundle.putString("_wxapi_showmessage_req_lang", lang);
               bundle.putString("_wxapi_showmessage_req_country", country);
               bundle.putAll(bundle2);
          }

          /**
           * Reads base fields first, then lang and country; missing keys leave them null.
           */
          @Override
          public final void readFromBundle(Bundle bundle) {
               super.readFromBundle(bundle);
               lang = bundle.getString("_wxapi_showmessage_req_lang");
               country = bundle.getString("_wxapi_showmessage_req_country");
               // rebuild the media message from the bundle
               mediaMessage = ((MediaMessage.MediaObject) null).readFromBundle(bundle);
          }

          /**
           * Checks run in a fixed order, and the first failure logs and returns false; null
           * optional fields pass the length checks.
           */
          @Override
          public final boolean checkArgs() {
               if (mediaMessage == null) {
                    return false;
               }
               MediaMessage message = mediaMessage;
               // type 8 is an emoji, which needs thumbnail data
               if ((message.mediaObject == null ? 0 : message.mediaObject.getType()) == 8 && (message.thumbData == null || message.thumbData.length == 0)) {
                    WxLog.error("checkArgs fail, thumbData should not be null when send emoji");
               } else if (message.thumbData != null && message.thumbData.length > 32768) {
                    WxLog.error("checkArgs fail, thumbData is invalid");
               } else if (message.title != null && message.title.length() > 512) {
                    WxLog.error("checkArgs fail, title is invalid");
               } else if (message.description != null && message.description.length() > 1024) {
                    WxLog.error("checkArgs fail, description is invalid");
               } else if (message.mediaObject == null) {
                    WxLog.error("checkArgs fail, mediaObject is null");
               } else if (message.mediaTagName != null && message.mediaTagName.length() > 64) {
                    WxLog.error("checkArgs fail, mediaTagName is too long");
               } else if (message.messageAction != null && message.messageAction.length() > 2048) {
                    WxLog.error("checkArgs fail, messageAction is too long");
               } else if (message.messageExt != null && message.messageExt.length() > 2048) {
                    WxLog.error("checkArgs fail, messageExt is too long");
               } else {
                    // Once every field check passes, the media object's own checkArgs decides the
                    // result.
                    return message.mediaObject.checkArgs();
               }
               return false;
          }
     }
}
