/*
 * Both methods have empty bodies, so logging calls do nothing.
 */
package com.example.driver.driverclient.util;

public class Logger {

    private final static String TAG = "TestIn";


    public static void v(String tag,String msg){
    }


    public static void log(String msg){
    }


}
