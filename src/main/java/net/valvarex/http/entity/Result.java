/*
 * Generic response envelope filled by Gson: a status code, a message, a single payload read from
 * the JSON key "result", and an optional list. Only code 0 counts as success, so the no-arg
 * constructor's code 100 starts out unsuccessful.
 */
package net.valvarex.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result<T>
{

    public int code;
    public String message;

    @SerializedName("result")
    public T data;

    public List<T> list;

    public Result()
    {
        this(100, "");
    }

    public Result(int code, String message)
    {
        this(code, message, null);
    }

    public Result(int code, String message, T data)
    {
        this.code = code;
        this.message = message;
        this.data = data;
        this.list = null;
    }

    public boolean isSuccessful()
    {
        return code == 0;
    }
}
