/*
 * Builds a status object from the whole payload and exposes it as secureData.
 */
package app.model;

public final class SecureResponseCommand implements Command
{
    public final VuboxStatus secureData;

    public SecureResponseCommand(Packet packet)
    {
        this.secureData = new VuboxStatus(packet.payload);
    }
}
