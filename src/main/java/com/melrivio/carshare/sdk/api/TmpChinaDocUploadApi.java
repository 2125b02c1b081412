/*
 * Retrofit endpoints that each post a Gson JsonObject to a middleware profile path and parse the
 * JSON reply: ID card and live photo into IDVerificationModel, driving licence into
 * DLVerificationModel.
 */
package com.melrivio.carshare.sdk.api;

import com.google.gson.JsonObject;
import com.melrivio.carshare.sdk.model.swg.DLVerificationModel;
import com.melrivio.carshare.sdk.model.swg.IDVerificationModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TmpChinaDocUploadApi {

    @Headers("Accept: application/json")
    @POST("middleware/profiles/idcards")
    Call<IDVerificationModel> uploadIdCard(@Body JsonObject jsonRequestBody);

    /**
     * Shares the ID-card reply type, so selfie results are read through IDVerificationModel.
     */
    @Headers("Accept: application/json")
    @POST("middleware/profiles/live-photo")
    Call<IDVerificationModel> uploadSelfie(@Body JsonObject jsonRequestBody);

    @Headers("Accept: application/json")
    @POST("middleware/profiles/dlcards")
    Call<DLVerificationModel> uploadDlCard(@Body JsonObject jsonRequestBody);

}
