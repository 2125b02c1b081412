/*
 * Active is true only when the payload starts with byte zero.
 */
package app.model;

public final class ActiveCommand implements Command
{
    public final boolean active;

    public ActiveCommand(Packet packet)
    {
        active = packet.payload.length > 0 && packet.payload[0] == 0;
    }
}
