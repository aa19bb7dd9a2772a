package com.baidu.location;

/**
 * Stand-in for the address of a Baidu location fix (none comes here).
 */
public class Address {
    public String province;
    public String city;
    public String district;
}
