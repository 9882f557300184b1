package com.bralevo.service;

import com.bralevo.data.bean.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class T9Service {

    private static final T9Service instance = new T9Service();

    public static T9Service getInstance() {
        return instance;
    }

    public void queryContactAll() {
    }

    public List<ContactInfo> getContactListAll() {
        return new ArrayList<ContactInfo>();
    }
}
