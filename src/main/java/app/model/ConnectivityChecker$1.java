/*
 * Watches connectivity states. For any state other than CONNECTED, it logs and emits CODE_1001 on
 * the checker's errorSubject; a connected state emits nothing.
 */
package app.model;

import android.net.NetworkInfo;

import io.reactivex.functions.Consumer;

public final class ConnectivityChecker$1
		implements Consumer {
  final ConnectivityChecker connectivityChecker;

  public ConnectivityChecker$1(ConnectivityChecker connectivityChecker) {
	  this.connectivityChecker = connectivityChecker;
  }

  @Override
  public final void accept(Object result)
		  throws Exception {
	  if (!((ConnectivityState) result).state.equals(NetworkInfo.State.CONNECTED)) {
		  Logger.debug("No Internet connection...");
		  connectivityChecker.errorSubject.onNext(ErrorCode.CODE_1001);
	  }
  }
}
