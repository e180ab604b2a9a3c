/*
 * Plain holder for one cached entry with six string fields: key, type, status, data, dateTime and
 * note. Each field has a getter and a setter that store the value as given, with no checks or
 * parsing. Any format for dateTime or data is therefore set by the code that fills the entry and
 * reads it back.
 */
package com.callarix.simmanagement.data.sqlite;

public class MobileCacheEntryPojo {

    private String key;
    private String type;
    private String status;
    private String data;
    private String dateTime;
    private String note;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

}
