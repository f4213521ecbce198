package com.example.driver.driverclient.db;

import com.example.driver.driverclient.util.DateAndStringTools;

import java.util.List;

import org.litepal.crud.DataSupport;

public class DBTools {
    public static void inseartChatRecord(final String name){
     new Thread(new Runnable() {
         @Override
         public void run() {
          synchronized (DBTools.class) {
          List<ChatRecord> chatRecords = DataSupport.where("name = ?" , name)
                   .find(ChatRecord.class);
             if(chatRecords.isEmpty()){
                 ChatRecord chatRecord = new ChatRecord();
                 chatRecord.setName(name);
                 chatRecord.setTime(DateAndStringTools.getCurrentTimeFormat2());
                 chatRecord.save();
             }
          }
         }
     }).start();
    }
}
