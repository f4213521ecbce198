/*
 * Holds one bid record as a mutable data holder: a list of BiddingCarInfo entries and a nested
 * DriverInfo sit beside the string fields, and toString goes into both, so one call prints the
 * whole tree.
 */
package com.example.driver.driverclient.bean;

import java.util.List;

public class DriverBiddingInfo {
    private String rentalcarinfoid;
    private String did;
    private String sendtime;
    /**
     * Kept as the very list passed to setCars, with no copy, so a caller that later changes that
     * list changes this object too; it stays null until set.
     */
    private List<BiddingCarInfo> cars;
    private DriverInfo driver;
    private String id;

    public String getRentalcarinfoid() {
        return rentalcarinfoid;
    }

    public void setRentalcarinfoid(String rentalcarinfoid) {
        this.rentalcarinfoid = rentalcarinfoid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public List<BiddingCarInfo> getCars() {
        return cars;
    }

    public void setCars(List<BiddingCarInfo> cars) {
        this.cars = cars;
    }

    public DriverInfo getDriver() {
        return driver;
    }

    public void setDriver(DriverInfo driver) {
        this.driver = driver;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Fields print in this fixed order, with did before rentalcarinfoid; a null field appears
        // as the text null, and cars and driver print through their own toString.
        final StringBuilder sb = new StringBuilder("DriverBiddingInfo{");
        sb.append("did").append(did);
        sb.append(",rentalcarinfoid").append(rentalcarinfoid);
        sb.append(",sendtime").append(sendtime);
        sb.append(",cars").append(cars);
        sb.append(",driver").append(driver);
        sb.append(",id").append(id);
        sb.append("}");
        return sb.toString();
    }


}
