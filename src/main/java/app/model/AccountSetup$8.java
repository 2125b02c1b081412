/*
 * Callback for the vehicle models request, sent in parallel with the layers and options requests.
 * On success each model image is preloaded into Glide's cache before the step is counted. On
 * failure the step is counted and failed is set. Like the other step callbacks, it pushes progress
 * once started is true and acts on the fifth step.
 */
package app.model;

import com.bumptech.glide.Glide;

import java.util.Iterator;
import java.util.List;

final class AccountSetup$8 implements ResponseCallback {
	final AccountSetup accountSetup;

	AccountSetup$8(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void onSuccess(Object result) {
		// Preloads each model image. iconUrl takes the getDrawableFolder value for
		// "model.png" as its single argument. An empty list only counts the step.
		Iterator localIterator = ((List) result).iterator();
		while (localIterator.hasNext()) {
			VehicleModel3 model = (VehicleModel3) localIterator.next();
			// Each iteration formats a URL and starts a preload. Glide loads in the background, so
			// the step is counted as soon as all preloads are queued, not when the images arrive.
			String url = String.format(model.iconUrl, DensityFolder.getDrawableFolder(accountSetup.context, "model.png"));
			Glide.with(accountSetup.context).load(url).preload();
		}
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			accountSetup.updateProgress();
			// The order among the five steps does not matter; whichever callback counts the fifth
			// one starts phase two or calls finish.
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

	@Override
	public final void onFailure(ErrorCode errorCode) {
		accountSetup.stepCount += 1;
		if (accountSetup.started) {
			// After a failure here, the fifth-step check always goes to finish rather than phase
			// two.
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
