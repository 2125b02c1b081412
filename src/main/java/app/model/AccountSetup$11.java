/*
 * Second-phase callback for the user profile fetch. On success it copies status, balance and
 * currency into the active account's clientType and payment fields, persists the account and sets
 * it active again. Either outcome adds one to phaseTwoCount. Once finished is set, the second
 * report calls finish.
 */
package app.model;

final class AccountSetup$11 implements ResponseCallback {
	final AccountSetup accountSetup;

	AccountSetup$11(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void onSuccess(Object result) {
		UserProfile2 userProfile = (UserProfile2) result;
		AccountManager accountManager = SdkCore.userManager;
		Account2 localAccount = AccountManager.getActiveAccount();
		localAccount.clientType = userProfile.status;
		float f = userProfile.balance;
		boolean bool = true;
		// paymentNeeded is true only for a positive balance: 12.5 gives true, while 0.0 or -3.0
		// gives false.
		if (f <= 0.0F) {
			bool = false;
		}
		localAccount.paymentNeeded = bool;
		localAccount.paymentBalance = userProfile.balance;
		localAccount.paymentCurrency = userProfile.currency;
		AccountManager.persistAccount(localAccount);
		accountManager = SdkCore.userManager;
		accountManager.setActiveAccount(localAccount);
		accountSetup.phaseTwoCount += 1;
		if (accountSetup.finished) {
			accountSetup.updateProgress();
			if (accountSetup.phaseTwoCount == 2) {
				accountSetup.finish();
			}
		}
	}

	@Override
	public final void onFailure(ErrorCode errorCode) {
		accountSetup.phaseTwoCount += 1;
		if (accountSetup.finished) {
			accountSetup.failed = true;
			accountSetup.updateProgress();
			if (accountSetup.phaseTwoCount == 2) {
				accountSetup.finish();
			}
		}
	}
}
