/*
 * Realm transaction that deletes every stored Account row whose login equals the given account's
 * login. AccountManager.signOut runs it inside executeTransaction.
 */
package app.model;

import io.realm.Realm;

final class AccountRemovalTransaction implements Realm.Transaction {
    final AccountManager accountManager;
    final Account2 account;

    AccountRemovalTransaction(final AccountManager accountManager, final Account2 account) {
        this.accountManager = accountManager;
        this.account = account;
    }

    @Override
    public void execute(final Realm realm) {
        realm.where(Account.class).equalTo("login", this.account.login).findAll().deleteAllFromRealm();
    }
}
