/*
 * Singleton gateway to the car-sharing backend. It holds the Retrofit-based CarshareApiClient, a
 * document-upload client built on first use and the two payment helpers. Each asynchronous call
 * turns the HTTP status into a result or an ErrorCode on a ResponseCallback. Every asynchronous
 * method first checks isApiReady, and when apiClient is null it returns without calling the
 * callback at all. Results that other code reads back are saved into SdkCore stores before the
 * callback fires. The blocking fetchUser and fetchUserProfile build their own client from an
 * Account2 rather than using apiClient. Error bodies are parsed by parseErrorBody, which the
 * separate callback classes reach through convertErrorBody.
 */
package app.model;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.melrivio.carshare.sdk.model.swg.DLVerificationModel;
import com.melrivio.carshare.sdk.model.swg.IDVerificationModel;
import com.melrivio.carshare.sdk.model.swg.WXPayData;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;

public final class RemoteApi {

    /**
     * Created eagerly when the class loads; together with the private constructor, this makes
     * getInstance return the same object on every call.
     */
    private static final RemoteApi instance = new RemoteApi();
    /**
     * Public and null at start, and nothing in this class assigns it. Until it is set from
     * outside, every asynchronous method returns without doing anything or calling its callback.
     * parseErrorBody also reads its retrofit field.
     */
    public CarshareApiClient apiClient = null;
    /**
     * Left null until gateway() first runs, so read it only through that method.
     */
    private DocUploadClient gateway;
    /**
     * Each payWithAlipay call replaces the helper held here, so only the latest Alipay payment's
     * helper is still referenced.
     */
    private PaymentHelper alipayHelper;
    /**
     * Each payWithWechat call replaces this handler; payWithWechat reads it back when sending the
     * request.
     */
    private WxPayHandler wechatHelper;

    private RemoteApi() {
    }

    /** The document upload gateway, built on first use so that it takes DocUploadClient.baseUrl as then set. */
    public DocUploadClient gateway() {
        if (gateway == null) {
            gateway = new DocUploadClient();
        }
        return gateway;
    }

    public static void init() {
    }

    public static RemoteApi getInstance() {
        return instance;
    }

    /**
     * Maps the stored account type to an authentication client type: GUEST stays GUEST; CUSTOMER,
     * BUSINESS and PERSONAL all become CUSTOMER; any other value becomes UNKNOWN. The blocking
     * fetch methods use it to build their own client.
     */
    static AuthClient.ClientType mapUserType(final Account2 account) {
        AuthClient.ClientType clientType;
        switch (AccountManager.AccountType.fromValue(account.type)) {
            case GUEST:
                clientType = AuthClient.ClientType.GUEST;
                break;
            case CUSTOMER:
            case BUSINESS:
            case PERSONAL:
                clientType = AuthClient.ClientType.CUSTOMER;
                break;
            default:
                clientType = AuthClient.ClientType.UNKNOWN;
                break;
        }
        return clientType;
    }

    /**
     * Guard called at the start of every asynchronous method. When it returns false, the method
     * returns at once and the caller gets neither onSuccess nor onFailure; only a debug log
     * records it.
     */
    public final boolean isApiReady() {
        if (apiClient == null) {
            Logger.d("The api is currently not able to perform the request : ApiClient is null");
            return false;
        }
        return true;
    }

    /**
     * Reads an error body as text, strips its first and last character, and converts the rest with
     * the Retrofit converter for type. For example, the 7-character text [abcde] becomes abcde,
     * while a body of fewer than two characters is kept whole. Returns null when reading,
     * converter lookup or JSON parsing fails. It needs apiClient to be set, and it consumes
     * errorBody, so the body cannot be read again afterwards.
     */
    private <T> T parseErrorBody(final ResponseBody errorBody, final Class<T> type) {
        T result = null;
        try {
            String converted = "";
            try {
                // If reading the stream fails, converted stays empty, and conversion is still
                // attempted on an empty body.
                converted = errorBody.string();
                converted = converted.length() < 2 ? converted : converted.substring(1, converted.length() - 1);
            } catch (final IOException ignored) {
                // ignored
            }
            // string() has used up the original stream, so a new body with the same content type
            // carries the trimmed text to the converter.
            final ResponseBody newErrorBody = ResponseBody.create(errorBody.contentType(), converted);
            final Converter<ResponseBody, T> converter
                    = apiClient.retrofit.responseBodyConverter(type, new Annotation[0]);

            result = converter.convert(newErrorBody);

        } catch (final IOException | IllegalArgumentException | IllegalStateException e) {
            Logger.e("Error handling Error: %s", e.getMessage());
        } catch (final JsonSyntaxException ex) {
            Logger.e("Error parsing error: %s", ex.getMessage());
        }
        return result;
    }

