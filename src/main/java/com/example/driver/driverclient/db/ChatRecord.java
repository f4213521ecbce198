package com.example.driver.driverclient.db;

import org.litepal.crud.DataSupport;

/**
 * A chat peer the driver has opened a chat with (table chatrecord): name is the peer's chat user
 * name, time when it was first added.
 */
public class ChatRecord extends DataSupport {

    private String name;
    private String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
