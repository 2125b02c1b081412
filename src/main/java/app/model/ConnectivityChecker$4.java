package app.model;

import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * Reports each request outcome to errorSubject. The response or exception is always passed on
 * unchanged.
 */
public final class ConnectivityChecker$4
		implements RequestInterceptor {
  final ConnectivityChecker connectivityChecker;
  final Account2 account;

  public ConnectivityChecker$4(ConnectivityChecker connectivityChecker, Account2 account) {
	  this.connectivityChecker = connectivityChecker;
	  this.account = account;
  }
  @Override
  public final Response3 intercept(RequestInterceptor.Chain paramA)
		  throws IOException {
	  Request2 request = paramA.request();
	  Response3 response;
	  try {
		  response = paramA.proceed(request);
	  } catch (SocketTimeoutException localSocketTimeoutException) {
		  Logger.error("Time Out detected !");
		  // check whether the internet itself can be reached
		  PingSettings localSettings = new PingSettings();
		  InternetCheckStrategy localStrategy = new DefaultInternetCheckStrategy();
		  ArgumentChecks.requireNonNull(localStrategy, "strategy == null");
		  // The check runs on a worker scheduler and reports on the UI scheduler. The timeout is
		  // rethrown at once, without waiting for its result.
		  AsyncResult localObject = localStrategy.check("http://clients3.google.com/generate_204", localSettings);
		  TaskScheduler localScheduler = WorkerSchedulers.get();
		  ObjectChecks.requireNonNull(localScheduler, "scheduler is null");
		  localObject = AssemblyHooks.apply(new SubscribeOnResult(localObject, localScheduler));
		  localScheduler = UiSchedulers.get();
		  ObjectChecks.requireNonNull(localScheduler, "scheduler is null");
		  localObject = AssemblyHooks.apply(new ObserveOnResult(localObject, localScheduler));
		  ConnectivityChecker$2 localChecker1 = new ConnectivityChecker$2(connectivityChecker);
		  ConnectivityChecker$3 localChecker2 = new ConnectivityChecker$3(connectivityChecker);
		  ObjectChecks.requireNonNull(localChecker1, "onSuccess is null");
		  ObjectChecks.requireNonNull(localChecker2, "onError is null");
		  localObject.subscribe(new CallbackObserver<>(localChecker1, localChecker2));
		  throw localSocketTimeoutException;
	  } catch (IOException localIOException) {
		  // Other I/O errors report CODE_1003 directly, with no reachability check.
		  Logger.error("Unknown IOException ! -> %s", new Object[]{localIOException.getMessage()});
		  connectivityChecker.errorSubject.emit(ErrorCode.CODE_1003);
		  throw localIOException;
	  }
	  if (!response.isSuccessful()) {
		  Logger.error("Error code detected : %d, from : %s", new Object[]{Integer.valueOf(response.code), request.url.toUrl().getPath()});
		  // Only 401 is handled. Other error codes are just logged.
		  switch (response.code) {
			  case 401:
				  // A guest token is renewed by signing in as guest again. Other accounts emit
				  // CODE_1101, which AccountSetup$1 turns into an authentication error.
				  if (account.accountType == AccountManager.AccountType.GUEST.getValue()) {
					  Logger.debug("Guest Token no more valid. Reconnecting Guest Account...");
					  SdkCore.userManager.signInAsGuest(new EmptyCallback());
				  } else {
					  connectivityChecker.errorSubject.emit(ErrorCode.CODE_1101);
				  }
		  }
	  } else {
		  // Every successful response emits NO_ERROR.
		  connectivityChecker.errorSubject.emit(ErrorCode.NO_ERROR);
	  }
	  return response;
  }
}
