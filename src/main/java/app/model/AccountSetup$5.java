/*
 * Callback for the layers request, the first link of a chain in which layers lead to homezones and
 * homezones lead to cities, while models and options run on their own. Each reported step raises
 * the shared stepCount. Once started is set, it also pushes progress and, at the fifth step,
 * either starts the user and profile fetches or calls finish. On success the homezones fetch is
 * started afterwards in every case, even when the step count has already reached five.
 */
package app.model;

final class AccountSetup$5 implements ResponseCallback {
	final AccountSetup accountSetup;

	AccountSetup$5(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void onSuccess(Object result) {
		accountSetup.stepCount += 1;
		// Counts made before started is true are kept but trigger neither a progress update nor
		// finish.
		if (accountSetup.started) {
			accountSetup.updateProgress();
			// Five steps make up the first phase: layers, homezones, cities, models and options,
			// each counted once.
			if (accountSetup.stepCount == 5) {
				// Phase two runs only for a two-phase setup with no failure so far. The pending
				// account becomes active and is cleared so finish does not set it again, and
				// finished lets the phase-two callbacks act.
				if ((!accountSetup.failed) && (accountSetup.twoPhase)) {
					AccountManager accountManager1 = SdkCore.userManager;
					accountManager1.setActiveAccount(accountSetup.pendingRequest);
					accountSetup.pendingRequest = null;
					accountSetup.finished = true;
					RemoteApi remoteApi1 = SdkCore.transferManager;
					AccountSetup$10 userCallback = new AccountSetup$10(accountSetup);
					remoteApi1.fetchUserAsync(userCallback);
					RemoteApi remoteApi2 = SdkCore.transferManager;
					AccountSetup$11 userProfileCallback = new AccountSetup$11(accountSetup);
					remoteApi2.fetchUserProfileAsync(userProfileCallback);
				} else {
					accountSetup.finish();
				}
			}
		}
		RemoteApi remoteApi3 = SdkCore.transferManager;
		AccountSetup$6 homezonesCallback = new AccountSetup$6(accountSetup);
		remoteApi3.fetchHomezones(homezonesCallback);
	}

	// the following homezones and cities steps are not run, so they count as failed too
	@Override
	public final void onFailure(ErrorCode errorCode) {
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			accountSetup.failed = true;
			accountSetup.updateProgress();
			// Checking after every single increment means the fifth step is still caught when one
			// failure counts three steps.
			if (accountSetup.stepCount == 5) {
				if ((!accountSetup.failed) && (accountSetup.twoPhase)) {
					AccountManager accountManager1 = SdkCore.userManager;
					accountManager1.setActiveAccount(accountSetup.pendingRequest);
					accountSetup.pendingRequest = null;
					accountSetup.finished = true;
					RemoteApi remoteApi1 = SdkCore.transferManager;
					AccountSetup$10 userCallback = new AccountSetup$10(accountSetup);
					remoteApi1.fetchUserAsync(userCallback);
					RemoteApi remoteApi2 = SdkCore.transferManager;
					AccountSetup$11 userProfileCallback = new AccountSetup$11(accountSetup);
					remoteApi2.fetchUserProfileAsync(userProfileCallback);
				} else {
					accountSetup.finish();
				}
			}
		}
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			accountSetup.failed = true;
			accountSetup.updateProgress();
			if (accountSetup.stepCount == 5) {
				if ((!accountSetup.failed) && (accountSetup.twoPhase)) {
					AccountManager accountManager2 = SdkCore.userManager;
					accountManager2.setActiveAccount(accountSetup.pendingRequest);
					accountSetup.pendingRequest = null;
					accountSetup.finished = true;
					RemoteApi remoteApi3 = SdkCore.transferManager;
					AccountSetup$10 userCallback = new AccountSetup$10(accountSetup);
					remoteApi3.fetchUserAsync(userCallback);
					RemoteApi remoteApi4 = SdkCore.transferManager;
					AccountSetup$11 userProfileCallback = new AccountSetup$11(accountSetup);
					remoteApi4.fetchUserProfileAsync(userProfileCallback);
				} else {
					accountSetup.finish();
				}
			}
		}
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			accountSetup.failed = true;
			accountSetup.updateProgress();
			if (accountSetup.stepCount == 5) {
				if ((!accountSetup.failed) && (accountSetup.twoPhase)) {
					AccountManager accountManager3 = SdkCore.userManager;
					accountManager3.setActiveAccount(accountSetup.pendingRequest);
					accountSetup.pendingRequest = null;
					accountSetup.finished = true;
					RemoteApi remoteApi5 = SdkCore.transferManager;
					AccountSetup$10 userCallback = new AccountSetup$10(accountSetup);
					remoteApi5.fetchUserAsync(userCallback);
					RemoteApi remoteApi6 = SdkCore.transferManager;
					AccountSetup$11 userProfileCallback = new AccountSetup$11(accountSetup);
					remoteApi6.fetchUserProfileAsync(userProfileCallback);
				} else {
					accountSetup.finish();
				}
			}
		}
	}
}
