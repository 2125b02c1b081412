/*
 * Fails the setup on any received value: it sets failed and calls finish, which then emits an
 * error instead of completing.
 */
package app.model;

import io.reactivex.functions.Consumer;

public final class AccountSetup$2 implements Consumer {
	final AccountSetup accountSetup;

	public AccountSetup$2(AccountSetup accountSetup) {
		this.accountSetup = accountSetup;
	}

	@Override
	public final void accept(Object result) throws Exception {
		accountSetup.failed = true;
		accountSetup.finish();
	}
}
