/*
 * Log listener whose start and stop callbacks only read WxLog.level into a discarded local;
 * getLevel reports that shared static value.
 */
package app.model;

import android.os.Handler;
import android.os.Looper;

final class HandlerCallbacks implements WxLog.LogListener {
     private Handler handler = new Handler(Looper.getMainLooper());

     @Override
     public final void onFrontendStart() {
          int level = WxLog.level;
     }

     @Override
     public final void onFrontendStop() {
          int level = WxLog.level;
     }

     @Override
     public final void onBackgroundStart() {
          int level = WxLog.level;
     }

     @Override
     public final void onBackgroundStop() {
          int level = WxLog.level;
     }

     /**
      * Reads the static on every call, so a change to WxLog.level shows up on the next call.
      */
     @Override
     public final int getLevel() {
          return WxLog.level;
     }
}
