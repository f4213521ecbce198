/*
 * Holds one company driver's profile as strings. The fields carry the prefix dd_, but every getter
 * and setter is named getd_ or setd_ with a single d, and the toString labels use d_. As a result,
 * the accessor names and printed labels do not match the field names.
 */
package com.example.driver.driverclient.bean;

public class CompanyDriverInfo {
    private String dd_id;//司机ID
    private String dd_name;//司机姓名
    private String dd_phone;//手机号（登陆账号）
    private String dd_cardID;//身份证号码
    private String dd_driverID;//驾驶证号码
    private String dd_logo;//头像
    /**
     * Despite the similar name, dd_did holds the invitation code and not a driver id like dd_id.
     */
    private String dd_did;//司机邀请码
    private String dd_addtime;//添加时间
    private String dd_sex;//性别

    public String getd_id() {
        return dd_id;
    }

    public void setd_id(String dd_id) {
        this.dd_id = dd_id;
    }

    public String getd_name() {
        return dd_name;
    }

    public void setd_name(String dd_name) {
        this.dd_name = dd_name;
    }

    public String getd_sex() {
        return dd_sex;
    }

    public void setd_sex(String dd_sex) {
        this.dd_sex = dd_sex;
    }

    public String getd_phone() {
        return dd_phone;
    }

    public void setd_phone(String dd_phone) {
        this.dd_phone = dd_phone;
    }

    public String getd_cardID() {
        return dd_cardID;
    }

    public void setd_cardID(String dd_cardID) {
        this.dd_cardID = dd_cardID;
    }

    public String getd_driverID() {
        return dd_driverID;
    }

    public void setd_driverID(String dd_driverID) {
        this.dd_driverID = dd_driverID;
    }

    public String getd_logo() {
        return dd_logo;
    }

    public void setd_logo(String dd_logo) {
        this.dd_logo = dd_logo;
    }

    public String getd_did() {
        return dd_did;
    }

    public void setd_did(String dd_did) {
        this.dd_did = dd_did;
    }

    public String getd_addtime() {
        return dd_addtime;
    }

    public void setd_addtime(String dd_addtime) {
        this.dd_addtime = dd_addtime;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Labels run straight into values and drop one d, so dd_id "9" prints as d_id9. dd_sex is
        // printed last, matching its declaration order even though its accessors sit right after
        // the name's.
        builder.append("CompanyDriverInfo{")
                .append("d_id").append(dd_id)
                .append(",d_name").append(dd_name)
                .append(",d_phone").append(dd_phone)
                .append(",d_cardID").append(dd_cardID)
                .append(",d_driverID").append(dd_driverID)
                .append(",d_logo").append(dd_logo)
                .append(",d_did").append(dd_did)
                .append(",d_addtime").append(dd_addtime)
                .append(",d_sex").append(dd_sex)
                .append("}");
        return builder.toString();
    }
}
