/*
 * Carries one driver's account, deposit-payment, registration and image fields through plain
 * getters and setters, with doubles for the two money amounts and strings for everything else. Two
 * extra accessor pairs, getId/setId and getUserName/setUserName, read and write the same d_id and
 * d_name fields as their prefixed twins, so either name reaches the same value. toString builds
 * one line from the fields and keeps the password value out of it.
 */
package com.example.driver.driverclient.bean;

public class DriverInfo {
    private String d_id;
    private String d_name;
    private String d_logo;
    /**
     * Plain string field: only toString masks it, while getD_pwd returns it unchanged.
     */
    private String d_pwd;
    private String d_phone;
    private String d_tel;
    /**
     * Primitive, so an unset amount reads as 0.0 rather than null, and a missing value cannot be
     * told apart from a real zero.
     */
    private double d_money;
    private String d_type;
    private String d_issh;  //司机状态
    private String d_pay;   //是否缴纳保证金
    private double d_pay_price; //保证金缴纳金额
    private String d_pay_type;  //保证金支付方式
    private String d_pay_orderid;   //保证金订单号
    private String d_pay_exchanger_orderid; //保证金支付宝单号
    private String d_addtime;   //注册时间
    private String d_img1;  //营运证图片
    private String d_img2;  //小汽车图片
    private String d_img3;  //奔驰旅游车图片
    private String d_img4;  //其他说明图片
    private String d_status;

    /**
     * Alias of getD_id: both return the same field, so a value set through setD_id shows up here
     * and a value set through setId shows up there.
     */
    public String getId() {
        return d_id;
    }

    public void setId(String id) {
        this.d_id = id;
    }

    /**
     * Alias of getD_name, so setUserName and setD_name overwrite each other.
     */
    public String getUserName() {
        return d_name;
    }

    public void setUserName(String userName) {
        this.d_name = userName;
    }

    public String getD_id() {
        return d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public String getD_logo() {
        return d_logo;
    }

    public void setD_logo(String d_logo) {
        this.d_logo = d_logo;
    }

    public String getD_name() {
        return d_name;
    }

    public void setD_name(String d_name) {
        this.d_name = d_name;
    }

    public String getD_pwd() {
        return d_pwd;
    }

    /**
     * Stores the argument as given, with no hashing or checks here.
     */
    public void setD_pwd(String d_pwd) {
        this.d_pwd = d_pwd;
    }

    public String getD_phone() {
        return d_phone;
    }

    public void setD_phone(String d_phone) {
        this.d_phone = d_phone;
    }

    public String getD_tel() {
        return d_tel;
    }

    public void setD_tel(String d_tel) {
        this.d_tel = d_tel;
    }

    public double getD_money() {
        return d_money;
    }

    public void setD_money(double d_money) {
        this.d_money = d_money;
    }

    public String getD_type() {
        return d_type;
    }

    public void setD_type(String d_type) {
        this.d_type = d_type;
    }

    public String getD_issh() {
        return d_issh;
    }

    public void setD_issh(String d_issh) {
        this.d_issh = d_issh;
    }

    public String getD_pay() {
        return d_pay;
    }

    public void setD_pay(String d_pay) {
        this.d_pay = d_pay;
    }

    public double getD_pay_price() {
        return d_pay_price;
    }

    public void setD_pay_price(double d_pay_price) {
        this.d_pay_price = d_pay_price;
    }

    public String getD_pay_type() {
        return d_pay_type;
    }

    public void setD_pay_type(String d_pay_type) {
        this.d_pay_type = d_pay_type;
    }

    public String getD_pay_orderid() {
        return d_pay_orderid;
    }

    public void setD_pay_orderid(String d_pay_orderid) {
        this.d_pay_orderid = d_pay_orderid;
    }

    public String getD_pay_exchanger_orderid() {
        return d_pay_exchanger_orderid;
    }

    public void setD_pay_exchanger_orderid(String d_pay_exchanger_orderid) {
        this.d_pay_exchanger_orderid = d_pay_exchanger_orderid;
    }

    public String getD_addtime() {
        return d_addtime;
    }

    public void setD_addtime(String d_addtime) {
        this.d_addtime = d_addtime;
    }

    public String getD_img1() {
        return d_img1;
    }

    public void setD_img1(String d_img1) {
        this.d_img1 = d_img1;
    }

    public String getD_img2() {
        return d_img2;
    }

    public void setD_img2(String d_img2) {
        this.d_img2 = d_img2;
    }

    public String getD_img3() {
        return d_img3;
    }

    public void setD_img3(String d_img3) {
        this.d_img3 = d_img3;
    }

    public String getD_img4() {
        return d_img4;
    }

    public void setD_img4(String d_img4) {
        this.d_img4 = d_img4;
    }

    public String getD_status() {
        return d_status;
    }

    public void setD_status(String d_status) {
        this.d_status = d_status;
    }

    @Override
    public String toString() {
        // Output uses name:value pairs joined by commas inside DriverInfo:{...}, for example
        // d_id:7,d_name:null,...; doubles print in Java's default form, so a d_money of 0 appears
        // as 0.0.
        final StringBuilder sb = new StringBuilder("DriverInfo:{");
        sb.append("d_id:").append(d_id);
        sb.append(",d_name:").append(d_name);
        sb.append(",d_logo:").append(d_logo);
        // Writes null when no password is set and six asterisks otherwise, so neither the stored
        // value nor its length appears in text built by this method.
        sb.append(",d_pwd:").append(d_pwd == null ? null : "******");
        sb.append(",d_phone:").append(d_phone);
        sb.append(",d_tel:").append(d_tel);
        sb.append(",d_money:").append(d_money);
        sb.append(",d_issh:").append(d_issh);
        sb.append(",d_pay:").append(d_pay);
        sb.append(",d_pay_price:").append(d_pay_price);
        sb.append(",d_pay_type:").append(d_pay_type);
        sb.append(",d_pay_orderid:").append(d_pay_orderid);
        sb.append(",d_pay_exchanger_orderid:").append(d_pay_exchanger_orderid);
        sb.append(",d_addtime:").append(d_addtime);
        sb.append(",d_img1:").append(d_img1);
        sb.append(",d_img2:").append(d_img2);
        sb.append(",d_img3:").append(d_img3);
        sb.append(",d_img4:").append(d_img4);
        sb.append(",d_status:").append(d_status);
        sb.append("}");
        return sb.toString();
    }
}
