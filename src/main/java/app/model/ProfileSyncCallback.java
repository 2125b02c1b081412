/*
 * Copies the agreement documents of a fetched User onto the active account and persists it.
 * Failures are ignored.
 */
package app.model;

public final class ProfileSyncCallback implements ResponseCallback {

    final AccountManager accountManager;

    public ProfileSyncCallback(final AccountManager accountManager) { this.accountManager = accountManager; }

    @Override
    public void onSuccess(final Object object) {
        // The result must be a User, because the raw ResponseCallback type leaves the cast
        // unchecked.
        final User fetchedUser = (User) object;
        final Account2 account = AccountManager.getActiveAccount();

        account.agreements = fetchedUser.documents;

        AccountManager.persistAccount(account);
    }

    @Override
    public void onFailure(final ErrorCode err) {

    }
}
