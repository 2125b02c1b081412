/*
 * Second-phase callback for the user fetch. On success it copies the user's locale into the active
 * account's lang, persists the account and sets it active again. Both outcomes add one to
 * phaseTwoCount, but progress, the failed flag and finish act only once finished is set. finish
 * runs when both phase-two fetches have reported.
 */
package app.model;

final class AccountSetup$10 implements ResponseCallback {
	final AccountSetup accountSetup;

	AccountSetup$10(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void onSuccess(Object result) {
		AccountManager accountManager = SdkCore.userManager;
		Account2 localAccount = AccountManager.getActiveAccount();
		localAccount.lang = ((User) result).locale;
		AccountManager.persistAccount(localAccount);
		AccountManager accountManager1 = SdkCore.userManager;
		accountManager1.setActiveAccount(localAccount);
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
