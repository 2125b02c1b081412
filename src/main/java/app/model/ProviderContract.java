/*
 * Holds provider helpers: ValueParser turns a string into a typed value chosen by a numeric code,
 * and SharedPrefColumns holds the content URI for a shared-preferences table.
 */
package app.model;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ProviderContract {
     public static final class ValueParser {
          // Values that cannot be parsed as the requested type yield null
          public static Object parseValue(int type, String value) {
               // Codes 1 to 6 give Integer, Long, String, Boolean, Float and Double; for example
               // (1, "42") gives 42 and (1, "4.2") gives null.
               Object result = value;
               try {
                    switch (type) {
                         case 1:
                              result = Integer.valueOf(value);
                              break;
                         case 2:
                              result = Long.valueOf(value);
                              break;
                         case 3:
                              result = value;
                              break;
                         case 4:
                              // Boolean.valueOf never throws, so "yes" or a null value becomes
                              // false rather than null.
                              result = Boolean.valueOf(value);
                              break;
                         case 5:
                              result = Float.valueOf(value);
                              break;
                         case 6:
                              result = Double.valueOf(value);
                              break;
                         default:
                              WxLog.error("unknown type");
                              result = null;
                    }
               } catch (Exception e) {
                    // Catching Exception also covers a null value for the numeric codes, so those
                    // return null.
                    result = null;
               }
               return result;
          }
     }

     /**
      * BaseColumns adds the standard _ID and _COUNT column names alongside this URI.
      */
     public static final class SharedPrefColumns implements BaseColumns {
          public static final Uri uri = Uri.parse("content://com.tencent.mm.sdk.plugin.provider/sharedpref");
     }
}
