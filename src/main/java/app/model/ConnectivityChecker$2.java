/*
 * Handles the Boolean result of the internet check started after a request timeout. false emits
 * CODE_1002, while true, where the internet is reachable but the request still timed out, emits
 * CODE_1003.
 */
package app.model;

import io.reactivex.functions.Consumer;

final class ConnectivityChecker$2
		implements Consumer {
  final ConnectivityChecker connectivityChecker;

  ConnectivityChecker$2(ConnectivityChecker connectivityChecker) {
	  this.connectivityChecker = connectivityChecker;
  }
  @Override
  public final void accept(Object result)
		  throws Exception {
	  if (!((Boolean) result).booleanValue()) {
		  Logger.debug("No Internet detected...");
		  connectivityChecker.errorSubject.onNext(ErrorCode.CODE_1002);
	  } else {
		  Logger.debug("Internet detected, but not able to reach the Server...");
		  connectivityChecker.errorSubject.onNext(ErrorCode.CODE_1003);
	  }
  }
}
