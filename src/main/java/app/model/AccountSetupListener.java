package app.model;

import io.reactivex.functions.Consumer;

/**
 * Listens to the active account. The first account to arrive, restored or signed in as guest,
 * starts the first phase of the account setup (layers, models and options, then homezones and
 * cities); later accounts change nothing here.
 */
public final class AccountSetupListener implements Consumer<Account2> {
	final AccountSetup accountSetup;

	public AccountSetupListener(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void accept(Account2 account) throws Exception {
		if (!accountSetup.started) {
			new AccountSetup$4(accountSetup).onSuccess(account);
		}
	}
}
