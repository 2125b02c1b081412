/*
 * Manages sign-in, the active account and sign-out. A sign-in first asks TokenRequestClient for a
 * token asynchronously. On HTTP 200 it builds an Account2 and hands it to SignInTask, which
 * fetches the user and profile on a background thread, checks the account type and fills the
 * account. Back on the main thread the task persists the account to Realm and makes it active. The
 * active account is known only by a login string kept in SdkPrefs under "active_account_login",
 * which each read looks up in Realm. setActiveAccount pushes every newly active account into a
 * BehaviorSubject, so subscribers get the latest one at once and each later change on the main
 * thread.
 */
package app.model;

import android.os.AsyncTask;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AccountManager {
    /**
     * Holds the last account passed to setActiveAccount. It starts empty, so a subscriber gets
     * nothing until the first activation in this process.
     */
    private final BehaviorSubject<Account2> accountSubject = BehaviorSubject.create();
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final AccountManager instance = new AccountManager();
    private AccountManager() {}
    public static AccountManager getInstance() { return AccountManager.instance; }

    /**
     * Each constant pairs the integer stored in Account2.type and in the Realm "type" field with a
     * string resource id for its label.
     */
    public enum AccountType {
        UNKNOWN(-1, AppResources.StringIds.TXT_MULTI_ACCOUNT_UNKNOWN),
        GUEST(0, AppResources.StringIds.TXT_MULTI_ACCOUNT_GUEST),
        CUSTOMER(1, AppResources.StringIds.TXT_MULTI_ACCOUNT_CUSTOMER),
        PERSONAL(2, AppResources.StringIds.TXT_MULTI_ACCOUNT_PERSONAL),
        BUSINESS(3, AppResources.StringIds.TXT_MULTI_ACCOUNT_BUSINESS);

        private int value;
        private int stringResource;

        AccountType(int val, int name) {
            value = val;
            stringResource = name;
        }

        /**
         * Maps a stored integer back to a constant. Any value outside 0 to 3, including -1, yields
         * UNKNOWN, so fromValue(7) returns UNKNOWN rather than throwing.
         */
        public static AccountType fromValue(final int val) {
            switch (val) {
                case 0: return GUEST;
                case 1: return CUSTOMER;
                case 2: return PERSONAL;
                case 3: return BUSINESS;
                default: return UNKNOWN;
            }
        }

        public int getValue() { return value; }
        public int getNameResource() { return stringResource; }
    }


    /**
     * Requests a token with the guest client and no credentials, and the resulting account is
     * always of type GUEST.
     */
    public final void signInGuest(final ResponseCallback<Void> callback) {
        signIn(AuthClient.ClientType.GUEST, null, null, null, callback);
    }

    /**
     * The type argument is not stored on the account. SignInTask only compares it with the type
     * from the fetched user and fails with CODE_1103 when they differ.
     */
    public final void signInCustomer(final String email, final String password, final AccountType type, final ResponseCallback<Void> callback) {
        signIn(AuthClient.ClientType.CUSTOMER, email, password, type, callback);
    }

    /**
     * Reports the outcome only through callback. HTTP or network errors call onFailure here;
     * otherwise SignInTask later calls onSuccess or onFailure. A null accountType skips the type
     * check.
     */
    public final void signIn(final AuthClient.ClientType clientType, final String email, final String password, final AccountType accountType, final ResponseCallback<Void> callback) {
        new TokenRequestClient(clientType)
            .requestToken(email, password, new Callback<TokenResponse>() {
                @Override
                public void onResponse(final Call<TokenResponse> call, final Response<TokenResponse> response) {
                    // Only status 200 counts as success, so any other code, including other 2xx
                    // codes, takes the error branch.
                    if (response.code() == 200) {
                        final Account2 account;
                        final TokenResponse tokenResponse = response.body();

                        // The type set here is provisional, because for non-guest accounts
                        // SignInTask replaces it with the fetched user's type. Any client type
                        // other than GUEST, including UNKNOWN, builds a CUSTOMER account with the
                        // given email.
                        if (clientType.equals(AuthClient.ClientType.GUEST))
                            account = new Account2("guest@guest.example", AccountType.GUEST, tokenResponse);
                        else
                            account = new Account2(email, AccountType.CUSTOMER, tokenResponse);

                        // The profile fetches are blocking calls, so they run in an AsyncTask
                        // whose result handling returns to the main thread.
                        new SignInTask(callback, account, accountType).execute();
                    }
                    else {
                        Logger.error(" SignIn call error code : %d", response.code());
                        // An invalid-grant entry among the parsed errors maps to CODE_1102. Every
                        // other error body maps to the generic CODE_9999.
                        final List<LoginError> errorBody = ErrorParser.parseErrorBody(response.errorBody());

                        if (errorBody.contains(LoginError.LOGIN_INVALID_GRANT))
                            callback.onFailure(ErrorCode.CODE_1102);
                        else
                            callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                // Called for transport failures such as no connection or a timeout, which all map
                // to CODE_1003.
                @Override
                public void onFailure(final Call<TokenResponse> call, final Throwable t) {
                    Logger.error(" SignIn call error : %s", t.getMessage());
                    callback.onFailure(ErrorCode.CODE_1003);
                }
            });
    }

    /**
     * Converts the account to the Realm model Account and upserts it, so a row with the same
     * primary key is replaced rather than duplicated. It opens and closes its own Realm instance
     * around the write.
     */
    public static void persistAccount(final Account2 account) {
        // Obtain a database instance
        final Realm realm = Realm.getDefaultInstance();

        // persist an account into the DB
        realm.beginTransaction();
        realm.insertOrUpdate(new Account(account));
        realm.commitTransaction();

        realm.close();
    }

    /**
     * Reads the saved login and looks it up in Realm on every call. Returns null when no stored
     * account matches it.
     */
    public static Account2 getActiveAccount() {
        // returns the active account of the db
        final Account account = DbQueries.findByString(Account.class, "login", SdkPrefs.prefs.getString("active_account_login", ""));

        return null == account ? null : new Account2(account);
    }

    /**
     * True only for a stored, non-guest active account, so a guest session counts as having no
     * active account.
     */
    public static boolean hasActiveAccount() {
        return null != AccountManager.getActiveAccount() && getActiveAccount().type != AccountManager.AccountType.GUEST.getValue();
    }

    /**
     * Every path in doInBackground that returns null first sets errorCode and calls cancel(false).
     * The framework then calls onCancelled instead of onPostExecute, so the callback hears back
     * exactly once.
     */
    private final class SignInTask extends AsyncTask<Void, Void, Account2> {
        private final ResponseCallback<Void> callback;
        private final Account2 account;
        private final AccountType accountType;
        /**
         * Stays CODE_9999 unless a failing step below overwrites it before cancelling.
         */
        private ErrorCode errorCode = ErrorCode.CODE_9999;     // by default

        SignInTask(final ResponseCallback<Void> callback, final Account2 account, final AccountType accountType) {
            this.callback = callback;
            this.account = account;
            this.accountType = accountType;
        }

        @Override
        protected Account2 doInBackground(final Void... voids) {
            // Guest accounts skip both profile fetches and are returned exactly as built from the
            // token.
            if (this.account.type == AccountType.GUEST.getValue()) {
                return this.account;
            }

            final User user = SdkCore.transferManager.fetchUser(this.account);

            if (user == null) {
                Logger.error("Error while getting the user profile at login time.");
                errorCode = ErrorCode.CODE_1003;
                // cancel(false) does not interrupt this thread. Execution continues to the final
                // return null, and onCancelled then runs with the code set here.
                cancel(false);
            }
            else {
                // An UNKNOWN type from the server is treated as PERSONAL before the comparison
                // below, so a PERSONAL request succeeds for such a user.
                if (user.accountType == AccountType.UNKNOWN) {
                    Logger.warn("account type Unknown... setting it as a personnal account.");
                    user.accountType = AccountType.PERSONAL;
                }

                final AccountType profileAccountType = user.accountType;
                // Example: passing BUSINESS for a user whose profile says PERSONAL fails with
                // CODE_1103, and nothing is persisted.
                if (accountType != null && !profileAccountType.equals(accountType)) {
                    Logger.warn("Trying to connect with the wrong Account type : requested - %s, returned - %s", accountType.name(), profileAccountType.name());
                    errorCode = ErrorCode.CODE_1103;
                    cancel(false);
                }
                else {
                    // These fields are filled only after the type check passes, so a rejected
                    // sign-in leaves no profile data on the account.
                    this.account.type = profileAccountType.getValue();
                    this.account.nickname = user.preferredUsername;
                    this.account.lang = user.locale;
                    this.account.agreements = user.documents;

                    // The second fetch uses the account, which now carries the profile-derived
                    // type.
                    final UserProfile2 userProfile = SdkCore.transferManager.fetchUserProfile(this.account);

                    if (userProfile == null) {
                        errorCode = ErrorCode.CODE_9999;
                        cancel(false);
                    }
                    else {
                        VerificationStatus status = userProfile.status;
                        // A missing or UNKNOWN verification status is stored as PENDING, so
                        // clientType is never null or UNKNOWN after a successful sign-in.
                        if (status == null || status.equals(VerificationStatus.UNKNOWN))
                            status = VerificationStatus.PENDING;

                        this.account.clientType = status;
                        // Any positive balance marks payment as needed, while zero or a negative
                        // balance does not. Example: a balance of 12 sets paymentNeeded to true
                        // and stores 12 with its currency.
                        this.account.paymentNeeded = userProfile.balance > 0;
                        this.account.paymentBalance = userProfile.balance;
                        this.account.paymentCurrency = userProfile.currency;

                        return this.account;
                    }
                }
            }

            return null;
        }

        /**
         * Runs on the main thread after a cancel(false) in doInBackground and reports the code set
         * last.
         */
        @Override protected void onCancelled() { this.callback.onFailure(errorCode); }

        @Override
        protected void onPostExecute(final Account2 account) {
            // Persisting comes before activation because setActiveAccount stores only the login.
            // getActiveAccount later reads the account back from Realm by that login.
            if (account != null) {
                Logger.info("Signed In with success: %s", account.login);

                AccountManager.persistAccount(account);
                setActiveAccount(account);
                this.callback.onSuccess((Void)null);
            }
        }
    }

    /**
     * The order of steps matters. The journey is reset, the login is saved so getActiveAccount
     * resolves to this account, and the transfer manager gets an API client bound to it. Only then
     * are subscribers notified. The account should already be in Realm, since later reads go
     * through it.
     */
    public final void setActiveAccount(final Account2 account) {
        SdkCore.pollingManager.updateJourney(new Journey2());
        Logger.info("Active Account : %s", account.login);

        SdkPrefs.prefs.edit().putString("active_account_login", account.login).apply();
        SdkCore.transferManager.apiClient = new CarshareApiClient(RemoteApi.mapUserType(account), account);
        accountSubject.onNext(account);
    }

    /**
     * If the removed account is the active one, activation switches first: to fallbackAccount if
     * given, else to a stored guest account, else to a fresh guest sign-in whose result arrives
     * asynchronously. The Realm rows are deleted whether or not the account was active.
     */
    public final void signOut(final Account2 accountToRemove, final Account2 fallbackAccount) {
        if (AccountManager.getActiveAccount() != null && AccountManager.getActiveAccount().equals(accountToRemove)) {
            final Account2 fallback = null != fallbackAccount ? fallbackAccount : loadAccount(AccountType.GUEST);

            if (null == fallback)
                signInGuest(new EmptyCallback());
            else
                setActiveAccount(fallback);
        }

        // removes the selected account
        final Realm realm = Realm.getDefaultInstance();
        // Deletion matches on login, so every stored row with that login is removed.
        realm.executeTransaction(new AccountRemovalTransaction(this, accountToRemove));
        realm.close();

        Logger.debug("Signed Out from : %s", accountToRemove.login);
    }

    /**
     * Looks up a stored account by its type integer and wraps it as an Account2. Returns null when
     * none is stored.
     */
    public static Account2 loadAccount(final AccountType accountType) {
        final Account account = DbQueries.findByInt(Account.class, "type", accountType.getValue());
        return null == account ? null : new Account2(account);
    }

    /**
     * Integer constants used in place of an enum. values() hands out a copy, so callers cannot
     * change the shared array.
     */
    public static final class AccountState {
        public static final int ACCOUNT_NONE = 1;
        public static final int ACCOUNT_OTHER = 2;
        public static final int ACCOUNT_ACTIVE = 3;

        private static final int[] VALUES = { ACCOUNT_NONE, ACCOUNT_OTHER, ACCOUNT_ACTIVE };
        protected AccountState() {}
        public static int[] values() { return VALUES.clone(); }
    }

    /**
     * Returns ACCOUNT_NONE when no account of the type is stored, ACCOUNT_ACTIVE when the active
     * account has that type, and ACCOUNT_OTHER otherwise. Example: a stored BUSINESS account while
     * a PERSONAL one is active gives ACCOUNT_OTHER for BUSINESS.
     */
    public static int getAccountState(final AccountType accountType) {
        final Account2 account;

        if ((account = loadAccount(accountType)) != null)
            return getActiveAccount() != null && getActiveAccount().type == accountType.getValue()
                    ? AccountState.ACCOUNT_ACTIVE
                    : AccountState.ACCOUNT_OTHER;
        else
            return AccountState.ACCOUNT_NONE;
    }

    /**
     * Delivers on the main thread. A new subscriber first receives the current active account if
     * one has been set since startup. Dispose the result to stop listening.
     */
    public final Disposable subscribe(final Consumer<Account2> listener) {
        return accountSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener);
    }
}
