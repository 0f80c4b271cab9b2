/*
 * Wraps one server response carrying an integer code, a boolean state flag and a SystemInfoNew
 * payload, with plain accessors.
 */
package com.belvebex.zbmy.main.model.response;

import com.belvebex.zbmy.main.model.SystemInfoNew;

public class SysInfo{


    private int code;
    private boolean state;
    private SystemInfoNew data;

    public int getCode() {
        return code;
    }

    public boolean isState() {
        return state;
    }

    public SystemInfoNew getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setData(SystemInfoNew data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The payload is printed through its own toString, or as "null" when unset, so this output
        // is only as detailed as SystemInfoNew makes it.
        return "SysInfo{" +
                "code=" + code +
                ", state=" + state +
                ", data=" + data +
                '}';
    }
}
