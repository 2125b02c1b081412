package app.model;

import android.content.Context;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

/**
 * Shared holder of the error stream that the network callbacks report into.
 */
public final class ConnectivityChecker {
	private static final ConnectivityChecker INSTANCE = new ConnectivityChecker();
	/** The connectivity probe: a URL that answers HTTP 204 when the internet is reachable. */
	public static String pingUrl = "http://clients3.google.com/generate_204";
	public final PublishSubject<ErrorCode> errorSubject = PublishSubject.create();
	public Context context;
	public Disposable checkSubscription = null;

	private ConnectivityChecker() {
	}

	public static ConnectivityChecker getInstance() {
		return INSTANCE;
	}
}
