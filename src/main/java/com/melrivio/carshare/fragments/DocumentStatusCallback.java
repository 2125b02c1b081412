/*
 * Decides, once the user's documents are fetched, whether a pending or incomplete account sees the
 * incomplete layout or the pending layout on BottomSheetVehicleFragment. onResume of that fragment
 * creates this callback.
 */
package com.melrivio.carshare.fragments;

import android.view.View;

import app.model.UserDocument;
import app.model.DocumentType;
import app.model.ErrorCode;
import app.model.ResponseCallback;
import app.model.UserDocuments2;

final class DocumentStatusCallback implements ResponseCallback<UserDocuments2> {
  private final BottomSheetVehicleFragment fragment;

  DocumentStatusCallback(BottomSheetVehicleFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSuccess(UserDocuments2 response) {
    // Each enabled document type needs an entry marked complete. A missing key, a null entry or an
    // incomplete entry ends the loop as incomplete, and a null documentTypes map counts as
    // complete.
    boolean completed = true;
    if (response.documentTypes != null) {
      for (DocumentType type : response.documentTypes.values()) {
        if (type.enabled) {
          if (response.userDocument.containsKey(type.name)) {
            UserDocument entry = response.userDocument.get(type.name);
            if (entry == null || !entry.complete) {
              completed = false;
              break;
            }
          } else {
            completed = false;
            break;
          }
        }
      }
    }

    if (!completed) {
      fragment.incompleteButtonView.setVisibility(View.VISIBLE);
    } else {
      fragment.pendingButtonView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onFailure(ErrorCode error) {
    // A failed fetch shows the pending layout, the same as a complete set.
    fragment.pendingButtonView.setVisibility(View.VISIBLE);
  }
}
