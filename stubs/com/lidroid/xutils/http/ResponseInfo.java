// Stands in for xUtils 2's ResponseInfo: result holds the body text, or the File written by
// HttpUtils.download.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
