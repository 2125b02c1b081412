/*
 * Wraps the packet's payload as received, holding the same array reference.
 */
package app.model;

public final class DataCommand implements Command
{
    public final byte[] payload;

    public DataCommand(Packet packet)
    {
        this.payload = packet.payload;
    }
}
