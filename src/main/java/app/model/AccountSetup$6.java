/*
 * Callback for the homezones request, which the layers callback starts after it succeeds. Both
 * outcomes add to the shared stepCount. Once started is set, they also update progress and, at the
 * fifth step, either open the user and profile phase or call finish. Success then requests cities,
 * whose callback adds the next step. Failure counts the cities step as well, because that request
 * is never made.
 */
package app.model;

final class AccountSetup$6 implements ResponseCallback {
	final AccountSetup accountSetup;

	AccountSetup$6(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void onSuccess(Object result) {
		accountSetup.stepCount += 1;
		// started is set by the guest sign-in callback before any step request goes out.
		if (accountSetup.started) {
			accountSetup.updateProgress();
			if (accountSetup.stepCount == 5) {
				if ((!accountSetup.failed) && (accountSetup.twoPhase)) {
					AccountManager accountManager1 = SdkCore.userManager;
					// The pending account is activated and set to null before the phase-two
					// fetches, so a later finish does not activate it a second time.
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
		AccountSetup$7 citiesCallback = new AccountSetup$7(accountSetup);
		// If the API is not ready, the cities request is skipped and its step is never counted.
		if (remoteApi3.isApiReady()) {
			remoteApi3.apiClient.cityApi.vversionCitiesGet().enqueue(new RemoteApi$18(remoteApi3, citiesCallback));
		}
	}

	// the following cities step is not run, so it counts as failed too
	@Override
	public final void onFailure(ErrorCode errorCode) {
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			accountSetup.failed = true;
			accountSetup.updateProgress();
			// The first increment counts homezones and the second counts cities; each one is
			// checked against five separately.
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
	}
}
