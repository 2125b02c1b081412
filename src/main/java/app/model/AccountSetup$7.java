/*
 * Callback for the cities request, the last link after layers and homezones. Success preloads the
 * city icons into Glide's cache using the shared context, then counts one step. Failure counts the
 * step and marks the setup failed. At the fifth counted step the setup either moves on to the user
 * and profile fetches or finishes.
 */
package app.model;

import com.bumptech.glide.Glide;

import java.util.Iterator;
import java.util.List;

final class AccountSetup$7 implements ResponseCallback {
	final AccountSetup accountSetup;

	AccountSetup$7(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void onSuccess(Object result) {
		// Preloads each city icon. iconUrl takes the value from getDrawableFolder for
		// "icon.png" as its single argument. An empty list preloads nothing but still counts the
		// step.
		Iterator localIterator = ((List) result).iterator();
		while (localIterator.hasNext()) {
			City2 city = (City2) localIterator.next();
			// String.format fills the format specifier in iconUrl with the folder value; a URL
			// without a specifier is used unchanged, since the extra argument is ignored.
			String url = String.format(city.iconUrl, DensityFolder.getDrawableFolder(accountSetup.context, "icon.png"));
			Glide.with(accountSetup.context).load(url).preload();
		}
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			accountSetup.updateProgress();
			if (accountSetup.stepCount == 5) {
				// Without twoPhase, or after any failure, the fifth step goes straight to finish,
				// which reports an error or completion according to failed.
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
	}

	@Override
	public final void onFailure(ErrorCode errorCode) {
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			// failed is set before the progress update, so finish at the fifth step reports an
			// error.
			accountSetup.failed = true;
			accountSetup.updateProgress();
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
	}
}
