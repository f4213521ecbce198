/*
 * One page of the driver's bids, under the key sendinfo. page gives the page number and the total
 * count, which a caller compares with the items loaded to see whether more remain.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.BiddingInfo;
import com.example.driver.driverclient.bean.PageInfo;

import java.util.List;

/**
 * 我的竞价列表 (paged); sendinfo is a list here
 */

public class ResponseBiddingList extends ResponseBase {

    private PageInfo page;
    private List<BiddingInfo> sendinfo;

    public ResponseBiddingList(int code, String message) {
        super(code, message);
    }

    public PageInfo getPage() {
        return page;
    }

    public List<BiddingInfo> getSendinfo() {
        return sendinfo;
    }
}
