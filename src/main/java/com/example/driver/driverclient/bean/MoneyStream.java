/*
 * Describes one money entry with its amount as a double, its type as an int and the other fields
 * as strings, all set and read through plain accessors with no validation. toString joins every
 * field into one line for logging.
 */
package com.example.driver.driverclient.bean;

public class MoneyStream {
    private String mn_id;
    private String mn_title;
    /**
     * A double, so binary rounding applies: adding 0.1 and 0.2 gives 0.30000000000000004, and
     * amounts may need rounding before display or totals.
     */
    private double mn_money;
    private String mn_addtime;
    private String mn_did;
    private String mn_bz;
    private String mn_isok;
    /**
     * Primitive int, so it reads 0 until setMn_type is called; nothing in this class gives meaning
     * to particular values.
     */
    private int mn_type;

    public String getMn_id() {
        return mn_id;
    }

    public void setMn_id(String mn_id) {
        this.mn_id = mn_id;
    }

    public String getMn_title() {
        return mn_title;
    }

    public void setMn_title(String mn_title) {
        this.mn_title = mn_title;
    }

    public double getMn_money() {
        return mn_money;
    }

    public void setMn_money(double mn_money) {
        this.mn_money = mn_money;
    }

    public String getMn_addtime() {
        return mn_addtime;
    }

    public void setMn_addtime(String mn_addtime) {
        this.mn_addtime = mn_addtime;
    }

    public String getMn_did() {
        return mn_did;
    }

    public void setMn_did(String mn_did) {
        this.mn_did = mn_did;
    }

    public String getMn_bz() {
        return mn_bz;
    }

    public void setMn_bz(String mn_bz) {
        this.mn_bz = mn_bz;
    }

    public String getMn_isok() {
        return mn_isok;
    }

    public void setMn_isok(String mn_isok) {
        this.mn_isok = mn_isok;
    }

    public int getMn_type() {
        return mn_type;
    }

    public void setMn_type(int mn_type) {
        this.mn_type = mn_type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("MoneyStream:{");
        // Names run straight into their values with no colon, so an mn_money of 12.5 prints as
        // mn_money12.5; any code parsing this text has to split on the known names.
        sb.append("mn_id").append(mn_id);
        sb.append(",mn_title").append(mn_title);
        sb.append(",mn_money").append(mn_money);
        sb.append(",mn_addtime").append(mn_addtime);
        sb.append(",mn_did").append(mn_did);
        sb.append(",mn_bz").append(mn_bz);
        sb.append(",mn_isok").append(mn_isok);
        sb.append(",mn_type").append(mn_type);
        sb.append("}");
        return sb.toString();
    }
}
