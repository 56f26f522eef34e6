// Stands in for the WeChat SDK's BaseResp: WeChat's answer; errCode is ErrCode.ERR_OK on success.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;
}
