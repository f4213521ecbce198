/*
 * String helpers for dates and shared text: cutting a date-time at a separator, turning a
 * separator into line breaks, and building the current local date or date-time as zero-padded
 * text. A null or empty argument, checked through isEmpty, gives null.
 */
package com.example.driver.driverclient.util;

import java.util.Calendar;

/**
 * 本工具用于处理时间相关问题
 */

public class DateAndStringTools {

    //输入2018-12-12 12:12:12 分隔符 " ",输出为; 2018-12-12
    public static  String getYYYY_MM_DDFromString(String date,String split){

        if(isEmpty(date) || isEmpty(split)){
            return null;
        }
        // split reads the separator as a regular expression; "." matches every character and
        // leaves an empty array, which the length check turns into null.
        String[] result = date.split(split);
        if(result.length > 0){
            String newDate = result[0];
            return newDate;
        }
        return null;
    }


    public static String getShareContextString(String share_string, String split) {
        if(isEmpty(share_string) || isEmpty(split)){
            return null;
        }
        // Unlike split above, replace matches literally: "a#b" with "#" gives "a\nb".
        return share_string.replace(split,"\n");
    }


    public static String getCurrentTimeFormat(){

        Calendar today=Calendar.getInstance();
        // MONTH counts from 0, hence the +1; parts under 10 get a leading 0, so March 4 at 9:05:07
        // gives yyyy-03-04 09:05:07.
        return ""+today.get(Calendar.YEAR)+"-"+
                (today.get(Calendar.MONTH) +1 > 9?(today.get(Calendar.MONTH) +1):("0"+(today.get(Calendar.MONTH) +1)))+"-"+
                (today.get(Calendar.DAY_OF_MONTH ) > 9? today.get(Calendar.DAY_OF_MONTH):("0"+today.get(Calendar.DAY_OF_MONTH )))+
                " "+
                (today.get(Calendar.HOUR_OF_DAY) > 9?today.get(Calendar.HOUR_OF_DAY):("0"+today.get(Calendar.HOUR_OF_DAY)))+":"+
                (today.get(Calendar.MINUTE) > 9?today.get(Calendar.MINUTE):("0"+today.get(Calendar.MINUTE)))+":"+
                (today.get(Calendar.SECOND) > 9?today.get(Calendar.SECOND):("0"+today.get(Calendar.SECOND)));

    }

    //xxxx-xx-xx
    public static String getCurrentTimeFormat2(){

        Calendar today=Calendar.getInstance();
        return ""+today.get(Calendar.YEAR)+"-"+
                (today.get(Calendar.MONTH) +1 > 9?(today.get(Calendar.MONTH) +1):("0"+(today.get(Calendar.MONTH) +1)))+"-"+
                (today.get(Calendar.DAY_OF_MONTH ) > 9? today.get(Calendar.DAY_OF_MONTH):("0"+today.get(Calendar.DAY_OF_MONTH )));

    }


    public static boolean isEmpty(String str){
        if(str == null || str.isEmpty()){
            return true;
        }
        return false;
    }
}
