package app.model;

/**
 * How an internet check pings: its timeout and the HTTP status that means "reachable".
 */
public final class PingSettings {
    public int timeoutMs = 2000;
    public int expectedResponseCode = 204;
}
