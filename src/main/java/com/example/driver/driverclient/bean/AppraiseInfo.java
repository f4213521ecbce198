/*
 * Holds one appraisal record as plain strings, with a getter and setter per field and a toString
 * for logging. No field is parsed or validated here: level, time and ids all stay as text, and any
 * field never set stays null. The record carries two order references, ap_orderid and orderid,
 * which are stored independently with no link enforced between them.
 */
package com.example.driver.driverclient.bean;

public class AppraiseInfo {
    private String ap_id;//评价ID
    private String ap_orderid;//订单id
    private String ap_uid;//用户ID
    private String ap_uname;//用户名
    private String ap_did;//司机id
    private String ap_dname;//司机姓名
    /**
     * Stored as a String, so a caller that compares levels numerically has to parse the value
     * first.
     */
    private String ap_level;//等级
    private String ap_content;//评价内容
    /**
     * Images use five fixed slots rather than a list. An appraisal with fewer images leaves the
     * remaining slots null, and there is no slot for a sixth.
     */
    private String ap_img1;//评价图片
    private String ap_img2;//评价图片
    private String ap_img3;//评价图片
    private String ap_img4;//评价图片
    private String ap_img5;//评价图片
    private String ap_addtime;//添加时间
    private String orderid;//订单NO

    public String getAp_id() {
        return ap_id;
    }

    public void setAp_id(String ap_id) {
        this.ap_id = ap_id;
    }

    public String getAp_orderid() {
        return ap_orderid;
    }

    public void setAp_orderid(String ap_orderid) {
        this.ap_orderid = ap_orderid;
    }

    public String getAp_uid() {
        return ap_uid;
    }

    public void setAp_uid(String ap_uid) {
        this.ap_uid = ap_uid;
    }

    public String getAp_uname() {
        return ap_uname;
    }

    public void setAp_uname(String ap_uname) {
        this.ap_uname = ap_uname;
    }

    public String getAp_did() {
        return ap_did;
    }

    public void setAp_did(String ap_did) {
        this.ap_did = ap_did;
    }

    public String getAp_dname() {
        return ap_dname;
    }

    public void setAp_dname(String ap_dname) {
        this.ap_dname = ap_dname;
    }

    public String getAp_level() {
        return ap_level;
    }

    public void setAp_level(String ap_level) {
        this.ap_level = ap_level;
    }

    public String getAp_content() {
        return ap_content;
    }

    public void setAp_content(String ap_content) {
        this.ap_content = ap_content;
    }

    public String getAp_img1() {
        return ap_img1;
    }

    public void setAp_img1(String ap_img1) {
        this.ap_img1 = ap_img1;
    }

    public String getAp_img2() {
        return ap_img2;
    }

    public void setAp_img2(String ap_img2) {
        this.ap_img2 = ap_img2;
    }

    public String getAp_img3() {
        return ap_img3;
    }

    public void setAp_img3(String ap_img3) {
        this.ap_img3 = ap_img3;
    }

    public String getAp_img4() {
        return ap_img4;
    }

    public void setAp_img4(String ap_img4) {
        this.ap_img4 = ap_img4;
    }

    public String getAp_img5() {
        return ap_img5;
    }

    public void setAp_img5(String ap_img5) {
        this.ap_img5 = ap_img5;
    }

    public String getAp_addtime() {
        return ap_addtime;
    }

    public void setAp_addtime(String ap_addtime) {
        this.ap_addtime = ap_addtime;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each label is followed directly by its value with no colon, so ap_id "12" and ap_orderid
        // "5" print as AppraiseInfo:{ap_id12,ap_orderid5,...}. A null field prints as the word
        // null, and each field appears in declaration order.
        builder.append("AppraiseInfo:{").append("ap_id").append(ap_id)
                .append(",ap_orderid").append(ap_orderid)
                .append(",ap_uid").append(ap_uid)
                .append(",ap_uname").append(ap_uname)
                .append(",ap_did").append(ap_did)
                .append(",ap_dname").append(ap_dname)
                .append(",ap_level").append(ap_level)
                .append(",ap_content").append(ap_content)
                .append(",ap_img1").append(ap_img1)
                .append(",ap_img2").append(ap_img2)
                .append(",ap_img3").append(ap_img3)
                .append(",ap_img4").append(ap_img4)
                .append(",ap_img5").append(ap_img5)
                .append(",ap_addtime").append(ap_addtime)
                .append(",orderid").append(orderid)
                .append("}");
        return builder.toString();
    }
}
