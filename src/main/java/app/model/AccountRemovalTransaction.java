package app.model;

import app.model.bcx;

final class AccountRemovalTransaction implements bcx.a {
    final AccountManager accountManager;
    final Account2 account;

    AccountRemovalTransaction(final AccountManager accountManager, final Account2 account) {
        this.accountManager = accountManager;
        this.account = account;
    }

    @Override
    public void a(final bcx realm) {
        realm.a(Account.class).a("login", this.account.login).b().a();
    }
}
