/*
 * Holds one driver's bid on an order: car, driver and company ids, the quote and commission, a
 * seat count, and two int flags for outcome and read state. Fields are reached only through plain
 * accessors, and toString renders every field as a name:value pair.
 */
package com.example.driver.driverclient.bean;

public class BiddingCarInfo {
    private String cardesc;
    private String carid;//汽车ID
    private String did;//0平台  不为0时，所属公司ID
    private String id;//司机ID
    /**
     * Both flags are primitives, so an instance whose isfinish and isread were never set reads 0
     * for each, which is the not-won code and the unread code.
     */
    private int isfinish;//0抢单未成功 1 为司机抢单成功 2为司机信息未完善
    private int isread;//0未读 1已读
    /**
     * Amounts are doubles, so values such as 0.1 are not held exactly. toString prints them with
     * Double formatting, so a quote of 150 appears as money:150.0.
     */
    private double money;//报价
    private String orderid;
    private String rentalcarinfoid;
    /**
     * The seat count is text here, unlike CarInfo, which keeps it as an int.
     */
    private String seat;//座位数
    private double yongjin;//佣金

    public String getCardesc() {
        return cardesc;
    }

    public void setCardesc(String cardesc) {
        this.cardesc = cardesc;
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsfinish() {
        return isfinish;
    }

    public void setIsfinish(int isfinish) {
        this.isfinish = isfinish;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getRentalcarinfoid() {
        return rentalcarinfoid;
    }

    public void setRentalcarinfoid(String rentalcarinfoid) {
        this.rentalcarinfoid = rentalcarinfoid;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public double getYongjin() {
        return yongjin;
    }

    public void setYongjin(double yongjin) {
        this.yongjin = yongjin;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BiddingCarInfo:{")
                .append("cardesc:").append(cardesc)
                .append(",carid:").append(carid)
                .append(",did:").append(did)
                .append(",id:").append(id)
                .append(",isfinish:").append(isfinish)
                .append(",isread:").append(isread)
                .append(",money:").append(money)
                .append(",orderid:").append(orderid)
                .append(",rentalcarinfoid:").append(rentalcarinfoid)
                .append(",seat:").append(seat)
                .append(",yongjin:").append(yongjin)
                .append("}");
        return builder.toString();
    }
}
