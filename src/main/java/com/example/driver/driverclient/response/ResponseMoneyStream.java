/*
 * Response holder for wallet records: a PageInfo describing the page and a list of MoneyStream
 * entries, on top of the code and message given to ResponseBase. Both fields are null until set.
 */
package com.example.driver.driverclient.response;

import com.example.driver.driverclient.bean.MoneyStream;
import com.example.driver.driverclient.bean.PageInfo;

import java.util.List;

/**
 * 查询钱包记录和钱包信息
 */

public class ResponseMoneyStream extends ResponseBase {

    private PageInfo page;
    private List<MoneyStream> moneynotes;



    public ResponseMoneyStream(int code, String message) {
        super(code, message);
    }

    public PageInfo getPage() {
        return page;
    }

    public void setPage(PageInfo page) {
        this.page = page;
    }

    public List<MoneyStream> getMoneynotes() {
        return moneynotes;
    }

    public void setMoneynotes(List<MoneyStream> moneynotes) {
        this.moneynotes = moneynotes;
    }

    @Override
    public String toString() {
        // The moneynotes list is printed through List.toString, so each MoneyStream entry appears
        // in list order using its own toString.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ResponseMoneyStream:{");
        stringBuilder.append("code:").append(code);
        stringBuilder.append(",message:").append(message);
        stringBuilder.append(",page:").append(page);
        stringBuilder.append(",moneynotes:").append(moneynotes);
        stringBuilder.append("}");
        return stringBuilder.toString();
    }
}
