/*
 * Describes a journey as ids, energy level, position, booking, trip, vehicle key and a list of
 * commands under the rel key, all public fields bound by Gson. The nested enum carries each
 * command's camel-case wire text and its own type adapter. Each rel element therefore converts
 * through fromValue when read and through getValue when written. equals and hashCode cover all
 * eight fields and rely on the nested model types' own equality.
 */
package app.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class ExtendedJourney {
    @SerializedName("id")
    public String id = null;

    /**
     * Boxed so that a missing energyLevel key stays null and can be told apart from a reported
     * level of 0.
     */
    @SerializedName("energyLevel")
    public Integer energyLevel = null;

    @SerializedName("vehicleId")
    public String vehicleId = null;

    @SerializedName("position")
    public Position2 position = null;

    @SerializedName("booking")
    public Booking booking = null;

    @SerializedName("trip")
    public Trip trip = null;

    @SerializedName("key")
    public VehicleKey key = null;

    /**
     * The annotation makes Gson use the nested adapter wherever this enum appears, including
     * inside the rel list. TRIPPAUSE therefore travels as tripPause rather than as its constant
     * name.
     */
    @JsonAdapter(app.model.ExtendedJourney.ExtendedJourneyCommand.ExtendedJourneyCommandAdapter.class)
    public enum ExtendedJourneyCommand {
        BOOKINGCREATE("bookingCreate"),
        BOOKINGDELETE("bookingDelete"),
        TRIPCREATE("tripCreate"),
        TRIPDELETE("tripDelete"),
        TRIPPAUSE("tripPause"),
        TRIPRESUME("tripResume"),
        DOORSOPEN("doorsOpen"),
        DOORSCLOSE("doorsClose");

        private String value;

        ExtendedJourneyCommand(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * Returns the wire text, not the constant name, so the outer toString prints rel as, for
         * example, [tripCreate, doorsOpen].
         */
        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        /**
         * Scans the constants in order and matches the wire text exactly and case-sensitively.
         * doorsClose gives DOORSCLOSE, while DoorsClose, an unknown word or null all give null
         * instead of throwing.
         */
        public static app.model.ExtendedJourney.ExtendedJourneyCommand fromValue(String value) {
            app.model.ExtendedJourney.ExtendedJourneyCommand returnValue = null;
            for (app.model.ExtendedJourney.ExtendedJourneyCommand extendedJourneyCommand: app.model.ExtendedJourney.ExtendedJourneyCommand.values()) {
                if (String.valueOf(extendedJourneyCommand.value).equals(value)) {
                    returnValue = extendedJourneyCommand;
                    break;
                }
            }
            return returnValue;
        }

        public static final class ExtendedJourneyCommandAdapter extends TypeAdapter<app.model.ExtendedJourney.ExtendedJourneyCommand> {
            @Override
            public final app.model.ExtendedJourney.ExtendedJourneyCommand read(JsonReader jsonReader) throws IOException {
                // Consumes one JSON string token and maps it through fromValue, so an unrecognised
                // command becomes a null element in relations rather than a parse error.
                return app.model.ExtendedJourney.ExtendedJourneyCommand.fromValue(String.valueOf(jsonReader.nextString()));
            }

            @Override
            public final void write(JsonWriter jsonWriter, app.model.ExtendedJourney.ExtendedJourneyCommand extendedJourneyCommand) throws IOException {
                // Writes the camel-case wire text, the inverse of read for every defined constant.
                jsonWriter.value(extendedJourneyCommand.getValue());
            }
        }
    }

    @SerializedName("rel")
    public List<app.model.ExtendedJourney.ExtendedJourneyCommand> relations = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.ExtendedJourney.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.ExtendedJourney extendedJourney = (app.model.ExtendedJourney)rhs;
            // List equality is element by element in order, so the same commands in a different
            // order make two journeys unequal.
            returnValue = Objects.equals(this.id, extendedJourney.id) &&
                Objects.equals(this.energyLevel, extendedJourney.energyLevel) &&
                Objects.equals(this.vehicleId, extendedJourney.vehicleId) &&
                Objects.equals(this.position, extendedJourney.position) &&
                Objects.equals(this.booking, extendedJourney.booking) &&
                Objects.equals(this.trip, extendedJourney.trip) &&
                Objects.equals(this.key, extendedJourney.key) &&
                Objects.equals(this.relations, extendedJourney.relations);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.energyLevel, this.vehicleId, this.position, this.booking, this.trip, this.key, this.relations);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgExtendedJourney {\n");
        string.append("    id: ").append(app.model.ExtendedJourney.indent(this.id)).append("\n");
        string.append("    energyLevel: ").append(app.model.ExtendedJourney.indent(this.energyLevel)).append("\n");
        string.append("    vehicleId: ").append(app.model.ExtendedJourney.indent(this.vehicleId)).append("\n");
        string.append("    position: ").append(app.model.ExtendedJourney.indent(this.position)).append("\n");
        string.append("    booking: ").append(app.model.ExtendedJourney.indent(this.booking)).append("\n");
        string.append("    trip: ").append(app.model.ExtendedJourney.indent(this.trip)).append("\n");
        string.append("    key: ").append(app.model.ExtendedJourney.indent(this.key)).append("\n");
        // Labelled rel, the JSON key, rather than the Java field name relations.
        string.append("    rel: ").append(app.model.ExtendedJourney.indent(this.relations)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Nested objects such as position or booking may print over several lines. This indents each
     * of their continuation lines by four spaces so they sit inside this block.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
