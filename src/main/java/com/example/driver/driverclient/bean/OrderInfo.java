/*
 * Holds one order: identifiers, status, price and payment references, a jifen amount and rate,
 * travel and driver contact text, a requested car type, drawback fields and company_interpose
 * fields, plus a list of OrderRoadInfo stops and a start point held as two doubles. Every field is
 * set and read through a plain getter/setter pair with no checks and no derived values, so the
 * class never computes anything from o_price, o_jifen or o_jifen_exchangerate itself. toString
 * prints every field, the stops through their own toString.
 */
package com.example.driver.driverclient.bean;

import java.util.List;

public class OrderInfo {

    /**
     * o_id and o_orderid are separate strings that nothing here links; OrderRoadInfo.xc_orderid is
     * another separate copy, and no code checks that it matches either.
     */
    private String o_id; //编号
    private String o_uid;
    private String o_addtime; //添加时间
    private String o_did;//驾驶员id
    private String o_orderid;//账单编号
    /**
     * Free text: no set of allowed values is enforced here.
     */
    private String o_status;

    /**
     * Primitive double, so an unset price reads 0.0, the same as a real zero price.
     */
    private double o_price;//价格
    private String o_paytype;
    private String o_exchange_orderid;//支付宝订单号
    /**
     * A long, so it defaults to 0 and holds no fractions; nothing in this class multiplies it by
     * o_jifen_exchangerate.
     */
    private long o_jifen;//积分
    private double o_jifen_exchangerate;//积分兑换
    private String o_travel;//行程
    private String o_driver_phone; //联系电话
    private String o_driver_company;
    private String o_driver_cat_id;  //需要的车型id
    private String o_driver_cat_desc;    //需要车型描述
    /**
     * Also a double defaulting to 0.0, so an order whose drawback price was never set and one set
     * to zero look the same through this field alone.
     */
    private double o_drawback_price; //退款价格
    private String o_drawback_date;  //退款时间
    private String o_drawback_reason;    //退款原因
    private String o_company_interpose_title;    //投诉标题
    private String o_company_interpose_content;  //投诉内容
    private String o_company_interpose_date; //投诉日期
    /**
     * Kept as the list passed to setOrderxc, with no copy; it is null until that call, and
     * toString then prints null rather than [].
     */
    private List<OrderRoadInfo> orderxc;
    /**
     * startJd and startWd are primitive doubles, so an unset start point reads 0.0, 0.0 rather
     * than absent.
     */
    private double startJd;
    private double startWd;

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public String getO_uid() {
        return o_uid;
    }

    public void setO_uid(String o_uid) {
        this.o_uid = o_uid;
    }

    public String getO_addtime() {
        return o_addtime;
    }

    public void setO_addtime(String o_addtime) {
        this.o_addtime = o_addtime;
    }

    public String getO_did() {
        return o_did;
    }

    public void setO_did(String o_did) {
        this.o_did = o_did;
    }

    public String getO_orderid() {
        return o_orderid;
    }

    public void setO_orderid(String o_orderid) {
        this.o_orderid = o_orderid;
    }

    public String getO_status() {
        return o_status;
    }

    public void setO_status(String o_status) {
        this.o_status = o_status;
    }

    public double getO_price() {
        return o_price;
    }

    public void setO_price(double o_price) {
        this.o_price = o_price;
    }

    public String getO_paytype() {
        return o_paytype;
    }

    public void setO_paytype(String o_paytype) {
        this.o_paytype = o_paytype;
    }

    public String getO_exchange_orderid() {
        return o_exchange_orderid;
    }

    public void setO_exchange_orderid(String o_exchange_orderid) {
        this.o_exchange_orderid = o_exchange_orderid;
    }

    public long getO_jifen() {
        return o_jifen;
    }

    public void setO_jifen(long o_jifen) {
        this.o_jifen = o_jifen;
    }

    public double getO_jifen_exchangerate() {
        return o_jifen_exchangerate;
    }

    public void setO_jifen_exchangerate(double o_jifen_exchangerate) {
        this.o_jifen_exchangerate = o_jifen_exchangerate;
    }

    public String getO_travel() {
        return o_travel;
    }

    public void setO_travel(String o_travel) {
        this.o_travel = o_travel;
    }

    public String getO_driver_company() {
        return o_driver_company;
    }

    public void setO_driver_company(String o_driver_company) {
        this.o_driver_company = o_driver_company;
    }

    public String getO_driver_phone() {
        return o_driver_phone;
    }

