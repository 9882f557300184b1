package com.bralevo.activity.view;
public class CustomProgressDialog extends android.app.Dialog {
    public CustomProgressDialog(android.content.Context c) { super(c); }
    public static CustomProgressDialog createDialog(android.content.Context c) { return new CustomProgressDialog(c); }
    public CustomProgressDialog setMessage(String m) { return this; }
}
