// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): sign-in with WeChat (only its answer is used).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    public static final int TYPE = 1;

    private SendAuth() {
    }

    /**
     * Has no code field here, which in the SDK's answer carries the sign-in code.
     */
    public static class Resp extends BaseResp {
        @Override
        public int getType() {
            return TYPE;
        }
    }
}
