/*
 * Handles the guest sign-in result. On success it sets started and requests layers, vehicle models
 * and vehicle options, each with its own step callback. On failure it logs the error code, sets
 * failed and ends the setup with an error.
 */
package app.model;

public final class AccountSetup$4
		implements ResponseCallback {
  final AccountSetup accountSetup;

  public AccountSetup$4(AccountSetup accountSetup) {
	  this.accountSetup = accountSetup;
  }
  @Override
  public final void onSuccess(Object result) {
	  // This is set before the requests go out, because step callbacks update progress and call
	  // finish only while started is true.
	  accountSetup.started = true;
	  RemoteApi remoteApi1 = SdkCore.transferManager;
	  AccountSetup$5 layersCallback = new AccountSetup$5(accountSetup);
	  // When the API is not ready, nothing is enqueued, so this step's callback never runs and
	  // adds nothing to stepCount.
	  if (remoteApi1.isApiReady()) {
		  remoteApi1.apiClient.mappingApi.vversionMappingLayersGet().enqueue(new RemoteApi$31(remoteApi1, layersCallback));
	  }
	  RemoteApi remoteApi2 = SdkCore.transferManager;
	  AccountSetup$8 modelsCallback = new AccountSetup$8(accountSetup);
	  if (remoteApi2.isApiReady()) {
		  remoteApi2.apiClient.vehicleApi.vversionModelsGet().enqueue(new RemoteApi$16(remoteApi2, modelsCallback));
	  }
	  RemoteApi remoteApi3 = SdkCore.transferManager;
	  AccountSetup$9 optionsCallback = new AccountSetup$9(accountSetup);
	  if (remoteApi3.isApiReady()) {
		  remoteApi3.apiClient.vehicleApi.vversionOptionsGet().enqueue(new RemoteApi$17(remoteApi3, optionsCallback));
	  }
  }
  @Override
  public final void onFailure(ErrorCode errorCode) {
	  Logger.debug("Cannot sign in as guest : %d", errorCode.getValue());
	  accountSetup.failed = true;
	  accountSetup.finish();
  }
}
