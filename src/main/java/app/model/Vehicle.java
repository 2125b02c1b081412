package app.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds a vehicle information.
 * This is meant to be a cleaner representation than {@link VlgVehicle}
 * with all relations resolved and making fields accessible through public attributes.
 */
public final class Vehicle {

    /**
     * Identifier copied from the source vehicle.
     */
    public String vehicleId = null;
    /** The plate associated to the vehicle. */
    public String plate = null;
    /** The displayable name of the vehicle. */
    public String name = null;
    /**
     * Energy level copied as given by the source; no range is applied here.
     */
    public Integer energyLevel = null;
    /** The address where the vehicle is located. */
    public String address = null;
    /** The latitude where the vehicle is located. */
    public Double latitude = null;
    /** The longitude where the vehicle is located. */
    public Double longitude = null;
    /** The icon url of the vehicle. */
    public String iconUrl = null;

    /** The cityId where the vehicle is located. */
    public Integer cityId = null;
    /** The model of the vehicle. */
    public VehicleModel3 model = null;
    /** The options of the vehicle. */
    public List<VehicleOption3> options = null;

    /**
     * Creates an empty {@link Vehicle}.
     */
    public Vehicle() {
    }

    /**
     * Creates a Vehicle from a VlgVehicle. Afterwards model is never null, and options is never
     * null but may be empty.
     */
    public Vehicle(@NonNull VlgVehicle vehicle) {
        this.vehicleId = vehicle.getId();
        this.plate = vehicle.getPlate();
        this.name = vehicle.getName();
        this.energyLevel = vehicle.getEnergyLevel();
        this.address = vehicle.getAddress();
        this.latitude = vehicle.getLat();
        this.longitude = vehicle.getLon();
        this.iconUrl = vehicle.getIconUrl();
        this.cityId = vehicle.getCityId();

        // A missing model is replaced by a placeholder so readers of model need no null check.
        if (vehicle.getModel() != null) {
            this.model = new VehicleModel3(vehicle.getModel());
        } else {
            Logger.error("Should not pass here : the Realm Vehicle Model is null.");
            this.model = VehicleModel3.createPlaceholder();
        }

        this.options = new ArrayList<>();
        // A null option list gives an empty list; option order is kept.
        if (vehicle.getOptionIds() != null) {
            for (VehicleOption option : vehicle.getOptionIds()) {
                options.add(new VehicleOption3(option));
            }
        }
    }

    /**
     * Creates a {@link Vehicle} from a {@link LocatedVehicle}.
     * NB : The model and options will be loaded from the database.
     * A vehicle taken from it may contains a placeholder model.
     *
     * @param locatedVehicle the source {@link LocatedVehicle}
     */
    public Vehicle(@NonNull LocatedVehicle locatedVehicle) {
        // Every nested object of locatedVehicle is dereferenced: description, status, location, and
        // the location's address and position. All of them must be non-null.
        this.vehicleId = locatedVehicle.description.id;
        this.plate = locatedVehicle.description.plate;
        this.name = locatedVehicle.description.name;
        this.energyLevel = locatedVehicle.status.energyLevel;

        this.address = locatedVehicle.location.address.label;
        this.latitude = locatedVehicle.location.position.lat;
        this.longitude = locatedVehicle.location.position.lon;
        // Builds an icon url template with a positional %1$s slot to fill later with
        // String.format. For example, iconsUrl "icons" and token "t=1" give "icons/%1$s?t=1".
        this.iconUrl = locatedVehicle.description.iconsUrl + "/%1$s?" + locatedVehicle.description.tokenIconsUrl;
        this.cityId = locatedVehicle.description.cityId;

        // Runs last and only sets model and options, so the plain fields above do not depend on
        // it.
        resolveRelations(locatedVehicle.description);
    }

    /**
     * Looks up the model and options in the database. The modelId null check is needed because
     * findByInt takes an int, and unboxing null would throw. Any miss on the model ends in a
     * placeholder. Option ids with no database row are dropped, so options may be shorter than
     * optionIds.
     */
    private void resolveRelations(@NonNull VehicleDetails vehicleResponse) {
        if (vehicleResponse.modelId != null) {
            VehicleModel model = DbQueries.findByInt(VehicleModel.class,
                    "id", vehicleResponse.modelId);
            this.model = model == null ? null : new VehicleModel3(model);
        }
        // Reached both when the api sends no model id and when the id has no database row.
        if (this.model == null) {
            Logger.error("Should not pass here : the vehicle model was not found : %s",
                    vehicleResponse.modelId == null
                            ? "api return a null id." : "id was not found in the database : " + vehicleResponse.modelId);
            this.model = VehicleModel3.createPlaceholder();
        }

        if (vehicleResponse.optionIds != null) {
            List<VehicleOption3> options2 = new ArrayList<>();
            for (Integer id : vehicleResponse.optionIds) {
                VehicleOption option = DbQueries.findByInt(VehicleOption.class, "id", id);
                if (option != null) {
                    options2.add(new VehicleOption3(option));
                }
            }
            this.options = options2;
        } else {
            this.options = new ArrayList<>();
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class VlgVehicle {\n");
        sb.append("    id: ").append(formatField(vehicleId)).append("\n");
        sb.append("    plate: ").append(formatField(plate)).append("\n");
        sb.append("    name: ").append(formatField(name)).append("\n");
        sb.append("    lat: ").append(formatField(latitude)).append("\n");
        sb.append("    lon: ").append(formatField(longitude)).append("\n");
        sb.append("    address: ").append(formatField(address)).append("\n");
        sb.append("    energyLevel: ").append(formatField(energyLevel)).append("\n");
        sb.append("    iconUrl: ").append(formatField(iconUrl)).append("\n");
        sb.append("    cityId: ").append(formatField(cityId)).append("\n");
        // The modelId and optionIds entries print the whole nested model and the whole option
        // list.
        sb.append("    modelId: ").append(formatField(model)).append("\n");
        sb.append("    optionIds: ").append(formatField(options)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    private static String formatField(Object val) {
        // Indents every continuation line by four spaces so nested toString blocks line up. For
        // example, "a\nb" becomes "a\n    b"; null prints as "null".
        return val == null ? "null" : val.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares every field, including model and options, by value. hashCode must use the same
        // fields.
        if (o == null || getClass() != o.getClass()) return false;
        Vehicle vehicle = (Vehicle) o;
        return Objects.equals(vehicleId, vehicle.vehicleId)
                && Objects.equals(plate, vehicle.plate)
                && Objects.equals(name, vehicle.name)
                && Objects.equals(latitude, vehicle.latitude)
                && Objects.equals(longitude, vehicle.longitude)
                && Objects.equals(address, vehicle.address)
                && Objects.equals(energyLevel, vehicle.energyLevel)
                && Objects.equals(iconUrl, vehicle.iconUrl)
                && Objects.equals(cityId, vehicle.cityId)
                && Objects.equals(model, vehicle.model)
                && Objects.equals(options, vehicle.options);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vehicleId, plate, name, latitude, longitude, address, energyLevel, iconUrl, cityId, model, options);
    }

}
