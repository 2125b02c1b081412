/*
 * Reassembles incoming 20-byte frames into one encrypted message, decrypts it, parses a Packet and
 * maps its group and command bytes to a Command sent to every listener. The buffer, listeners and
 * cipher are static and shared by all callers, and setupCrypto must run before a message's last
 * frame arrives. Frames must come with index 1, 2, 3 and so on, and the message completes when a
 * frame's index equals its total.
 */
package app.model;

import com.google.common.primitives.Bytes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FrameDecoder {

    private static List<Frame> frameBuffer = new ArrayList<>();
    private static List<FrameListener> listeners = new ArrayList<>();
    private static CipherPair cipher;

    public static void setupCrypto(String key, String iv)
    {
        cipher = new CipherPair(key, iv);
    }

    public static void onBytes(byte[] rawData)
    {
        // Inputs other than 20 bytes are only tested against the nak and ack patterns; anything
        // else is dropped silently and leaves the buffer as it is.
        if (rawData.length != 20)
        {
            if (NakFrameCommand.matches(rawData))
            {
                dispatch(new NakFrameCommand());
            } else if (AckFrameCommand.matches(rawData))
            {
                dispatch(new AckFrameCommand());
            }
        }
        else
        {
            Frame receivedFrame = new Frame(rawData);

            if (frameBuffer.isEmpty())
            {
                // A message must start at index 1; a frame with any other index is logged and
                // discarded.
                if (receivedFrame.getIndex() != 1)
                {
                    fail("Unexpected First Frame");
                    return;
                }

                frameBuffer.add(receivedFrame);
            }
            else
            {
                int latest = frameBuffer.get(frameBuffer.size() - 1).getIndex();
                // Later frames must follow directly, e.g. after index 2 only 3 is accepted; a gap
                // or a repeat drops the whole partial message.
                if (latest + 1 != receivedFrame.getIndex())
                {
                    fail("Unexpected Frame index");
                    return;
                }

                frameBuffer.add(receivedFrame);
            }

            // Total comes from the frame just received; in a one-frame message, index 1 equals
            // total 1 at once.
            if (receivedFrame.getIndex() == receivedFrame.getTotal())
            {
                byte[] fullPayload = new byte[]{};

                for (Frame frame : frameBuffer)
                {
                    fullPayload = Bytes.concat(fullPayload, frame.payload);
                }

                byte[] decrypted;
                try
                {
                    // If setupCrypto was never called, reading cipher throws inside the try and
                    // the catch turns it into a failure too.
                    if (cipher.decryptCipher == null)
                    {
                        throw new Exception("Cryptographic module not correctly initialized");
                    }
                    decrypted = cipher.decryptCipher.doFinal(fullPayload);
                }
                catch (Exception ex)
                {
                    fail("Error while decrypting the data : " + ex.getMessage());
                    return;
                }

                // 15 is the shortest packet FrameEncoder builds, 5 header bytes padded to 15, so
                // shorter data is rejected.
                if (decrypted.length < 15)
                {
                    fail("Unexpected Payload length.");
                    return;
                }

                // Bytes 3 and 4 hold the payload length, which must fit after the 5 header bytes,
                // e.g. a 31-byte message allows at most 26.
                int declaredLength = ByteUtils2.readBigEndianShort(Arrays.copyOfRange(decrypted, 3, Packet.MIN_LENGTH));
                if (declaredLength < 0 || declaredLength > decrypted.length - Packet.MIN_LENGTH)
                {
                    fail("Unexpected Payload length.");
                    return;
                }

                Packet packet = new Packet(decrypted);
                Logger.verbose("Generated and decrypted Payload :  %s", ByteUtils2.toHexString(packet.serialize()));
                Command command = null;

                // Only the pairs tested below produce a command; any other pair leaves command
                // null and fails the message.
                if (packet.group[0] == 0)
                {
                    if (packet.command[0] == 0)
                    {
                        command = new EnabledCommand(packet);
                    }
                } else if (packet.group[0] == 22)
                {
                    if (packet.command[0] == 1)
                    {
                        command = new DataCommand(packet);
                    }
                    else if (packet.command[0] == 2)
                    {
                        command = new ResultCommand(packet);
                    }
                } else if (packet.group[0] == 32)
                {
                    if (packet.command[0] == 1)
                    {
                        command = new ActivateCommand(packet);
                    }
                    else if (packet.command[0] == 2)
                    {
                        command = new ConfigCommand(packet);
                    }
                    if (packet.command[0] == 49)
                    {
                        command = new ConfirmCommand(packet);
                    }
                    if (packet.command[0] == 50)
                    {
                        command = new SwitchCommand(packet);
                    }
                    if (packet.command[0] == 20)
                    {
                        command = new ActiveCommand(packet);
                    }
                }
                else if (packet.group[0] == 6)
                {
                    if (packet.command[0] == 65)
                    {
                        command = new SecureResponseCommand(packet);
                    }
                }

                if (command == null)
                {
                    fail("Unrecognised Command.");
                    return;
                }

                dispatch(command);

                frameBuffer.clear();
            }

        }
    }

    /**
     * Every rejection goes through here, discarding the whole partial message, not just the bad
     * frame.
     */
    private static void fail(String message)
    {
        Logger.error(message);
        frameBuffer.clear();
    }

    public interface FrameListener
    {
        void onCommand(Command command);
    }

    public static void addListener(FrameListener listener)
    {
        // Duplicates by equals are ignored, so a listener added twice is notified once.
        if (!listeners.contains(listener))
        {
            listeners.add(listener);
        }
    }

    public static void removeListener(FrameListener listener)
    {
        if (listeners.contains(listener))
        {
            listeners.remove(listener);
        }
    }

    private static void dispatch(Command command)
    {
        // Iterating a copy lets listeners add or remove listeners inside onCommand without a
        // ConcurrentModificationException.
        for(FrameListener listener : new ArrayList<>(listeners))
        {
            listener.onCommand(command);
        }
    }
}
