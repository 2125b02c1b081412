/*
 * Holds the shared state of an account setup run as a single instance, which the step and
 * phase-two callbacks read and change directly. stepCount and phaseTwoCount drive the progress
 * sent through progressCallback. finish turns failed and authError into the run's terminal event.
 */
package app.model;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import android.content.Context;

public final class AccountSetup {
	private static final AccountSetup INSTANCE = new AccountSetup();
	public Context context = null;
	public boolean started = false;
	public int stepCount = 0;
	public boolean finished = false;
	public int phaseTwoCount = 0;
	public int progressPercent = 0;
	public boolean twoPhase = false;
	public boolean failed = false;
	public boolean authError = false;

	public BehaviorSubject<Integer> progressCallback = null;
	public Account2 pendingRequest = null;
	public Disposable subscription = null;

	private AccountSetup() {
	}

	public static AccountSetup getInstance() {
		return INSTANCE;
	}

	// 5 steps in the first phase, 7 when the user data is fetched as well
	final void updateProgress() {
		if (twoPhase) {
			// Integer division truncates: with twoPhase, 5 steps plus 1 phase-two call give 600 /
			// 7 = 85; without it, 3 steps give 60.
			progressPercent = (stepCount + phaseTwoCount) * 100 / 7;
		} else {
			progressPercent = stepCount * 100 / 5;
		}
		progressCallback.onNext(progressPercent);
	}

	final void finish() {
		// A subject that has already completed or errored is left alone, so repeated finish calls
		// emit at most one terminal event.
		if (progressCallback != null)
			if (!progressCallback.hasComplete() && !progressCallback.hasThrowable()) {
				if (pendingRequest != null) {
					AccountManager accountManager = SdkCore.userManager;
					accountManager.setActiveAccount(pendingRequest);
				}
				if (failed)
					if (authError)
						progressCallback.onError(new Throwable("Authentication Error"));
					else
						progressCallback.onError(new Throwable("Connectivity Error"));
				else
					progressCallback.onComplete();
			}
	}
}
