package app.model;

import android.content.Context;

/**
 * Shared holder of the error stream that the network callbacks report into.
 */
public final class ConnectivityChecker {
	private static final ConnectivityChecker INSTANCE = new ConnectivityChecker();
	public final EventSubject<ErrorCode> errorSubject = EventSubject.create();
	public Context context;
	public Disposable checkSubscription = null;

	private ConnectivityChecker() {
	}

	public static ConnectivityChecker getInstance() {
		return INSTANCE;
	}
}
