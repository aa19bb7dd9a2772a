/*
 * Holds a location fix's fields with getters only and no setters or constructor that fills them,
 * so every getter returns Java's default: null or zero.
 */
package com.baidu.location;

import java.util.List;

/**
 * Stand-in for a Baidu location fix. The stand-in LocationClient never delivers one; the types
 * only tell the kinds of result apart.
 */
public class BDLocation {

    public static final int TypeGpsLocation = 1;
    public static final int TypeNetWorkLocation = 2;
    public static final int TypeOffLineLocation = 3;
    public static final int TypeServerError = 4;
    public static final int TypeNetWorkException = 5;
    public static final int TypeCriteriaException = 6;

    private String time;
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private Address address;
    private float speed;
    private int satelliteNumber;
    private double altitude;
    private float direction;
    private String addrStr;
    private int operators;
    private String locationDescribe;
    private List<Poi> poiList;

    public String getTime() { return time; }
    public int getLocType() { return locType; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public Address getAddress() { return address; }
    public float getSpeed() { return speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public double getAltitude() { return altitude; }
    public float getDirection() { return direction; }
    public String getAddrStr() { return addrStr; }
    public int getOperators() { return operators; }
    public String getLocationDescribe() { return locationDescribe; }
    public List<Poi> getPoiList() { return poiList; }
}
