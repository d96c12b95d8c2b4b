// Stand-in for the Baidu location SDK LocationClientOption: keeps the options (the stand-in client has one fixed source).
package com.baidu.location;

public class LocationClientOption {
    public boolean openGps;
    public String coorType = "gcj02";
    public int scanSpan;
    public String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}
