/*
 * Enabled reply; a first payload byte of 0 or 4 counts as enabled.
 */
package app.model;

public final class EnabledCommand implements Command
{
    public final boolean enabled;

    public EnabledCommand(Packet packet)
    {
        enabled = packet.payload.length > 0 && (packet.payload[0] == 0 || packet.payload[0] == 4);
    }
}
