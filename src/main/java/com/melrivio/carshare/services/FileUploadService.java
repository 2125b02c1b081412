/*
 * Uploads local files to per-file URLs in the background and then stops itself. Each start intent
 * carries a list of pairs in which the key is a local file path and the value is the URL to post
 * that file to. Pairs missing either part are dropped, and if none remain the service stops at
 * once. Otherwise an AsyncTask posts each file in turn as a multipart form on a worker thread, and
 * the service stops when the task finishes. The list field is overwritten on every start.
 */
package com.melrivio.carshare.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.model.Logger;
import app.model.NameValuePair;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FileUploadService extends Service {

  private List<NameValuePair> files;

  /**
   * Called by the system every time a client starts the service.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    Logger.info("FileUploadService started");

    // Unchecked cast of a serializable extra. A missing extra yields null, which is then treated
    // as an empty list.
    files = (List<NameValuePair>) intent.getSerializableExtra("file_to_upload");

    boolean hasElements = false;
    if (files != null) {

      // Removes incomplete pairs from the list in place, so the upload loop never sees a null path
      // or URL.
      Iterator<NameValuePair> iterator = files.iterator();
      while (iterator.hasNext()) {
        NameValuePair next = iterator.next();
        if (next.value == null || next.key == null) {
          iterator.remove();
        }
      }
      hasElements = !files.isEmpty();
    }

    if (!hasElements) {
      // Nothing to upload so destroying service
      this.stopSelf();
    } else {
      new UploadTask().execute(this.files);
    }

    // Not sticky: if the process is killed, the service is not restarted and any pending uploads
    // are lost.
    return Service.START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.info("FileUploadService destroyed");
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  // Uploads each file to its target URL away from the main thread, then stops the service.
  final class UploadTask extends AsyncTask<List<NameValuePair>, Integer, Boolean> {

    private OkHttpClient httpClient;

    @Override
    @SafeVarargs
    protected final Boolean doInBackground(List<NameValuePair>... params) {

      List<NameValuePair> imageFiles = params[0];
      // The list is never empty here because onStartCommand stops early in that case. The step is
      // rounded up, so 3 files report 34, 68 and 102.
      int stepSize = (int) Math.ceil(100f / imageFiles.size());
      int completionRate = 0;

      for (NameValuePair pair : imageFiles) {

        Logger.info("posting %s to %s", pair.key, pair.value);

        // The upload result is ignored. Progress advances and the task returns true even when an
        // upload fails.
        upload(pair.value, new File(pair.key));
        completionRate += stepSize;
        publishProgress(completionRate);
      }

      return true;
    }


    @Override
    protected final void onPostExecute(Boolean success) {

      // Runs on the main thread after every file has been attempted.
      FileUploadService.this.stopSelf();
    }

    @Override
    protected final void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected final void onPreExecute() {

      // Built on the main thread before doInBackground runs, so the client exists before the first
      // upload uses it.
      httpClient = new OkHttpClient.Builder()
              .readTimeout(60, TimeUnit.SECONDS)
              .writeTimeout(60, TimeUnit.SECONDS)
              .connectTimeout(20, TimeUnit.SECONDS)
              .build();
    }

    private Boolean upload(String uploadUrl, File file) {

      Boolean success = false;

      // A blank URL or a missing file is only logged and returns false. No request is made.
      if (!TextUtils.isEmpty(uploadUrl) && file.exists()) {
        try {

          // The file is sent as the form field "image" under its own file name.
          MultipartBody fileUploadingBody =
                  new MultipartBody.Builder().setType(MultipartBody.FORM)
                          .addPart(MultipartBody.Part.createFormData("image", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file)))
                          .build();

          Request request = new Request.Builder()
                  .url(uploadUrl)
                  .method("POST", fileUploadingBody)
                  .build();

          Response execute = httpClient.newCall(request).execute();

          // Only an exact 200 counts as success. Any other code, including other 2xx codes, is
          // logged as an error.
          if (execute.code() == HttpURLConnection.HTTP_OK) {
            Logger.info("File Uploaded");
            success = true;
          } else {
            Logger.warn("File Upload error code : %d", execute.code());
          }
          execute.close();
        } catch (Exception e) {
          Logger.warn("File Upload Exception : %s", e.getMessage());
        }
      } else {
        Logger.warn("File Upload warning : invalid parameters or nothing to send");
      }

      return success;
    }
  }
}
