/*
 * Switch reply; unlocked is true only when the first payload byte is zero.
 */
package app.model;

public final class SwitchCommand implements Command
{
    public final boolean unlocked;

    public SwitchCommand(Packet packet)
    {
        unlocked = packet.payload.length > 0 && packet.payload[0] == 0;
    }
}
