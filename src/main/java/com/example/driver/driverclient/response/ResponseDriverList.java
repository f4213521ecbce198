/*
 * One page of a company's drivers. page gives the page number and the total on the server, which
 * tells a caller whether another page is worth requesting.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.CompanyDriverInfo;
import com.example.driver.driverclient.bean.PageInfo;

import java.util.List;

/**
 * 公司的司机列表 (paged)
 */

public class ResponseDriverList extends ResponseBase {

    private PageInfo page;
    private List<CompanyDriverInfo> drivers;

    public ResponseDriverList(int code, String message) {
        super(code, message);
    }

    public PageInfo getPage() {
        return page;
    }

    public List<CompanyDriverInfo> getDrivers() {
        return drivers;
    }
}
