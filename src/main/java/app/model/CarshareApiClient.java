/*
 * Builds one Retrofit instance from the account and creates a service proxy for each API
 * interface, exposing the proxies as public fields for callers.
 */
package app.model;

import com.melrivio.carshare.sdk.api.AvailableVehiclesApi;
import com.melrivio.carshare.sdk.api.CityApi;
import com.melrivio.carshare.sdk.api.DeviceApi;
import com.melrivio.carshare.sdk.api.JourneyApi;
import com.melrivio.carshare.sdk.api.MappingApi;
import com.melrivio.carshare.sdk.api.PaymentApi;
import com.melrivio.carshare.sdk.api.RegistrationApi;
import com.melrivio.carshare.sdk.api.UserApi;
import com.melrivio.carshare.sdk.api.VehicleApi;
import com.melrivio.carshare.sdk.api.ZonesDetailsApi;

import retrofit2.Retrofit;

public final class CarshareApiClient extends AuthClient {

    public final Retrofit retrofit;

    public AvailableVehiclesApi availableVehiclesApi;
    public VehicleApi vehicleApi;
    public MappingApi mappingApi;
    public UserApi userApi;
    public JourneyApi journeyApi;
    public DeviceApi deviceApi;
    public CityApi cityApi;
    public ZonesDetailsApi zonesDetailsApi;
    public RegistrationApi registrationApi;
    public PaymentApi paymentApi;

    public CarshareApiClient(AuthClient.ClientType clientType, Account2 account) {
        // The superclass gets null as its second argument; the account is used only by
        // createRetrofit below.
        super(clientType, null);
        // retrofit must exist before the create calls that follow, since each proxy is generated
        // from it.
        this.retrofit = this.createRetrofit(account);
        // Retrofit.create returns an implementation of the interface whose methods issue HTTP
        // calls through this Retrofit's base URL and converters, and all ten proxies share it.
        this.availableVehiclesApi = this.retrofit.create(AvailableVehiclesApi.class);
        this.vehicleApi = this.retrofit.create(VehicleApi.class);
        this.mappingApi = this.retrofit.create(MappingApi.class);
        this.userApi = this.retrofit.create(UserApi.class);
        this.journeyApi = this.retrofit.create(JourneyApi.class);
        this.deviceApi = this.retrofit.create(DeviceApi.class);
        this.cityApi = this.retrofit.create(CityApi.class);
        this.zonesDetailsApi = this.retrofit.create(ZonesDetailsApi.class);
        this.registrationApi = this.retrofit.create(RegistrationApi.class);
        this.paymentApi = this.retrofit.create(PaymentApi.class);
    }
}
