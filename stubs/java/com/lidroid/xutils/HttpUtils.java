// Stand-in for xUtils 2's HttpUtils: the members this app calls. send() and download() start an
// HttpHandler on its own thread; the callbacks come on the main thread.
package com.lidroid.xutils;

import java.io.File;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	// 连接超时、读取超时（毫秒），xUtils 默认各 15 秒
	private int connTimeout = 15000;
	private int soTimeout = 15000;
	// 网络出错时 GET 请求的重试次数
	private int retryCount = 0;
	// GET 应答的缓存时间（毫秒），0 不缓存
	private long cacheExpiry = 0;

	public HttpUtils configTimeout(int timeout) {
		connTimeout = timeout;
		return this;
	}

	public HttpUtils configSoTimeout(int timeout) {
		soTimeout = timeout;
		return this;
	}

	public HttpUtils configRequestRetryCount(int count) {
		retryCount = count;
		return this;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
		return this;
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	public <T> HttpHandler<T> send(HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
		return start(new HttpHandler<T>(method, url, params, null, false, false, callBack));
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callback) {
		return download(url, target, false, false, callback);
	}

	/** autoResume：文件已存在时从其末尾续传；autoRename：按应答的 Content-Disposition 文件名改名 */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
			RequestCallBack<File> callback) {
		return start(new HttpHandler<File>(HttpMethod.GET, url, null, target, autoResume, autoRename, callback));
	}

	private <T> HttpHandler<T> start(HttpHandler<T> handler) {
		handler.config(connTimeout, soTimeout, retryCount, cacheExpiry);
		// Each request gets its own new thread in this stub, while xUtils runs requests on a
		// shared thread pool of limited size.
		new Thread(handler).start();
		return handler;
	}
}