    public void setO_driver_phone(String o_driver_phone) {
        this.o_driver_phone = o_driver_phone;
    }

    public String getO_driver_cat_id() {
        return o_driver_cat_id;
    }

    public void setO_driver_cat_id(String o_driver_cat_id) {
        this.o_driver_cat_id = o_driver_cat_id;
    }

    public String getO_driver_cat_desc() {
        return o_driver_cat_desc;
    }

    public void setO_driver_cat_desc(String o_driver_cat_desc) {
        this.o_driver_cat_desc = o_driver_cat_desc;
    }

    public double getO_drawback_price() {
        return o_drawback_price;
    }

    public void setO_drawback_price(double o_drawback_price) {
        this.o_drawback_price = o_drawback_price;
    }

    public String getO_drawback_date() {
        return o_drawback_date;
    }

    public void setO_drawback_date(String o_drawback_date) {
        this.o_drawback_date = o_drawback_date;
    }

    public String getO_drawback_reason() {
        return o_drawback_reason;
    }

    public void setO_drawback_reason(String o_drawback_reason) {
        this.o_drawback_reason = o_drawback_reason;
    }

    public String getO_company_interpose_title() {
        return o_company_interpose_title;
    }

    public void setO_company_interpose_title(String o_company_interpose_title) {
        this.o_company_interpose_title = o_company_interpose_title;
    }

    public String getO_company_interpose_content() {
        return o_company_interpose_content;
    }

    public void setO_company_interpose_content(String o_company_interpose_content) {
        this.o_company_interpose_content = o_company_interpose_content;
    }

    public String getO_company_interpose_date() {
        return o_company_interpose_date;
    }

    public void setO_company_interpose_date(String o_company_interpose_date) {
        this.o_company_interpose_date = o_company_interpose_date;
    }

    /**
     * Returns the list object held in the field itself, so adding to it changes this order.
     */
    public List<OrderRoadInfo> getOrderxc() {
        return orderxc;
    }

    public void setOrderxc(List<OrderRoadInfo> orderxc) {
        this.orderxc = orderxc;
    }

    public double getStartJd() {
        return startJd;
    }

    public void setStartJd(double startJd) {
        this.startJd = startJd;
    }

    public double getStartWd() {
        return startWd;
    }

    public void setStartWd(double startWd) {
        this.startWd = startWd;
    }

    @Override
    public String toString() {
        // Pairs are name:value joined by commas inside OrderInfo:{...}; doubles and the long print
        // in Java's default form, for example an o_price of 35 as 35.0 and an o_jifen of 0 as 0.
        final StringBuilder sb = new StringBuilder("OrderInfo:{");
        sb.append("o_id:").append(o_id);
        sb.append(",o_uid:").append(o_uid);
        sb.append(",o_addtime:").append(o_addtime);
        sb.append(",o_did:").append(o_did);
        sb.append(",o_orderid:").append(o_orderid);
        sb.append(",o_status:").append(o_status);
        sb.append(",o_price:").append(o_price);
        sb.append(",o_paytype:").append(o_paytype);
        sb.append(",o_exchange_orderid:").append(o_exchange_orderid);
        sb.append(",o_jifen:").append(o_jifen);
        sb.append(",o_jifen_exchangerate:").append(o_jifen_exchangerate);
        sb.append(",o_travel:").append(o_travel);
        sb.append(",o_driver_phone:").append(o_driver_phone);
        sb.append(",o_driver_company:").append(o_driver_company);
        sb.append(",o_driver_cat_id:").append(o_driver_cat_id);
        sb.append(",o_driver_cat_desc:").append(o_driver_cat_desc);
        sb.append(",o_drawback_price:").append(o_drawback_price);
        sb.append(",o_drawback_date:").append(o_drawback_date);
        sb.append(",o_drawback_reason:").append(o_drawback_reason);
        sb.append(",o_company_interpose_title:").append(o_company_interpose_title);
        sb.append(",o_company_interpose_content:").append(o_company_interpose_content);
        sb.append(",o_company_interpose_date:").append(o_company_interpose_date);
        // Appends the list through its toString, which for a standard list gives [a, b] with each
        // stop in OrderRoadInfo's format, for example [OrderRoadInfo:{xc_id1,...}].
        sb.append(",orderxc:").append(orderxc);
        sb.append(",startJd:").append(startJd);
        sb.append(",startWd:").append(startWd);
        sb.append("}");
        return sb.toString();
    }


}
