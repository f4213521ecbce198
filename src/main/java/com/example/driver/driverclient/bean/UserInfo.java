package com.example.driver.driverclient.bean;

/**
 * 乘客 (customer) of an order or of a ride request. u_phone is also the chat id ("u" + phone).
 */
public class UserInfo {
    private String u_phone;
    private String u_nickname;
    private String u_realname;

    public String getU_phone() {
        return u_phone;
    }

    public String getU_nickname() {
        return u_nickname;
    }

    public String getU_realname() {
        return u_realname;
    }
}
