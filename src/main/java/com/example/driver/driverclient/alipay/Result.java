package com.example.driver.driverclient.alipay;

/**
 * The result string of PayTask.pay, resultStatus={...};memo={...};result={...}.
 * getResultStatus(): "9000" paid, "8000" being confirmed, anything else failed; null when the
 * string is null or has no resultStatus.
 */
public class Result {

    private String resultStatus;

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        String key = "resultStatus={";
        int start = rawResult.indexOf(key);
        if (start < 0) {
            return;
        }
        start += key.length();
        int end = rawResult.indexOf("}", start);
        if (end < 0) {
            return;
        }
        resultStatus = rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
