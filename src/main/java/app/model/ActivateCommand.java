/*
 * The activated flag is true only when the payload starts with byte zero.
 */
package app.model;

public final class ActivateCommand implements Command
{
    public final boolean activated;

    public ActivateCommand(Packet packet)
    {
        activated = packet.payload.length > 0 && packet.payload[0] == 0;
    }
}
