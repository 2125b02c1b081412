package backend;

/** For tests: the sign-in code the backend stand-in last "sent by SMS" to a phone number. */
public final class Sms {

    private Sms() {
    }

    public static String lastPin(final Server server, final String phone) {
        return server.backend.pinFor(phone);
    }
}
