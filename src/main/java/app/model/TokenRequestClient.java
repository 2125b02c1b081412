/*
 * Starts the asynchronous token request that AccountManager uses at sign-in.
 */
package app.model;

import android.text.TextUtils;

import com.melrivio.carshare.sdk.api.IdentityApi;

import retrofit2.Call;
import retrofit2.Callback;

public final class TokenRequestClient extends AuthClient {
    public TokenRequestClient(final ClientType clientType) {
        // Always targets the shared baseUrl set by configure, rather than the guest or customer
        // URL.
        super(clientType, AuthClient.baseUrl);
    }

    public final void requestToken(final String login, final String password, final Callback<TokenResponse> callback) {
        final IdentityApi identityApi = AuthClient.createIdentityApi();
        final Call<TokenResponse> loginCall;

        // The password grant is used only for a non-guest client with both login and password
        // non-empty. Otherwise, including for a customer with a blank password, the guest token
        // call is made with this client's own scope, id, secret and grant type.
        if (!this.clientType.equals(ClientType.GUEST) && !TextUtils.isEmpty(login) && !TextUtils.isEmpty(password))
            loginCall = identityApi.getNewAccessToken(login, password, this.scope, this.clientId, this.clientSecret, this.grantType);
        else
            loginCall = identityApi.getGuestToken(this.scope, this.clientId, this.clientSecret, this.grantType);

        // Retrofit delivers the callback on its callback executor, which on Android is the main
        // thread.
        loginCall.enqueue(callback);
    }
}
