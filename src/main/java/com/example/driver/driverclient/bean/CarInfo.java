/*
 * Describes one vehicle: ids, brand, seat count, plate, service range as both id and name, up to
 * five image slots, an added time, a price, and a boolean isCheck flag. Every field is read and
 * written through plain accessors. toString lists every field except isCheck.
 */
package com.example.driver.driverclient.bean;

public class CarInfo {
    private String c_id;//车辆表ID
    private String c_did;//0代表平台，传司机ID
    private String c_type;//车辆品牌
    /**
     * c_seat is an int and c_price a double, so an instance where they were never set shows seat 0
     * and price 0.0 rather than null.
     */
    private int c_seat;//座位数
    private String c_number;//车牌号
    /**
     * The service range is kept twice, the id in c_serviceid and the display name in
     * c_servicename, and nothing here keeps the two in step.
     */
    private String c_serviceid;//服务范围
    private String c_servicename;//服务范围
    /**
     * Images use five fixed slots; unused slots stay null.
     */
    private String c_img1;//车辆图片
    private String c_img2;//车辆图片
    private String c_img3;//车辆图片
    private String c_img4;//车辆图片
    private String c_img5;//车辆图片
    private String c_addtime;//添加时间
    private double c_price;//定制金额
    /**
     * Read through isCheck() and written through setIsCheck(). It is false on every new instance
     * and is left out of toString.
     */
    private boolean isCheck;

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getC_did() {
        return c_did;
    }

    public void setC_did(String c_did) {
        this.c_did = c_did;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public int getC_seat() {
        return c_seat;
    }

    public void setC_seat(int c_seat) {
        this.c_seat = c_seat;
    }

    public String getC_number() {
        return c_number;
    }

    public void setC_number(String c_number) {
        this.c_number = c_number;
    }

    public String getC_serviceid() {
        return c_serviceid;
    }

    public void setC_serviceid(String c_serviceid) {
        this.c_serviceid = c_serviceid;
    }

    public String getC_servicename() {
        return c_servicename;
    }

    public void setC_servicename(String c_servicename) {
        this.c_servicename = c_servicename;
    }

    public String getC_img1() {
        return c_img1;
    }

    public void setC_img1(String c_img1) {
        this.c_img1 = c_img1;
    }

    public String getC_img2() {
        return c_img2;
    }

    public void setC_img2(String c_img2) {
        this.c_img2 = c_img2;
    }

    public String getC_img3() {
        return c_img3;
    }

    public void setC_img3(String c_img3) {
        this.c_img3 = c_img3;
    }

    public String getC_img4() {
        return c_img4;
    }

    public void setC_img4(String c_img4) {
        this.c_img4 = c_img4;
    }

    public String getC_img5() {
        return c_img5;
    }

    public void setC_img5(String c_img5) {
        this.c_img5 = c_img5;
    }

    public String getC_addtime() {
        return c_addtime;
    }

    public void setC_addtime(String c_addtime) {
        this.c_addtime = c_addtime;
    }

    public double getC_price() {
        return c_price;
    }

    public void setC_price(double c_price) {
        this.c_price = c_price;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        // Unlike AppraiseInfo, these labels carry a colon, so c_id "3" and c_seat 5 print as
        // CarInfo:{c_id:3,...,c_seat:5,...}, with c_price shown in Double form such as 120.0.
        StringBuilder builder = new StringBuilder("CarInfo:{");
        builder.append("c_id:").append(c_id)
                .append(",c_did:").append(c_did)
                .append(",c_type:").append(c_type)
                .append(",c_seat:").append(c_seat)
                .append(",c_number:").append(c_number)
                .append(",c_serviceid:").append(c_serviceid)
                .append(",c_servicename:").append(c_servicename)
                .append(",c_img1:").append(c_img1)
                .append(",c_img2:").append(c_img2)
                .append(",c_img3:").append(c_img3)
                .append(",c_img4:").append(c_img4)
                .append(",c_img5:").append(c_img5)
                .append(",c_addtime:").append(c_addtime)
                .append(",c_price:").append(c_price)
                .append("}");
        return builder.toString();
    }
}
