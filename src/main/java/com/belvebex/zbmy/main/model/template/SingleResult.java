/*
 * Generic response holder for a single typed payload, an Integer result and a Pagebar, layered on
 * ObjResult with plain accessors.
 */
package com.belvebex.zbmy.main.model.template;

import com.belvebex.zbmy.main.model.Pagebar;

public class SingleResult<T> extends ObjResult{
    private T data;
    private Integer result;
    private Pagebar pagebar;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    public Pagebar getPagebar() {
        return pagebar;
    }

    public void setPagebar(Pagebar pagebar) {
        this.pagebar = pagebar;
    }

    @Override
    public String toString() {
        // Prints data and result only; the pagebar and ObjResult's fields are left out of the
        // text.
        return "SingleResult{" +
                "data=" + data +
                ", result=" + result +
                '}';
    }
}
