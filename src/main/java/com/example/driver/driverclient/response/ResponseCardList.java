/*
 * The driver's bank cards in one unpaged list. cards has no setter, and the constructor leaves it
 * null.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.CardInfo;

import java.util.List;

/**
 * 我的银行卡
 */

public class ResponseCardList extends ResponseBase {

    private List<CardInfo> cards;

    public ResponseCardList(int code, String message) {
        super(code, message);
    }

    public List<CardInfo> getCards() {
        return cards;
    }
}
