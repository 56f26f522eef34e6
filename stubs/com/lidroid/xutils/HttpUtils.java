// Stands in for xUtils 2's HttpUtils: real HTTP(S) through HttpURLConnection on a worker thread.
// The callback always runs later, on the main thread. POST sends the body fields form-urlencoded
// in UTF-8; an answer of 300 or more, or an I/O error, goes to onFailure.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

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

public class HttpUtils {

	private int connTimeout = 15 * 1000;

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * send returns nothing here, while xUtils returns an HttpHandler that can cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		// Only onSuccess or onFailure is called here, while xUtils also calls onStart before a
		// request and onLoading during it.
		startWorker(new Runnable() {
			@Override
			@SuppressWarnings("unchecked")
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(method, url, params);
					if (conn.getResponseCode() >= 300) {
						postFailure(callBack, conn);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					copy(in, out);
					in.close();
					postSuccess(callBack, (T) out.toString("UTF-8"));
				} catch (Exception e) {
					postFailure(callBack, e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	// autoResume and autoRename are accepted as the callers pass them: every target is a new file.
	public void download(final String url, final String target, boolean autoResume,
			boolean autoRename, final RequestCallBack<File> callBack) {
		startWorker(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = open(HttpRequest.HttpMethod.GET, url, null);
					if (conn.getResponseCode() >= 300) {
						postFailure(callBack, conn);
						return;
					}
					File file = new File(target);
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					copy(in, out);
					out.close();
					in.close();
					postSuccess(callBack, file);
				} catch (Exception e) {
					postFailure(callBack, e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
	}

	private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connTimeout);
		conn.setReadTimeout(15 * 1000);
		conn.setRequestMethod(method.name());
		if (params != null) {
			for (Map.Entry<String, String> header : params.getHeaders()) {
				conn.addRequestProperty(header.getKey(), header.getValue());
			}
		}
		if (method == HttpRequest.HttpMethod.POST) {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> field : params.getBodyParams()) {
					if (body.length() > 0) {
						body.append('&');
					}
					// A field whose value is null goes out empty.
					String value = field.getValue() == null ? "" : field.getValue();
					body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			byte[] bytes = body.toString().getBytes("UTF-8");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
		}
		return conn;
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
	}

	private static void startWorker(Runnable task) {
		Thread thread = new Thread(task, "HttpUtils");
		thread.setDaemon(true);
		thread.start();
	}

	private static <T> void postSuccess(final RequestCallBack<T> callBack, final T result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess(new ResponseInfo<T>(result));
			}
		});
	}

	private static void postFailure(RequestCallBack<?> callBack, HttpURLConnection conn)
			throws IOException {
		String msg = conn.getResponseMessage();
		postFailure(callBack, new HttpException(conn.getResponseCode(), conn.getResponseCode() + " " + msg), msg);
	}

	private static void postFailure(RequestCallBack<?> callBack, Exception e) {
		postFailure(callBack, new HttpException(e), e.toString());
	}

	private static void postFailure(final RequestCallBack<?> callBack, final HttpException error,
			final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callBack.onFailure(error, msg);
			}
		});
	}
}
