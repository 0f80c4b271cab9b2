/*
 * Generic response holder that adds a typed list payload and an Integer result on top of
 * ObjResult.
 */
package com.belvebex.zbmy.main.model.template;

import java.util.List;

public class ListResult<T> extends ObjResult{
    private List<T> data;
    private Integer result;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Prints only data and result; nothing from ObjResult appears in the text.
        return "ListResult{" +
                "data=" + data +
                ", result=" + result +
                '}';
    }
}
