/*
 * OkHttp interceptor that turns each response or network failure for the given account into an
 * ErrorCode on the checker's errorSubject. A timeout starts an asynchronous internet check whose
 * handlers emit the code. Other I/O failures emit CODE_1003, a 401 either signs the guest in again
 * or emits CODE_1101, and a successful response emits NO_ERROR. Exceptions are rethrown and
 * responses returned unchanged, so callers see the normal OkHttp outcome.
 */
package app.model;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ConnectivityChecker$4
		implements Interceptor {
  final ConnectivityChecker connectivityChecker;
  final Account2 account;

  public ConnectivityChecker$4(ConnectivityChecker connectivityChecker, Account2 account) {
	  this.connectivityChecker = connectivityChecker;
	  this.account = account;
  }
  @Override
  public final Response intercept(Interceptor.Chain paramA)
		  throws IOException {
	  Request request = paramA.request();
	  Response response;
	  try {
		  response = paramA.proceed(request);
	  } catch (SocketTimeoutException timeoutException) {
		  Logger.error("Time Out detected !");
		  // check whether the internet itself can be reached
		  PingSettings settings = new PingSettings();
		  InternetCheckStrategy localStrategy = new DefaultInternetCheckStrategy();
		  ObjectHelper.requireNonNull(localStrategy, "strategy == null");
		  Single<Boolean> localObject = localStrategy.check(ConnectivityChecker.pingUrl, settings);
		  Scheduler localScheduler = Schedulers.io();
		  ObjectHelper.requireNonNull(localScheduler, "scheduler is null");
		  // The check subscribes on the io scheduler and delivers on the main thread, so its
		  // handlers run off this interceptor's thread.
		  localObject = RxJavaPlugins.onAssembly(new SingleSubscribeOn<>(localObject, localScheduler));
		  localScheduler = AndroidSchedulers.mainThread();
		  ObjectHelper.requireNonNull(localScheduler, "scheduler is null");
		  localObject = RxJavaPlugins.onAssembly(new SingleObserveOn<>(localObject, localScheduler));
		  ConnectivityChecker$2 localChecker1 = new ConnectivityChecker$2(connectivityChecker);
		  ConnectivityChecker$3 localChecker2 = new ConnectivityChecker$3(connectivityChecker);
		  ObjectHelper.requireNonNull(localChecker1, "onSuccess is null");
		  ObjectHelper.requireNonNull(localChecker2, "onError is null");
		  localObject.subscribe(new ConsumerSingleObserver<Boolean>(localChecker1, localChecker2));
		  // The timeout is rethrown at once; the check's result and its error code arrive later.
		  throw timeoutException;
	  } catch (IOException ioException) {
		  Logger.error("Unknown IOException ! -> %s", ioException.getMessage());
		  connectivityChecker.errorSubject.onNext(ErrorCode.CODE_1003);
		  throw ioException;
	  }
	  if (!response.isSuccessful()) {
		  Logger.error("Error code detected : %d, from : %s", response.code(), request.url().url().getPath());
		  // Only 401 is handled; any other failing status is just logged, and the response is
		  // still returned.
		  switch (response.code()) {
			  case 401:
				  // A guest token is renewed by signing in again with an empty callback, and no
				  // error code is emitted for it.
				  if (account.type == AccountManager.AccountType.GUEST.getValue()) {
					  Logger.debug("Guest Token no more valid. Reconnecting Guest Account...");
					  SdkCore.userManager.signInGuest(new EmptyCallback());
				  } else {
					  connectivityChecker.errorSubject.onNext(ErrorCode.CODE_1101);
				  }
		  }
	  } else {
		  connectivityChecker.errorSubject.onNext(ErrorCode.NO_ERROR);
	  }
	  return response;
  }
}
