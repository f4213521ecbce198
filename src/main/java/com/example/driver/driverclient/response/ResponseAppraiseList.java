/*
 * One page of the driver's appraisals. page gives the page returned and the server's total, so a
 * caller can stop asking once it has that many items.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.bean.PageInfo;

import java.util.List;

/**
 * 我的评价列表 (paged)
 */

public class ResponseAppraiseList extends ResponseBase {

    private PageInfo page;
    private List<AppraiseInfo> all;

    public ResponseAppraiseList(int code, String message) {
        super(code, message);
    }

    public PageInfo getPage() {
        return page;
    }

    public List<AppraiseInfo> getAll() {
        return all;
    }
}
