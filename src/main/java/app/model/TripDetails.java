package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the trip start and trip information calls: the ids of the additional service options
 * the user selected.
 */
public final class TripDetails {

    @SerializedName("options")
    public List<String> options = new ArrayList<>();

    public final TripDetails addOption(final String option) {
        this.options.add(option);
        return this;
    }
}