    // Gives the separate callback classes access to the private error parser.
    static <T> T convertErrorBody(final RemoteApi remoteApi, final ResponseBody errorBody, final Class<T> type) {
        // Returns whatever parseErrorBody returns, including null; the journey callbacks check for
        // null before switching on the code.
        return remoteApi.parseErrorBody(errorBody, type);
    }

    /**
     * Blocking fetch of the user for a given account. It uses a new CarshareApiClient built from
     * that account, not the shared apiClient, so it does not depend on apiClient being set.
     * execute() runs the request on the calling thread, so this must not be called on the Android
     * main thread. Any 2xx status counts as success; a non-2xx status, an IOException or a JSON
     * syntax error yields null.
     */
    public static User fetchUser(final Account2 account) {
        User result = null;
        final CarshareApiClient localApiClient = new CarshareApiClient(mapUserType(account), account);
        try {
            final Response<UserResult> response = localApiClient.userApi.vversionUserGet().execute();

            if (response.isSuccessful()) {
                result = new User(response.body());
            }
        } catch (final IOException ignored) {
            // Ignored exception
        } catch (final JsonSyntaxException ex) {
            Logger.e("User parsing exception : %s", ex.getMessage());
        }

        return result;
    }

    /**
     * Asynchronous version on the shared client. Unlike fetchUser, it accepts only status 200, so
     * a 204 or any other 2xx reply reports ErrorCode.CODE_9999.
     */
    public final void fetchUserAsync(final ResponseCallback<User> callback) {
        if (isApiReady()) {
            apiClient.userApi.vversionUserGet().enqueue(new Callback<UserResult>() {
                @Override
                public void onResponse(Call<UserResult> call, Response<UserResult> response) {
                    if (response.code() == 200) {
                        final User user = new User(response.body());

                        callback.onSuccess(user);

                    } else {
                        callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                @Override
                public void onFailure(Call<UserResult> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Blocking profile fetch with its own per-account client, which also writes the result back
     * into the account and persists it. paymentNeeded is set only for a positive balance: 12.5
     * gives true, while 0.0 or a negative balance gives false. On a non-2xx reply, an unparseable
     * balance, an IOException or a JSON syntax error, it returns null and leaves the account
     * unchanged.
     */
    public static UserProfile2 fetchUserProfile(final Account2 account) {
        UserProfile2 result = null;
        final CarshareApiClient localApiClient = new CarshareApiClient(mapUserType(account), account);
        try {
            final Response<UserProfile> response = localApiClient.userApi.vversionUserProfileGet().execute();

            if (response.isSuccessful()) {
                result = parseUserProfile(response.body());
            }
            // Null here also covers a successful reply whose balance failed to parse, so the
            // account is touched only when a full profile was built.
            if (result != null) {
                account.clientType = result.status;
                account.paymentNeeded = result.balance > 0.0f;
                account.paymentBalance = result.balance;
                account.paymentCurrency = result.currency;
                AccountManager.persistAccount(account);
            }
        } catch (final IOException ignored) {
            // Ignored exception
        } catch (final JsonSyntaxException ex) {
            Logger.e("UserProfile parsing exception : %s", ex.getMessage());
        }
        return result;
    }

    /**
     * Builds a UserProfile2 from the raw profile. Status and currency are converted with their
     * fromValue methods, and the balance text with Float.valueOf; for example, "12.50" becomes
     * 12.5f. A balance that is not a number makes the whole result null, not just the balance.
     */
    private static UserProfile2 parseUserProfile(UserProfile response) {
        UserProfile2 result = null;
        Float balance = 0.0f;
        try {
            balance = Float.valueOf(response.balance);
            result = new UserProfile2(
                    VerificationStatus.fromValue(response.status),
                    balance,
                    Currency.fromValue(response.currency),
                    response.refreshDate
            );

        } catch (final NumberFormatException ex) {
            Logger.e("UserProfile balance parsing exception : %s", ex.getMessage());
        }
        return result;
    }

    /**
     * Asynchronous profile fetch on the shared client. A 200 reply whose balance cannot be parsed
     * still reaches onSuccess, but with a null profile. Unlike fetchUserProfile, nothing is
     * written to the account.
     */
    public final void fetchUserProfileAsync(final ResponseCallback<UserProfile2> callback) {
        if (isApiReady()) {
            apiClient.userApi.vversionUserProfileGet().enqueue(new Callback<UserProfile>() {
                @Override
                public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                    if (response.code() == 200) {
                        final UserProfile2 userProfile = parseUserProfile(response.body());
                        callback.onSuccess(userProfile);

                    } else {
                        callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                @Override
                public void onFailure(Call<UserProfile> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Fetches the user's documents and the document types. First every type is indexed by its
     * name, with enabled taken from mandatory and count from numberUploadUrl; a later type with
     * the same name replaces an earlier one. Then each document is marked required when its type
     * is known and mandatory. It is marked incomplete only when it is required and its file count
     * differs from its own type's numberUploadUrl. A mandatory type expecting 2 uploads with 1
     * file gives required true and complete false; a type absent from the index gives required
     * false and complete true.
     */
    public final void fetchUserDocuments(final ResponseCallback<UserDocuments2> callback) {
        if (isApiReady()) {
            apiClient.userApi.vversionUserDocumentsGet().enqueue(new Callback<UserDocumentCollection>() {
                @Override
                public void onResponse(Call<UserDocumentCollection> call, Response<UserDocumentCollection> response) {
                    if (response.code() == 200) {
                        final UserDocumentCollection userDocumentCollection = response.body();
                        final List<UserDocument> documents = new ArrayList<>();
                        final Map<String, DocumentType> documentTypes = new HashMap<>();

                        for (final UserDocumentType type : userDocumentCollection.documentTypes) {
                            final String typeName = type.type;
                            final DocumentType documentType = new DocumentType();
                            documentType.enabled = type.mandatory;
                            documentType.name = type.type;
                            documentType.count = type.numberUploadUrl;
                            documentTypes.put(typeName, documentType);
                        }

                        for (final UserDocuments document : userDocumentCollection.documents) {
                            UserDocumentType documentType;
                            Boolean required = false;
                            Boolean complete = true;
                            if (documentTypes.containsKey(document.documentType.type)) {
                                documentType = document.documentType;
                                required = documentTypes.get(documentType.type).enabled;
                                if (required && documentType.numberUploadUrl != document.files.size()) {
                                    complete = false;
                                }
                            }
                            documents.add(
                                    new UserDocument(
                                            document.documentType.type,
                                            toImageList(document.files),
                                            toImageList(document.uploadUrls),
                                            complete,
                                            required
                                    )
                            );
                        }

                        // The types are passed as the HashMap's values, whose iteration order is
                        // not defined.
                        callback.onSuccess(new UserDocuments2(documents, documentTypes.values()));

                    } else {
                        callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                @Override
                public void onFailure(Call<UserDocumentCollection> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Converts each named file into a FileUpload by parsing its url into a Uri and keeping its
     * name, in input order; an empty input gives an empty list.
     */
    private static List<FileUpload> toImageList(Iterable<NamedFile> files) {
        final List<FileUpload> result = new ArrayList<>();
        for (final NamedFile file : files) {
            result.add(new FileUpload(Uri.parse(file.url), file.name));
        }
        return result;
    }

    /**
     * Fetches home zones, wraps each HomeZone in a HomeZone2, and saves the list through
     * SdkCore.offerStore before returning it. A 204 reply saves and returns an empty list; other
     * statuses and transport failures report ErrorCode.CODE_9999.
     */
    public final void fetchHomezones(final ResponseCallback<List<HomeZone2>> callback) {
        if (isApiReady()) {
            apiClient.mappingApi.vversionMappingHomezonesGet().enqueue(new Callback<List<HomeZone>>() {
                @Override
                public void onResponse(Call<List<HomeZone>> call, Response<List<HomeZone>> response) {
                    if (response.code() == 200) {
                        final List<HomeZone2> homeZones = new ArrayList<>();
                        for (final HomeZone homeZone : response.body()) {
                            homeZones.add(new HomeZone2(homeZone));
                        }
                        SdkCore.offerStore.save(homeZones);
                        callback.onSuccess(homeZones);

                    } else if (response.code() == 204) {

                        final List<HomeZone2> homeZones = new ArrayList<>();
                        SdkCore.offerStore.save(homeZones);
                        callback.onSuccess(homeZones);
                    } else {
                        callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                @Override
                public void onFailure(Call<List<HomeZone>> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Posts a report for one journey of one vehicle with the given category ids. A 200 reply is
     * returned as UploadItem2 objects and a 204 as an empty list, with nothing stored. Other
     * statuses and transport failures report ErrorCode.CODE_9999.
     */
    public final void reportJourney(String vehicleId, String journeyId, final List<Long> categoriesIds, ResponseCallback<List<UploadItem2>> callback) {
        if (isApiReady()) {
            final ReportDetails reportDetails = new ReportDetails();
            reportDetails.categories = categoriesIds;
            apiClient.vehicleApi.vversionVehiclesByVehicleIdJourneysByJourneyIdReportsPost(vehicleId, journeyId, reportDetails).enqueue(new Callback<List<UploadItem>>() {
                @Override
                public void onResponse(Call<List<UploadItem>> call, Response<List<UploadItem>> response) {
                    if (response.code() == 200) {
                        final List<UploadItem2> uploadItemList = new ArrayList<>();
                        for (final UploadItem item : response.body()) {
                            uploadItemList.add(new UploadItem2(item));
                        }
                        callback.onSuccess(uploadItemList);

                    } else if (response.code() == 204) {

                        final List<UploadItem2> accidentsList = new ArrayList<>();
                        callback.onSuccess(accidentsList);
                    } else {
                        callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                @Override
                public void onFailure(Call<List<UploadItem>> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Requests a PIN reset for the given email. The body is an empty JSON object, because a
     * JSONObject with no entries serialises to {}. Only status 200 counts as success.
     */
    public final void resetPinCode(String email, final ResponseCallback<Void> callback) {
        if (isApiReady()) {
            final JSONObject data = new JSONObject();
            // No parameter for this method at the moment.
            final RequestBody requestBody
                    = RequestBody.create(MediaType.parse("application/json"), data.toString());
            apiClient.registrationApi.resetPinCode(email, requestBody).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(final Call<Void> call, final Response<Void> response) {
                    if (response.code() == 200) {
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                @Override
                public void onFailure(final Call<Void> call, final Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Deletes the push registration for the token under PushNotifications.APPLICATION_NAME.
     * RemoteApi$15 reads the status, and there only 200 is success.
     */
    public final void deviceTokenDelete(final String token, final ResponseCallback<Void> callback) {
        if (isApiReady()) {
            apiClient.deviceApi.vversionDeviceNotificationByApplicationNameByDeviceTokenDelete(PushNotifications.APPLICATION_NAME, token)
                    .enqueue(new RemoteApi$15(this, callback));
        }
    }

    /**
     * Uploads one side of an identity card. The image at uri is compressed to base64 on the
     * calling thread before the request is queued, then sent as JSON with user_id, side and image
     * through the upload gateway. The request does not use the shared apiClient, yet isApiReady
     * still gates it. The status mapping matches RemoteApi$25: 422, 500, 1001 and 1002 map to
     * CODE_8001 through CODE_8004, and anything else to CODE_9999.
     */
    public final void uploadIdCard(Context context, String userId, String side, Uri uri, final ResponseCallback<IDVerificationModel> callback) {
        if (isApiReady()) {
            String base64ImgData = ByteUtils2.compressImageToBase64(context, uri);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            data.addProperty("side", side);
            data.addProperty("image", base64ImgData);
            gateway().docUploadApi.uploadIdCard(data).enqueue(new Callback<IDVerificationModel>() {
                @Override
                public void onResponse(Call<IDVerificationModel> call, Response<IDVerificationModel> response) {
                    if (response.code() == 200) {
                        callback.onSuccess(response.body());
                    } else {
                        switch (response.code()) {
                            case 422:
                                callback.onFailure(ErrorCode.CODE_8001);
                                break;
                            case 500:
                                callback.onFailure(ErrorCode.CODE_8002);
                                break;
                            case 1001:
                                callback.onFailure(ErrorCode.CODE_8003);
                                break;
                            case 1002:
                                callback.onFailure(ErrorCode.CODE_8004);
                                break;
                            default:
                                callback.onFailure(ErrorCode.CODE_9999);
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<IDVerificationModel> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Same flow as uploadIdCard, but sent to the docUploadApi.uploadDlCard endpoint, with the
     * result parsed as a DLVerificationModel and the same status-to-ErrorCode table.
     */
    public final void uploadDlCard(Context context, String userId, String side, Uri uri, final ResponseCallback<DLVerificationModel> callback) {
        if (isApiReady()) {
            String base64ImgData = ByteUtils2.compressImageToBase64(context, uri);
            JsonObject data = new JsonObject();
            data.addProperty("user_id", userId);
            data.addProperty("side", side);
            data.addProperty("image", base64ImgData);
            gateway().docUploadApi.uploadDlCard(data).enqueue(new Callback<DLVerificationModel>() {
                @Override
                public void onResponse(Call<DLVerificationModel> call, Response<DLVerificationModel> response) {
                    if (response.code() == 200) {
                        callback.onSuccess(response.body());
                    } else {
                        switch (response.code()) {
                            case 422:
                                callback.onFailure(ErrorCode.CODE_8001);
                                break;
                            case 500:
                                callback.onFailure(ErrorCode.CODE_8002);
                                break;
                            case 1001:
                                callback.onFailure(ErrorCode.CODE_8003);
                                break;
                            case 1002:
                                callback.onFailure(ErrorCode.CODE_8004);
                                break;
                            default:
                                callback.onFailure(ErrorCode.CODE_9999);
                                break;
                        }
                    }
                }

                @Override
                public void onFailure(Call<DLVerificationModel> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Lists the payment methods the server offers. Alipay is added first and WeChat second, each
     * only when its entry in the reply is non-null, so a reply with neither gives an empty list,
     * not a failure.
     */
    public final void fetchPaymentOptions(final ResponseCallback<List<PaymentData>> callback) {
        if (isApiReady()) {
            apiClient.paymentApi.getPaymentOptions().enqueue(new Callback<PaymentOptions>() {
                @Override
                public void onResponse(Call<PaymentOptions> call, Response<PaymentOptions> response) {
                    if (response.code() == 200) {
                        List<PaymentData> availablePayments = new ArrayList<>();

                        if (response.body().alipay != null) {
                            availablePayments.add(new PaymentData(response.body().alipay, PaymentMethod.ALIPAY));
                        }
                        if (response.body().wechat != null) {
                            availablePayments.add(new PaymentData(response.body().wechat, PaymentMethod.WECHAT));
                        }
                        callback.onSuccess(availablePayments);
                    } else {
                        callback.onFailure(ErrorCode.CODE_9999);
                    }
                }

                @Override
                public void onFailure(Call<PaymentOptions> call, Throwable t) {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
        }
    }

    /**
     * Starts an Alipay payment. The PaymentHelper is created with a callback and stored in
     * alipayHelper, and the payment runs on a new thread through PaymentRunnable with
     * paymentData.data. When the provider reports success, its memo, result and resultStatus are
     * posted to the server as a PaymentNotify, together with paymentData.apiPaymentModel. A
     * failure reported by the provider gives ErrorCode.CODE_9999.
     */
    public final void payWithAlipay(Context context, PaymentData paymentData, final ResponseCallback<Void> callback) {
        if (isApiReady()) {
            alipayHelper = new PaymentHelper(context, new PaymentHelper.PaymentCallback() {
                @Override
                public void onSuccess(Map<String, String> paymentResultMap) {

                    // Notify the remote API of the payment result.
                    PaymentNotify paymentNotify = new PaymentNotify();
                    PaymentNotifyRequest.AlipayPaymentNotifyRequest alipayPaymentNotifyRequest = new PaymentNotifyRequest.AlipayPaymentNotifyRequest();

                    // APIModeL
                    alipayPaymentNotifyRequest.alipay = paymentData.apiPaymentModel;
                    paymentNotify.paymentRequest = alipayPaymentNotifyRequest;

                    // ProviderResponse
                    PaymentNotifyResponse paymentNotifyResponse = new PaymentNotifyResponse();
                    // Map.get returns null for a missing key, so any absent result field is sent
                    // as null.
                    paymentNotifyResponse.memo = paymentResultMap.get("memo");
                    paymentNotifyResponse.result = paymentResultMap.get("result");
                    paymentNotifyResponse.resultStatus = paymentResultMap.get("resultStatus");
                    paymentNotify.providerResponse = paymentNotifyResponse;
                    // The caller gets onSuccess once this notify request ends, whether a reply of
                    // any status comes back or the request fails in transport.
                    apiClient.paymentApi.notifyAppPaymentTransaction(paymentNotify).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            callback.onSuccess(null);
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            callback.onSuccess(null);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
            // The Alipay request runs on its own thread.
            new Thread(new PaymentRunnable(alipayHelper, paymentData.data)).start();
        }
    }


    /**
     * Starts a WeChat payment. paymentData.data is parsed as JSON into WXPayData; if that fails,
     * the caller gets ErrorCode.CODE_9999 and no request is sent. Otherwise a PayReq is filled
     * from the parsed fields and handed to the SDK through the new WxPayHandler. Its onResult
     * posts the same kind of PaymentNotify as the Alipay path, and its onCancel reports CODE_9999.
     */
    public final void payWithWechat(Context context, PaymentData paymentData, final ResponseCallback<Void> callback) {
        if (isApiReady()) {
            wechatHelper = new WxPayHandler(context, new WxPayHandler.WxPayCallback() {
                @Override
                public void onResult(Map<String, String> paymentResultMap) {

                    // Notify the remote API of the payment result.
                    PaymentNotify paymentNotify = new PaymentNotify();
                    PaymentNotifyRequest.WechatPaymentNotifyRequest wechatPaymentNotifyRequest = new PaymentNotifyRequest.WechatPaymentNotifyRequest();

                    // APIModeL
                    wechatPaymentNotifyRequest.wechat = paymentData.apiPaymentModel;
                    paymentNotify.paymentRequest = wechatPaymentNotifyRequest;

                    // ProviderResponse
                    PaymentNotifyResponse paymentNotifyResponse = new PaymentNotifyResponse();
                    paymentNotifyResponse.memo = paymentResultMap.get("memo");
                    paymentNotifyResponse.result = paymentResultMap.get("result");
                    paymentNotifyResponse.resultStatus = paymentResultMap.get("resultStatus");
                    paymentNotify.providerResponse = paymentNotifyResponse;
                    // As in the Alipay path, the caller gets onSuccess however this notify request
                    // ends.
                    apiClient.paymentApi.notifyAppPaymentTransaction(paymentNotify).enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            callback.onSuccess(null);
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            callback.onSuccess(null);
                        }
                    });
                }

                @Override
                public void onCancel() {
                    callback.onFailure(ErrorCode.CODE_9999);
                }
            });
            WXPayData wxPayData = null;
            try {
                wxPayData = new Gson().fromJson(paymentData.data, WXPayData.class);
            } catch (final JsonSyntaxException e) {
                Logger.e("Unable to parse the wechat payment data : %s", e.getMessage());
                callback.onFailure(ErrorCode.CODE_9999);
            }

            // Skipping on null means a parse failure, already reported above, does not also send a
            // request.
            if (wxPayData != null) {
                final WxPayHandler handler = wechatHelper;
                final PayReq payRequest = new PayReq();
                payRequest.appId = wxPayData.getAppid();
                payRequest.partnerId = wxPayData.getPartnerid();
                payRequest.prepayId = wxPayData.getPrepayid();
                payRequest.nonceStr = wxPayData.getNoncestr();
                payRequest.timeStamp = wxPayData.getTimestamp();
                // A fixed literal, and the only PayReq field not taken from the parsed server
                // data.
                payRequest.packageValue = "Sign=WXPay";
                payRequest.sign = wxPayData.getSign();
                // The outcome is delivered later to the WxPayHandler callback, not returned here.
                handler.api.sendReq(payRequest);
            }
        }
    }
}
