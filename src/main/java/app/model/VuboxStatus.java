package app.model;

import android.support.annotation.NonNull;

import java.util.Arrays;
import java.util.Objects;

/**
 * Object representing the status of the vubox.
 */
public final class VuboxStatus {

    /** The state of the vubox car : unlocked or locked. */
    private final boolean locked;
    /** Indicates if the vehicle is closed, or not. */
    private final boolean closed;
    /** Indicates if the APC is powered, or not. */
    private final boolean apcOn;
    /** The current vubox status. */
    public final BoxState status;
    /** The distance currently travelled since the start of the trip. */
    private final int tripDistance;
    /** Indicates if the car is charging or not. */
    private final boolean charging;
    /** The autonomy of the car. */
    private final int autonomy;
    /** The current car speed. */
    private final int speed;
    /** Contain the battery voltage of the vubox. */
    private final int networkVoltage;

    /**
     * Decodes a packed status frame of at least 7 bytes; a shorter array throws
     * ArrayIndexOutOfBoundsException. Byte 0 holds the locked, closed and APC flags in its top
     * three bits and the state in its low five. Bytes 1-2 hold the trip distance. Byte 3 holds the
     * charging flag in bit 7 and the top of autonomy in its low nibble, and byte 4 holds the rest
     * of autonomy. Bytes 5 and 6 hold speed and voltage.
     */
    public VuboxStatus(@NonNull byte[] status) {
        this.locked = (byte) (status[0] & (byte) 0x80) != 0;
        this.closed = (byte) (status[0] & (byte) 0x40) != 0;
        this.apcOn = (byte) (status[0] & (byte) 0x20) != 0;
        // The mask leaves 0..31; ids not listed in BoxState map to UNKNOWN.
        this.status = BoxState.getById((byte) (status[0] & (byte) 0x1F));
        // Read as a signed big-endian 16-bit value. For example, 0x01 0x2C gives 300 and 0xFF 0xFF
        // gives -1.
        this.tripDistance = ByteUtils2.readBigEndianShort(Arrays.copyOfRange(status, 1, 3));
        this.charging = (byte) (status[3] & (byte) 0x80) != 0;
        // Only 12 bits are kept, so autonomy is 0..4095. For example, byte 3 = 0x81 and byte 4 =
        // 0x2C give charging true and autonomy 300. Bits 4-6 of byte 3 are ignored.
        this.autonomy = ByteUtils2.readBigEndianShort(new byte[]{(byte) (status[3] & (byte) 0x0F), status[4]});
        // Java bytes are signed, so raw values 0x80..0xFF come out as -128..-1.
        this.speed = status[5];
        this.networkVoltage = status[6];
    }

    /**
     * Creates an empty {@link VuboxStatus}.
     */
    public VuboxStatus() {
        this.locked = false;
        this.closed = false;
        this.apcOn = false;
        this.status = BoxState.UNKNOWN;
        this.tripDistance = 0;
        this.charging = false;
        this.autonomy = 0;
        this.speed = 0;
        this.networkVoltage = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VuboxStatus that = (VuboxStatus) o;
        return Objects.equals(locked, that.locked) &&
                Objects.equals(closed, that.closed) &&
                Objects.equals(apcOn, that.apcOn) &&
                Objects.equals(status, that.status) &&
                Objects.equals(tripDistance, that.tripDistance) &&
                Objects.equals(charging, that.charging) &&
                Objects.equals(autonomy, that.autonomy) &&
                Objects.equals(speed, that.speed) &&
                Objects.equals(networkVoltage, that.networkVoltage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(locked, closed, apcOn, status, tripDistance, charging, autonomy, speed, networkVoltage);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Vubox Status : {\n");
        sb.append("    isLocked : ").append(formatField(locked)).append("\n");
        sb.append("    isClosed : ").append(formatField(closed)).append("\n");
        sb.append("    isApcOn :  ").append(formatField(apcOn)).append("\n");
        // status is never null here: getById falls back to UNKNOWN, and the empty constructor sets
        // UNKNOWN.
        sb.append("    status : ").append(formatField(status.name())).append("\n");
        sb.append("    distOfTrip : ").append(formatField(tripDistance)).append("\n");
        sb.append("    isCharging : ").append(formatField(charging)).append("\n");
        sb.append("    autonomy : ").append(formatField(autonomy)).append("\n");
        sb.append("    speed : ").append(formatField(speed)).append("\n");
        sb.append("    networkVoltage : ").append(formatField(networkVoltage)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String formatField(Object val) {
        return val == null ? "null" : val.toString().replace("\n", "\n    ");
    }

    /**
     * Represents the vubox status.
     */
    public enum BoxState {
        /**
         * Ids must stay within 0x00..0x1F to be reachable through the five-bit mask used when
         * decoding.
         */
        STATE_INITIALIZE(Byte.valueOf((byte) 0x00)),
        STATE_WAITING_ORDER(Byte.valueOf((byte) 0x01)),
        STATE_AUTHENTICATION(Byte.valueOf((byte) 0x02)),
        STATE_WAITING_CLIENT(Byte.valueOf((byte) 0x03)),
        STATE_TRIP_PREPARE(Byte.valueOf((byte) 0x04)),
        STATE_TRIP_EXECUTE(Byte.valueOf((byte) 0x05)),
        STATE_TRIP_FINALIZE(Byte.valueOf((byte) 0x06)),
        STATE_WAITING_CLIENT_AFTER_PAUSE(Byte.valueOf((byte) 0x09)),
        STATE_OPEN_POST_BOOK(Byte.valueOf((byte) 0x0C)),
        STATE_UPLOAD_TRIP(Byte.valueOf((byte) 0x10)),
        /** Unknown or unrecognized value. */
        UNKNOWN(Byte.valueOf((byte) 0xFF));

        /** The id of the state. */
        private byte id;

        BoxState(Byte id) {
            this.id = id;
        }

        public final byte getId() {
            return this.id;
        }

        /**
         * Returns a {@link BoxState} from the given id.
         *
         * @param id the id to find.
         * @return a {@link BoxState} or an {@link #UNKNOWN} one if no one found matching the given id.
         */
        public static BoxState getById(byte id) {
            // Linear scan over all constants. The 0xFF of UNKNOWN never comes out of the five-bit
            // mask, so a decoded UNKNOWN always comes from the fallback.
            for (BoxState state : BoxState.values()) {
                if (state.getId() == id) {
                    return state;
                }
            }
            return BoxState.UNKNOWN;
        }

    }

}
