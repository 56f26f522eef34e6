// Stands in for the qiniu storage SDK's ResponseInfo: the HTTP status of an upload answer
// (-1 when no answer came).
package com.qiniu.android.http;

public class ResponseInfo {

	public final int statusCode;

	public ResponseInfo(int statusCode) {
		this.statusCode = statusCode;
	}
}
