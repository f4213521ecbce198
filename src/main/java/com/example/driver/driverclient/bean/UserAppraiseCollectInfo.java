/*
 * Holds one apc record: twelve int counters in four groups of three (week, moon, 6moon and b6moon,
 * each with suffixes 1 to 3), one double apc_1lv, and string id, did and time fields. Every value
 * is set and read through a plain getter/setter pair. No method here sums the counters, and none
 * derives apc_1lv from them or checks it against them. toString prints all sixteen fields in
 * declaration order.
 */
package com.example.driver.driverclient.bean;

public class UserAppraiseCollectInfo {

    private String apc_id;
    private String apc_did;
    /**
     * Counters are int: unset ones read 0, no setter rejects negative values, and adding past
     * Integer.MAX_VALUE wraps a counter to a negative number.
     */
    private int apc_week1;
    private int apc_week2;
    private int apc_week3;
    private int apc_moon1;
    private int apc_moon2;
    private int apc_moon3;
    private int apc_6moon1;
    private int apc_6moon2;
    private int apc_6moon3;
    private int apc_b6moon1;
    private int apc_b6moon2;
    private int apc_b6moon3;
    private double apc_1lv;
    /**
     * Kept as a string; nothing here parses it or relates it to the week and moon groups.
     */
    private String apc_time;

    public String getApc_id() {
        return apc_id;
    }

    public void setApc_id(String apc_id) {
        this.apc_id = apc_id;
    }

    public String getApc_did() {
        return apc_did;
    }

    public void setApc_did(String apc_did) {
        this.apc_did = apc_did;
    }

    public int getApc_week1() {
        return apc_week1;
    }

    public void setApc_week1(int apc_week1) {
        this.apc_week1 = apc_week1;
    }

    public int getApc_week2() {
        return apc_week2;
    }

    public void setApc_week2(int apc_week2) {
        this.apc_week2 = apc_week2;
    }

    public int getApc_week3() {
        return apc_week3;
    }

    public void setApc_week3(int apc_week3) {
        this.apc_week3 = apc_week3;
    }

    public int getApc_moon1() {
        return apc_moon1;
    }

    public void setApc_moon1(int apc_moon1) {
        this.apc_moon1 = apc_moon1;
    }

    public int getApc_moon2() {
        return apc_moon2;
    }

    public void setApc_moon2(int apc_moon2) {
        this.apc_moon2 = apc_moon2;
    }

    public int getApc_moon3() {
        return apc_moon3;
    }

    public void setApc_moon3(int apc_moon3) {
        this.apc_moon3 = apc_moon3;
    }

    public int getApc_6moon1() {
        return apc_6moon1;
    }

    public void setApc_6moon1(int apc_6moon1) {
        this.apc_6moon1 = apc_6moon1;
    }

    public int getApc_6moon2() {
        return apc_6moon2;
    }

    public void setApc_6moon2(int apc_6moon2) {
        this.apc_6moon2 = apc_6moon2;
    }

    public int getApc_6moon3() {
        return apc_6moon3;
    }

    public void setApc_6moon3(int apc_6moon3) {
        this.apc_6moon3 = apc_6moon3;
    }

    public int getApc_b6moon1() {
        return apc_b6moon1;
    }

    public void setApc_b6moon1(int apc_b6moon1) {
        this.apc_b6moon1 = apc_b6moon1;
    }

    public int getApc_b6moon2() {
        return apc_b6moon2;
    }

    public void setApc_b6moon2(int apc_b6moon2) {
        this.apc_b6moon2 = apc_b6moon2;
    }

    public int getApc_b6moon3() {
        return apc_b6moon3;
    }

    public void setApc_b6moon3(int apc_b6moon3) {
        this.apc_b6moon3 = apc_b6moon3;
    }

    public double getApc_1lv() {
        return apc_1lv;
    }

    public void setApc_1lv(double apc_1lv) {
        this.apc_1lv = apc_1lv;
    }

    public String getApc_time() {
        return apc_time;
    }

    public void setApc_time(String apc_time) {
        this.apc_time = apc_time;
    }

    @Override
    public String toString() {
        // Produces UserAppraiseCollectInfo:{apc_id...,apc_did...,...} with names running straight
        // into values, so an apc_week1 holding 0 prints as apc_week10 and an apc_moon2 holding 15
        // as apc_moon215.
        final StringBuilder sb = new StringBuilder();
        sb.append("UserAppraiseCollectInfo:{");
        sb.append("apc_id").append(apc_id);
        sb.append(",apc_did").append(apc_did);
        sb.append(",apc_week1").append(apc_week1);
        sb.append(",apc_week2").append(apc_week2);
        sb.append(",apc_week3").append(apc_week3);
        sb.append(",apc_moon1").append(apc_moon1);
        sb.append(",apc_moon2").append(apc_moon2);
        sb.append(",apc_moon3").append(apc_moon3);
        sb.append(",apc_6moon1").append(apc_6moon1);
        sb.append(",apc_6moon2").append(apc_6moon2);
        sb.append(",apc_6moon3").append(apc_6moon3);
        sb.append(",apc_b6moon1").append(apc_b6moon1);
        sb.append(",apc_b6moon2").append(apc_b6moon2);
        sb.append(",apc_b6moon3").append(apc_b6moon3);
        // Prints in double form, so 4.5 shows as apc_1lv4.5 and an unset value as apc_1lv0.0.
        sb.append(",apc_1lv").append(apc_1lv);
        sb.append(",apc_time").append(apc_time);
        sb.append("}");
        return sb.toString();
    }
}
