/*
 * Describes a journey as ids, energy level, position, booking, trip and a list of commands under
 * the rel key, all public fields that Gson binds by the annotated keys. It matches the extended
 * form except that it has no vehicle key and has a smaller command set that includes unlock and
 * lock. The nested enum and its adapter convert each rel element between constant and camel-case
 * text.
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

public final class Journey {
    @SerializedName("id")
    public String id = null;

    /**
     * Boxed Integer, so an absent key leaves null instead of 0.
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

    /**
     * Ties this enum to the nested adapter, so Gson reads and writes the camel-case text in every
     * place the enum appears.
     */
    @JsonAdapter(app.model.Journey.JourneyCommand.JourneyCommandAdapter.class)
    public enum JourneyCommand {
        BOOKINGCREATE("bookingCreate"),
        BOOKINGDELETE("bookingDelete"),
        TRIPCREATE("tripCreate"),
        TRIPDELETE("tripDelete"),
        UNLOCK("unlock"),
        LOCK("lock");

        private String value;

        /**
         * Each constant keeps its wire text. getValue, toString and fromValue all use that text.
         */
        JourneyCommand(String value) {
            this.value = value;
        }

        public final String getValue() {
            return this.value;
        }

        @Override
        public final String toString() {
            return String.valueOf(this.value);
        }

        /**
         * Linear, case-sensitive search over the six constants. unlock gives UNLOCK, but Unlock,
         * doorsOpen or null all give null.
         */
        public static app.model.Journey.JourneyCommand fromValue(String value) {
            app.model.Journey.JourneyCommand returnValue = null;
            for (app.model.Journey.JourneyCommand journeyCommand: app.model.Journey.JourneyCommand.values()) {
                if (String.valueOf(journeyCommand.value).equals(value)) {
                    returnValue = journeyCommand;
                    break;
                }
            }
            return returnValue;
        }

        public static final class JourneyCommandAdapter extends TypeAdapter<app.model.Journey.JourneyCommand> {
            @Override
            public final app.model.Journey.JourneyCommand read(JsonReader jsonReader) throws IOException {
                // Reads one string token and resolves it with fromValue, so an unknown command
                // text becomes a null entry in relations.
                return app.model.Journey.JourneyCommand.fromValue(String.valueOf(jsonReader.nextString()));
            }

            @Override
            public final void write(JsonWriter jsonWriter, app.model.Journey.JourneyCommand journeyCommand) throws IOException {
                // Emits the wire text, for example lock for LOCK.
                jsonWriter.value(journeyCommand.getValue());
            }
        }
    }

    @SerializedName("rel")
    public List<app.model.Journey.JourneyCommand> relations = null;

    @Override
    public final boolean equals(Object rhs) {
        boolean returnValue;
        if (this == rhs) {
            returnValue = true;
        } else if (rhs == null || app.model.Journey.class != rhs.getClass()) {
            returnValue = false;
        } else {
            app.model.Journey journey = (app.model.Journey)rhs;
            // Compares all seven fields, with relations compared in order.
            returnValue = Objects.equals(this.id, journey.id) &&
                Objects.equals(this.energyLevel, journey.energyLevel) &&
                Objects.equals(this.vehicleId, journey.vehicleId) &&
                Objects.equals(this.position, journey.position) &&
                Objects.equals(this.booking, journey.booking) &&
                Objects.equals(this.trip, journey.trip) &&
                Objects.equals(this.relations, journey.relations);
        }
        return returnValue;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.id, this.energyLevel, this.vehicleId, this.position, this.booking, this.trip, this.relations);
    }

    @Override
    public final String toString() {
        StringBuilder string = new StringBuilder()
            .append("class SwgJourney {\n");
        string.append("    id: ").append(app.model.Journey.indent(this.id)).append("\n");
        string.append("    energyLevel: ").append(app.model.Journey.indent(this.energyLevel)).append("\n");
        string.append("    vehicleId: ").append(app.model.Journey.indent(this.vehicleId)).append("\n");
        string.append("    position: ").append(app.model.Journey.indent(this.position)).append("\n");
        string.append("    booking: ").append(app.model.Journey.indent(this.booking)).append("\n");
        string.append("    trip: ").append(app.model.Journey.indent(this.trip)).append("\n");
        // Printed under the JSON key rel. Each entry shows its wire text through the enum's
        // toString.
        string.append("    rel: ").append(app.model.Journey.indent(this.relations)).append("\n");
        string.append("}");
        return string.toString();
    }

    /**
     * Null becomes null. Otherwise four spaces follow every line break so nested blocks stay
     * indented.
     */
    private static String indent(Object o) {
        return (Objects.isNull(o)) ? "null" : o.toString().replace("\n", "\n    ");
    }
}
