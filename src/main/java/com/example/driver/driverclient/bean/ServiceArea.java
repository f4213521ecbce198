/*
 * One service area of the driver, as listed in ResponseMyServiceArea; id and name have setters,
 * while s_status can only be read and is compared as a string.
 */
package com.example.driver.driverclient.bean;

/**
 * 服务区域. s_status "0" means not approved (审核未通过).
 */
public class ServiceArea {
    private String s_id;
    private String s_name;
    private String s_status;

    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getS_status() {
        return s_status;
    }
}
