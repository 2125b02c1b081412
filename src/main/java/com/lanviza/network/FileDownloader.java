package com.lanviza.network;

import com.lanviza.DebugLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Downloads one URL into one file on a background thread and reports progress through the
 * listener, which must be set before start().
 */
public class FileDownloader {

	private String url;
	private File file;
	private ProgressListener listener;
	private volatile boolean cancelled;

	public FileDownloader(String url, File file) {
		this.url = url;
		this.file = file;
	}

	/**
	 * Cancel a download
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Set a listener to receive progress updates
	 *
	 * @param listener receiver of the progress updates
	 */
	public void setListener(ProgressListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts a download request and returns immediately
	 */
	public void start() {
		// Cleared before the thread starts so a cancelled instance can be restarted; a cancel()
		// issued before start() has no effect.
		cancelled = false;
		DownloadTask asyncTask = new DownloadTask();
		asyncTask.start();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			// ignored
		}
	}


	/**
	 * An async task
	 */

	class DownloadTask extends Thread {

		@Override
		public void run() {
			InputStream is = null;
			OutputStream os = null;
			try {

				String tag = DebugLog.TAG;
				new StringBuilder("Downloading2 ").append(url);
				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet(url);
				HttpResponse response = httpclient.execute(httpget);

				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				int status = response.getStatusLine().getStatusCode();
				if (status < 200 || status >= 300) {
					throw new IOException("HTTP status " + status);
				}

				listener.onStart();

				long length = entity.getContentLength();
				listener.onProgress(0, length);

				os = new FileOutputStream(file);

				byte[] buffer = new byte[4096];
				long count = 0;
				int n = 0;
				long lastLog = 0;
				// Cancellation is checked only between reads, so up to one more 4096-byte buffer
				// can be written after cancel().
				while (!cancelled && (n = is.read(buffer)) != -1) {
					os.write(buffer, 0, n);
					count += n;
					listener.onProgress(count, length);
					// Logs about once per MiB: the next log comes when count exceeds lastLog by
					// 1,048,577 bytes or more.
					if (count - lastLog > 1024 * 1024) {
						tag = DebugLog.TAG;
						new StringBuilder("Downloaded ").append(count).append(" bytes so far");
						lastLog = count;
					}
				}

				os.flush();
				os.close();
				is.close();

				if (cancelled) {
					tag = DebugLog.TAG;
					listener.onFailure();
					file.delete(); // file was not downloaded completely, so it should be deleted
				} else {
					// length is negative when the response has no Content-Length, so this final
					// report then carries that negative total.
					listener.onProgress(length, length);
					listener.onComplete();
					tag = DebugLog.TAG;
				}

			} catch (Exception e) {
				// Any failure while connecting, reading or writing ends in a single onFailure
				// call.
				String tag = DebugLog.TAG;
				listener.onFailure();
				if (os != null) {
					file.delete(); // file was not downloaded completely, so it should be deleted
				}
			} finally {
				closeQuietly(os);
				closeQuietly(is);
			}

		}
	}

	/**
	 * Listener for progress report from download
	 */
	public interface ProgressListener {
		public void onStart();

		public void onProgress(long done, long total);

		public void onFailure();

		public void onComplete();
	}

}
