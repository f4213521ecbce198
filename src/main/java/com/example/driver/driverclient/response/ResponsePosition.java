/*
 * One level of regions: each item's id goes back as the parent to fetch the next level, and its
 * name is shown.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.PositionInfo;

import java.util.List;

/**
 * 地区列表 (国境/省/市/区)
 */

public class ResponsePosition extends ResponseBase {

    private List<PositionInfo> citys;

    public ResponsePosition(int code, String message) {
        super(code, message);
    }

    public List<PositionInfo> getCitys() {
        return citys;
    }
}
