/*
 * Generic holder pairing a call name with a params value of any type.
 */
package net.valvarex.app.web.bean;

public class JsCallBean<T>{
    private String name;
    private T params;

    public String getName() {
        return name;
    }

    public T getParams() {
        return params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParams(T params) {
        this.params = params;
    }
}
