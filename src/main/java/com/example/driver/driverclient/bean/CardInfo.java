/*
 * Holds one bank card record as six strings, set and read through plain accessors, with a toString
 * for logging.
 */
package com.example.driver.driverclient.bean;

public class CardInfo {
    private String card_id;//银行卡id
    private String card_number;//银行卡号
    private String card_cardname;//银行名称
    private String card_name;//开户人姓名
    private String card_did;//司机id
    private String card_addtime;//添加时间

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_cardname() {
        return card_cardname;
    }

    public void setCard_cardname(String card_cardname) {
        this.card_cardname = card_cardname;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_did() {
        return card_did;
    }

    public void setCard_did(String card_did) {
        this.card_did = card_did;
    }

    public String getCard_addtime() {
        return card_addtime;
    }

    public void setCard_addtime(String card_addtime) {
        this.card_addtime = card_addtime;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Labels run straight into values with no colon, and card_number is printed in full. A
        // card numbered 1234 therefore appears as card_number1234, and any unset field prints as
        // null.
        builder.append("CardInfo:{")
                .append("card_id").append(card_id)
                .append(",card_number").append(card_number)
                .append(",card_cardname").append(card_cardname)
                .append(",card_name").append(card_name)
                .append(",card_did").append(card_did)
                .append(",card_addtime").append(card_addtime)
                .append("}");
        return builder.toString();
    }
}
