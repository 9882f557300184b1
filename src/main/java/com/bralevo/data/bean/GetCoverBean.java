/*
 * Bean for one recharge set; checked is private with accessors and starts false, so nothing is
 * selected until setChecked is called.
 */
package com.bralevo.data.bean;

/**
 * A recharge set offered for sale; checked is the list's selection.
 */
public class GetCoverBean {
    public String id;
    public String setname;
    public String money;
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
