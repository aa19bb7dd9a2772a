package com.baidu.location;

/**
 * Stand-in for a point of interest near a Baidu location fix (none comes here).
 */
public class Poi {
    private String id;
    private String name;
    private double rank;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getRank() {
        return rank;
    }
}
