/**
 * Stand-in for the WeChat SDK's PayResp (the real SDK is not served from Maven): the answer to a
 * PayReq, of type ConstantsAPI.COMMAND_PAY_BY_WX.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    public String prepayId;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
