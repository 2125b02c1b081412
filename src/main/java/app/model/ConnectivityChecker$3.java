/*
 * Error handler for the internet check started after a timeout: a failed check is logged and
 * reported as CODE_1002, the same code as no internet.
 */
package app.model;

import io.reactivex.functions.Consumer;

final class ConnectivityChecker$3
		implements Consumer {
  final ConnectivityChecker connectivityChecker;

  ConnectivityChecker$3(ConnectivityChecker connectivityChecker) {
	  this.connectivityChecker = connectivityChecker;
  }
  @Override
  public final void accept(Object result)
		  throws Exception {
	  Logger.debug("Internet checking error...");
	  connectivityChecker.errorSubject.onNext(ErrorCode.CODE_1002);
  }
}
