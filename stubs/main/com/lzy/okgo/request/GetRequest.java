// Stand-in for OkGo's GetRequest: an HTTP GET of a url with its parameters, read at once or downloaded to a
// file on a worker thread that reports on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class GetRequest {
	private final String url;
	private CacheMode cacheMode = CacheMode.NO_CACHE;
	private HttpParams params = new HttpParams();

	public GetRequest(String url) {
		this.url = url;
	}

	public GetRequest cacheMode(CacheMode cacheMode) {
		this.cacheMode = cacheMode;
		return this;
	}

	public GetRequest params(HttpParams params) {
		this.params = params;
		return this;
	}

	/** Reads the whole response on the calling thread. */
	public byte[] execute() throws IOException {
		String fullUrl = fullUrl();
		byte[] cached = CacheManager.getInstance().responses.get(fullUrl);
		// Any mode but NO_CACHE answers from a stored response before making a request, unlike
		// OkGo, where REQUEST_FAILED_READ_CACHE, for one, reads the cache only after the request
		// fails.
		if (cacheMode != CacheMode.NO_CACHE && cached != null) {
			return cached;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(open(fullUrl), out, null);
		if (cacheMode != CacheMode.NO_CACHE) {
			CacheManager.getInstance().responses.put(fullUrl, out.toByteArray());
		}
		return out.toByteArray();
	}

	/** Downloads the response into the callback's file on a worker thread. */
	public void execute(FileCallback callback) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			File file = new File(callback.destFileDir, callback.destFileName);
			try (OutputStream out = new FileOutputStream(file)) {
				copy(open(fullUrl()), out, (done, total) -> main.post(() -> callback.downloadProgress(done, total)));
				main.post(() -> callback.onSuccess(file));
			} catch (IOException e) {
				main.post(() -> callback.onError(e));
			}
		}).start();
	}

	private interface Progress {
		void report(long done, long total);
	}

	private String fullUrl() throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.urlParamsMap.entrySet()) {
			query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return url + query;
	}

	private static HttpURLConnection open(String fullUrl) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(fullUrl).openConnection();
		// Any status but 200 throws here, unlike OkGo's execute(), which returns the
		// okhttp3.Response whatever its status code.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode() + " " + fullUrl);
		}
		return connection;
	}

	private static void copy(HttpURLConnection connection, OutputStream out, Progress progress) throws IOException {
		long total = connection.getContentLengthLong();
		long done = 0;
		byte[] buffer = new byte[8192];
		try (InputStream in = connection.getInputStream()) {
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
				done += n;
				if (progress != null) {
					progress.report(done, total);
				}
			}
		}
	}
}
