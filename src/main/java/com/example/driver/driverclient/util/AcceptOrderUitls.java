/*
 * Keeps accepted order ids in a static list shared process-wide, plus a counter. addAcceptOrder
 * appends non-null ids and removeAcceptOrder drops the first match, both adjusting count;
 * getOrderid() takes and removes the head, while getOrderid(int), getOrderid2 and getOrderid3 only
 * read positions. No method synchronizes on the list.
 */
package com.example.driver.driverclient.util;

import com.example.driver.driverclient.response.ResponseBiddingOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class AcceptOrderUitls {

    /**
     * Public, so outside code can change the list directly, and such changes leave count
     * untouched.
     */
    public static List<String> acceptOrderList = new ArrayList<>();
    /**
     * count goes up on each non-null add and down on each remove of a listed id, and never drops
     * below zero. clearOrderList resets it to 0.
     */
    private static int count = 0;

    private static List<ResponseBiddingOrderInfo> biddingOrderInfos = new ArrayList<>();


    public static List<String> getOrderList(){
          return acceptOrderList;
    }

    public static int getCount(){
        return count;
    }

    public static void addAcceptOrder(String orderid){
        if(orderid != null){
            acceptOrderList.add(orderid);
            count++;
        }
        Logger.log("add order:"+orderid);
    }

    public static String getOrderid(int position){
        String orderId = null;
        try {
            orderId = acceptOrderList.get(position);
        }catch (Exception e){
            // out of range: no order at this position
        }
        return orderId;
    }

    public static void removeAcceptOrder(String orderid){
        if(orderid != null){
            // remove(Object) drops only the first equal entry. count decreases only if the id
            // was in the list.
            if(acceptOrderList.remove(orderid) && count > 0){
                count--;
            }
        }
        Logger.log("remove order:"+orderid);
    }

    /**
     * With ["A","B"], returns "A" and leaves ["B"]; the next call returns "B", then null.
     */
    public static String getOrderid(){
        if(acceptOrderList.isEmpty()){
            Logger.log("return : null");
            return null;
        }else{

            String ordid = acceptOrderList.get(0);
            Logger.log("return: "+ordid);
            // count is not decremented here, so after this call count can exceed the list size.
            acceptOrderList.remove(0);
            return ordid;
        }
    }
    /**
     * Reads index 1 without removing it: ["A"] gives null through the caught out-of-range
     * exception, ["A","B"] gives "B".
     */
    public static String getOrderid2(){
        if(acceptOrderList.isEmpty()){
            Logger.log("return : null");
            return null;
        }else{
            try{
                Logger.log("return: "+acceptOrderList.get(1));
                return acceptOrderList.get(1);
            }catch (Exception e){
                Logger.log("return : null");
                return null;
            }

        }
    }


    /**
     * Same as getOrderid2 at index 2, so fewer than three ids gives null.
     */
    public static String getOrderid3(){
        if(acceptOrderList.isEmpty()){
            Logger.log("return : null");
            return null;
        }else{
            try {
                Logger.log("return: "+acceptOrderList.get(2));
                return acceptOrderList.get(2);
            }catch (Exception e){
                Logger.log("return : null");
                return null;
            }

        }
    }

    public static void clearOrderList(){
        count = 0;
        acceptOrderList.clear();
    }
}
