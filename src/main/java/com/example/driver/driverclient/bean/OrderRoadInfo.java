/*
 * Holds one stop of an order's route as four strings with plain accessors; OrderInfo keeps a list
 * of these and prints each through this class's toString.
 */
package com.example.driver.driverclient.bean;

public class OrderRoadInfo {
    private String xc_id;
    private String xc_orderid;
    private String xc_addr;
    /**
     * Kept as text: nothing here parses it or sorts stops by it.
     */
    private String xc_date;

    public String getXc_id() {
        return xc_id;
    }

    public void setXc_id(String xc_id) {
        this.xc_id = xc_id;
    }

    public String getXc_orderid() {
        return xc_orderid;
    }

    public void setXc_orderid(String xc_orderid) {
        this.xc_orderid = xc_orderid;
    }

    public String getXc_addr() {
        return xc_addr;
    }

    public void setXc_addr(String xc_addr) {
        this.xc_addr = xc_addr;
    }

    public String getXc_date() {
        return xc_date;
    }

    public void setXc_date(String xc_date) {
        this.xc_date = xc_date;
    }

    @Override
    public String toString() {
        // There is no colon between name and value, so an xc_addr of Main St prints as xc_addrMain
        // St inside OrderRoadInfo:{...}.
        final StringBuilder sb = new StringBuilder();
        sb.append("OrderRoadInfo:{");
        sb.append("xc_id").append(xc_id);
        sb.append(",xc_orderid").append(xc_orderid);
        sb.append(",xc_addr").append(xc_addr);
        sb.append(",xc_date").append(xc_date);
        sb.append("}");
        return sb.toString();
    }
}
