// Stand-in for xUtils 2's HttpHandler: one request through java.net.HttpURLConnection, run on a
// background thread, reported to its RequestCallBack on the main thread; cancel() stops it and
// drops the callbacks still to come.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpHandler<T> implements Runnable {

	// 进度回调的最小间隔（毫秒），开始和结束时总会回调
	private static final long RATE = 1000;
	// GET 应答缓存：url -> {过期时间, 内容}
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final HttpMethod method;
	private final String url;
	private final RequestParams params;
	private final String target;
	private final boolean autoResume;
	private final boolean autoRename;
	private final RequestCallBack<T> callBack;
	private int connTimeout, soTimeout, retryCount;
	private long cacheExpiry;
	private long lastUpdate;
	private volatile boolean cancelled;
	private volatile HttpURLConnection conn;

	/** target 为 null 时结果是应答内容 String，否则下载到该文件，结果是 File */
	public HttpHandler(HttpMethod method, String url, RequestParams params, String target,
			boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
		this.method = method;
		this.url = url;
		this.params = params;
		this.target = target;
		this.autoResume = autoResume;
		this.autoRename = autoRename;
		this.callBack = callBack;
	}

	public void config(int connTimeout, int soTimeout, int retryCount, long cacheExpiry) {
		this.connTimeout = connTimeout;
		this.soTimeout = soTimeout;
		this.retryCount = retryCount;
		this.cacheExpiry = cacheExpiry;
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = conn;
		if (c != null) {
			c.disconnect();
		}
	}

	/**
	 * The argument is ignored and the result is always true, whereas xUtils' task-based cancel
	 * reports false for a request that has already finished.
	 */
	public boolean cancel(boolean mayInterruptIfRunning) {
		cancel();
		return true;
	}

	@Override
	public void run() {
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		for (int tries = 0;; tries++) {
			try {
				final ResponseInfo<T> info = request();
				post(new Runnable() {
					public void run() {
						callBack.onSuccess(info);
					}
				});
				return;
			} catch (IOException e) {
				if (cancelled) {
					return;
				}
				if (method != HttpMethod.GET || tries >= retryCount) {
					fail(new HttpException(e));
					return;
				}
			} catch (HttpException e) {
				fail(e);
				return;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private ResponseInfo<T> request() throws IOException, HttpException {
		// Cached GET bodies live in an unbounded static map where expired entries are only
		// overwritten, never evicted, unlike the size-limited LRU cache xUtils uses for GET
		// responses.
		boolean useCache = target == null && method == HttpMethod.GET && cacheExpiry > 0;
		if (useCache) {
			synchronized (CACHE) {
				Object[] c = CACHE.get(url);
				if (c != null && (Long) c[0] > System.currentTimeMillis()) {
					return new ResponseInfo<T>((T) c[1]);
				}
			}
		}
		File file = target == null ? null : new File(target);
		long existing = file != null && autoResume && file.isFile() ? file.length() : 0;
		conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(connTimeout);
		conn.setReadTimeout(soTimeout);
		conn.setRequestMethod(method.name());
		if (existing > 0) {
			conn.setRequestProperty("Range", "bytes=" + existing + "-");
		}
		if (params != null && method == HttpMethod.POST) {
			writeBody();
		}
		int code = conn.getResponseCode();
		if (code == 416) {
			throw new HttpException(code, "maybe the file has downloaded completely");
		}
		if (code >= 300) {
			throw new HttpException(code, conn.getResponseMessage());
		}
		long total = conn.getContentLength();
		InputStream in = conn.getInputStream();
		try {
			if (file == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				progress(total, 0, false, true);
				progress(total, pump(in, out, total, 0, false), false, true);
				String body = new String(out.toByteArray(), "UTF-8");
				if (useCache) {
					synchronized (CACHE) {
						CACHE.put(url, new Object[] { System.currentTimeMillis() + cacheExpiry, body });
					}
				}
				return new ResponseInfo<T>((T) body);
			}
			// 206 时接着已有的部分写，否则整个重写
			long current = code == 206 ? existing : 0;
			total += current;
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			OutputStream out = new FileOutputStream(file, code == 206);
			try {
				progress(total, current, false, true);
				progress(total, pump(in, out, total, current, false), false, true);
			} finally {
				out.close();
			}
			String disposition = conn.getHeaderField("Content-Disposition");
			int i = disposition == null ? -1 : disposition.indexOf("filename=");
			if (autoRename && i >= 0) {
				String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
				File renamed = new File(file.getParent(), name);
				while (renamed.exists()) {
					renamed = new File(file.getParent(), System.currentTimeMillis() + name);
				}
				if (name.length() > 0 && file.renameTo(renamed)) {
					file = renamed;
				}
			}
			return new ResponseInfo<T>((T) file);
		} finally {
			in.close();
		}
	}

	/** 有文件时以 multipart/form-data 发送并回调上传进度，否则是普通表单 */
	private void writeBody() throws IOException {
		conn.setDoOutput(true);
		if (params.fileParams.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (String[] p : params.bodyParams) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
			}
			byte[] body = sb.toString().getBytes("UTF-8");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return;
		}
		String boundary = "----xutils" + System.currentTimeMillis();
		List<Object> parts = new ArrayList<Object>();
		for (String[] p : params.bodyParams) {
			parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> f : params.fileParams.entrySet()) {
			parts.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
					+ "\"; filename=\"" + f.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			parts.add(f.getValue());
			parts.add("\r\n".getBytes("UTF-8"));
		}
		parts.add(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		long total = 0;
		for (Object part : parts) {
			total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(total);
		OutputStream out = conn.getOutputStream();
		long current = 0;
		progress(total, 0, true, true);
		for (Object part : parts) {
			if (part instanceof File) {
				InputStream in = new FileInputStream((File) part);
				try {
					current = pump(in, out, total, current, true);
				} finally {
					in.close();
				}
			} else {
				out.write((byte[]) part);
				current += ((byte[]) part).length;
			}
		}
		out.close();
		progress(total, current, true, true);
	}

	/** 拷贝流并回调进度，返回拷贝后的 current */
	private long pump(InputStream in, OutputStream out, long total, long current, boolean uploading)
			throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			if (cancelled) {
				throw new InterruptedIOException("cancelled");
			}
			out.write(buf, 0, n);
			current += n;
			progress(total, current, uploading, false);
		}
		return current;
	}

	private void progress(final long total, final long current, final boolean uploading, boolean force) {
		long now = System.currentTimeMillis();
		if (!force && now - lastUpdate < RATE) {
			return;
		}
		lastUpdate = now;
		post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, uploading);
			}
		});
	}

	private void fail(final HttpException e) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(e, e.getMessage());
			}
		});
	}

	/** 回到主线程执行；已取消的请求不再回调 */
	private void post(final Runnable r) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}
}
