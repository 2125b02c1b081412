/*
 * Result reply: success when the first payload byte is zero, with channel and code taken from
 * bytes 1 and 2 and defaulting to 0 when absent.
 */
package app.model;

public final class ResultCommand implements Command
{
    public final boolean success;

    private final byte channel;
    private final byte code;

    public ResultCommand(Packet packet)
    {
        success = packet.payload.length > 0 && packet.payload[0] == 0;
        channel = packet.payload.length > 1 ? packet.payload[1] : 0;
        code = packet.payload.length > 2 ? packet.payload[2] : 0;
    }
}
