package app.model;

/**
 * The API settings handed to AuthClient.configure: the identity base URL and one client set for
 * guest accounts and one for customer accounts. Built once through its Builder and never changed.
 */
public final class SdkConfig {

    public final String baseUrl;

    public final String guestClientId;
    public final String guestClientSecret;
    public final String guestScope;
    public final String guestBaseUrl;
    public final String guestApiKey;

    public final String customerClientId;
    public final String customerClientSecret;
    public final String customerScope;
    public final String customerBaseUrl;
    public final String customerApiKey;

    private SdkConfig(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.guestClientId = builder.guestClientId;
        this.guestClientSecret = builder.guestClientSecret;
        this.guestScope = builder.guestScope;
        this.guestBaseUrl = builder.guestBaseUrl;
        this.guestApiKey = builder.guestApiKey;
        this.customerClientId = builder.customerClientId;
        this.customerClientSecret = builder.customerClientSecret;
        this.customerScope = builder.customerScope;
        this.customerBaseUrl = builder.customerBaseUrl;
        this.customerApiKey = builder.customerApiKey;
    }

    public static final class Builder {
        public String baseUrl;

        public String guestClientId;
        public String guestClientSecret;
        public String guestScope;
        public String guestBaseUrl;
        public String guestApiKey;

        public String customerClientId;
        public String customerClientSecret;
        public String customerScope;
        public String customerBaseUrl;
        public String customerApiKey;

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
