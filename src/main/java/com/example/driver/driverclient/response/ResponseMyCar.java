/*
 * One page of the driver's cars. page's total count against the cars loaded so far shows whether
 * more pages remain.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.CarInfo;
import com.example.driver.driverclient.bean.PageInfo;

import java.util.List;

/**
 * 我的车辆列表 (paged)
 */

public class ResponseMyCar extends ResponseBase {

    private PageInfo page;
    private List<CarInfo> cars;

    public ResponseMyCar(int code, String message) {
        super(code, message);
    }

    public PageInfo getPage() {
        return page;
    }

    public List<CarInfo> getCars() {
        return cars;
    }
}
