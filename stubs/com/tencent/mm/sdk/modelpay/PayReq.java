// Stands in for the WeChat SDK's PayReq: a payment request (the app builds one and sends nothing).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
}
