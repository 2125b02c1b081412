/*
 * Response callback for the cleanliness report that CleanlinessDialog sends. It only logs success,
 * or the error code's value on failure, and changes no state.
 */
package com.melrivio.carshare.dialog;

import app.model.ErrorCode;
import app.model.Logger;
import app.model.ResponseCallback;

final class CleanlinessDialog$1 implements ResponseCallback {
  final CleanlinessDialog owner;

  CleanlinessDialog$1(CleanlinessDialog owner) {
    this.owner = owner;}

  @Override public void onSuccess(Object result) {
    Logger.i("Cleanliness report success.");
  }

  @Override public void onFailure(ErrorCode errorCode) {
    Logger.d("Cleanliness report error : %d", errorCode.getValue());
  }
}
