/*
 * Marks the shared AccountSetup with authError when it receives ErrorCode CODE_1101, so a failed
 * setup ends with "Authentication Error". Every other code is ignored.
 */
package app.model;

import io.reactivex.functions.Consumer;

public final class AccountSetup$1
		implements Consumer {
  final AccountSetup accountSetup;

  public AccountSetup$1(AccountSetup accountSetup) {
	  this.accountSetup = accountSetup;
  }
  @Override
  public final void accept(Object result) throws Exception {
	  switch ((ErrorCode) result) {
		  case CODE_1101:
			  accountSetup.authError = true;
			  break;
		  default:
			  break;
	  }
  }
}
