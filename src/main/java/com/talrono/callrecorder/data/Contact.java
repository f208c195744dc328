package com.talrono.callrecorder.data;

/**
 * A phone contact kept in the Contact box; filterType tells which list it belongs to (the
 * recording mode it was added in: 0 ignore list, 1 record list).
 */
public class Contact {

    public long id;
    public String rawId;
    public String name;
    public String mobileNumber;
    public String photoURI;
    public boolean isFiltered;
    public boolean isChecked;
    public int filterType;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }
}
