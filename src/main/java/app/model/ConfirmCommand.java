/*
 * Confirm reply; confirmed is true only when the first payload byte is zero.
 */
package app.model;

public final class ConfirmCommand implements Command
{
    public final boolean confirmed;

    public ConfirmCommand(Packet packet)
    {
        confirmed = packet.payload.length > 0 && packet.payload[0] == 0;
    }
}
