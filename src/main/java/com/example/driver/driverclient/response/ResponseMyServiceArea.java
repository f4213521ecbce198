/*
 * The driver's service areas in one unpaged list, each carrying its own s_status; the constructor
 * leaves all null.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.ServiceArea;

import java.util.List;

/**
 * 我的服务区域
 */

public class ResponseMyServiceArea extends ResponseBase {

    private List<ServiceArea> all;

    public ResponseMyServiceArea(int code, String message) {
        super(code, message);
    }

    public List<ServiceArea> getAll() {
        return all;
    }
}
