package com.baidu.location;

/**
 * Stand-in for Baidu's location options: its setters ignore them, since no location service runs here.
 */
public class LocationClientOption {

    public static final int NetWorkFirst = 2;

    /**
     * Baidu's enum also has Hight_Accuracy and Device_Sensors.
     */
    public enum LocationMode {
        Battery_Saving
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }

    public void setPriority(int priority) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
