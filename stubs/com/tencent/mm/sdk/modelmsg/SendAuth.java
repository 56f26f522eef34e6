// Stands in for the WeChat SDK's SendAuth: the sign-in answer, with the code the app trades for a
// token.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

	public static class Resp extends BaseResp {
		public String code;
	}
}
