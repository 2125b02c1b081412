/*
 * Packet layout shared by encoder and decoder: group, command and flags bytes, a two-byte
 * big-endian payload length, the payload, then random padding up to 15 + 16n bytes.
 */
package app.model;

import com.google.common.primitives.Bytes;

import java.util.Arrays;
import java.util.Random;

public final class Packet {

    ///////PROPERTIES
    static final int MIN_LENGTH = 5;
    private static final int FRAME_MULTIPLE = 16;
    public final byte[] group;
    public final byte[] command;
    private final byte[] flags;
    private final byte[] length;
    public final byte[] payload;
    private final byte[] padding;
    ///////END PROPERTIES

    ///////DECODING CONSTRUCTOR
    public Packet(byte[] decoded)
    {
        // This constructor does no bounds checks of its own; FrameDecoder validates the total and
        // declared lengths before calling it.
        int[] index = new int[]{0};

        group = new byte[] { decoded[index[0]] };
        index[0]++;

        command = new byte[] { decoded[index[0]] };
        index[0]++;

        flags = new byte[] { decoded[index[0]] };
        index[0]++;

        length = Arrays.copyOfRange(decoded, index[0], index[0] + 2);
        // index now points past the payload, e.g. a declared length of 12 puts it at 17.
        index[0] = Packet.MIN_LENGTH + ByteUtils2.readBigEndianShort(length);

        payload = Arrays.copyOfRange(decoded, Packet.MIN_LENGTH, index[0]);

        padding = Arrays.copyOfRange(decoded, index[0], decoded.length);
    }

    ///////ENCODING CONSTRUCTOR
    public Packet(byte group, byte command, byte flags, byte[] payload) {

        this.group = new byte[]{group};
        this.command = new byte[]{command};
        this.flags = new byte[]{flags};

        int payloadLen = payload.length;
        // The high byte goes first; a payload over 65535 bytes keeps only the low 16 bits of its
        // length.
        byte firstLen = (byte)(payloadLen >>> 8);
        byte secondLen = (byte)payloadLen;
        this.length = new byte[] { firstLen, secondLen };

        this.payload = payload;

        byte[] tmp = new byte[0];
        int tmpNbb = paddingLength();
        if(tmpNbb >= 0) {
            tmp = new byte[tmpNbb];
            new Random().nextBytes(tmp);
        }
        this.padding = tmp;
    }

    // Pads the packet up to a length of 15 + 16 * n
    private int paddingLength()
    {
        int noPadLength = group.length + command.length + flags.length + length.length + payload.length;

        // Example: 5 header bytes plus 12 payload bytes make 17, so padLength steps from 15 to 31
        // and 14 random padding bytes are added; an empty payload gets 10.
        int padLength = Packet.FRAME_MULTIPLE - 1;
        while (padLength < noPadLength) {
            padLength += Packet.FRAME_MULTIPLE;
        }
        return padLength - noPadLength;
    }

    public final byte[] serialize() {
        return Bytes.concat(
                group,
                command,
                flags,
                length,
                payload,
                padding
        );
    }

}
