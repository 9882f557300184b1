/*
 * Plain bean with getters and setters for the id, name and phone strings; get_id and set_id follow
 * the _id field name as it stands.
 */
package com.bralevo.data.bean;

/**
 * A saved common number: one row of the phones table (DetailNewsDao).
 */
public class CustomPerosn {
    private String _id;
    private String name;
    private String phone;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
