// Stand-in for the WeChat SDK BaseResp: the WeChat client's answer (0 paid, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

    /**
     * Only errCode; the SDK's response also carries errStr and more.
     */
    public int errCode;
}
