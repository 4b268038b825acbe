// Stand-in for xUtils 2's ResponseInfo: the answer of a request, result being the body String
// (send) or the written File (download).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Only the result is kept in this stub, while the xUtils ResponseInfo also carries the status
	 * code and headers.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
