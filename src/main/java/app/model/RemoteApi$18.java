/*
 * Callback for the city list. On HTTP 200 every City is wrapped in a City2, and the list is saved
 * through SdkCore.cityStore.save and then delivered. On 204 an empty list is saved and delivered
 * in its place. Any other status, and a transport failure, reports ErrorCode.CODE_9999.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class RemoteApi$18 implements Callback<List<City>> {

    final RemoteApi remoteApi;
   final ResponseCallback callback;

    RemoteApi$18( RemoteApi remoteApi,   ResponseCallback callback) {
        this.remoteApi= remoteApi;
        this.callback    = callback;
    }

            @Override
            public void onResponse(Call<List<City>> call, Response<List<City>> response) {
               if (response.code() == 200) {
                   final List<City2> cities = new ArrayList<>();
                    for (final City city : response.body()
                             ) {
                        cities.add(new City2(city));
                    }

                    // The store write happens before onSuccess, so code run from the callback sees
                    // the saved cities.
                    SdkCore.cityStore.save(cities);
                    callback.onSuccess(cities);

                } else if (response.code() == 204) {

                   final List<City2> cities = new ArrayList<>();
                    SdkCore.cityStore.save(cities);
                    callback.onSuccess(cities);

                } else {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            }

            @Override
            public void onFailure(Call<List<City>> call, Throwable t) {
                callback.onFailure(ErrorCode.CODE_9999);
            }

}
