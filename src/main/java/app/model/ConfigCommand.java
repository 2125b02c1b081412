/*
 * Config reply; ready holds true only when the payload starts with byte zero.
 */
package app.model;

public final class ConfigCommand implements Command
{
    private final boolean ready;

    public ConfigCommand(Packet packet)
    {
        ready = packet.payload.length > 0 && packet.payload[0] == 0;
    }
}
