package com.example.driver.driverclient.bean;

/**
 * 地区 (国境/省/市/区): id goes back to the server as the parent of the next level, name is shown.
 */
public class PositionInfo {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
