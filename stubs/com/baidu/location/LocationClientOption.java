/*
 * Stand-in for Baidu location's LocationClientOption. Only the scan span (the repeat interval in
 * ms; below 1000 a single report) affects the stand-in; the other settings are accepted and have no
 * effect on it.
 */
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setPriority(int priority) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setProdName(String prodName) {
    }

    public void setAddrType(String addrType) {
    }
}
