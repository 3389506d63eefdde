/*
 * Parses a JSON command message into a command name, a content string and a params value whose
 * Java form depends on its JSON type. A params object becomes a string map, an array is kept as a
 * JSONArray, and a string is kept as param; any other type leaves all three null. Malformed JSON
 * is logged and leaves every field null.
 */
package net.valvarex.app.web.bean;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandBean {
    private String command;
    private String param;//params 为字符串时
    private String content;
    private HashMap<String, String> params;//params 为 JSONObject 时
    private JSONArray array;//params 为 JSONArray 时

    public CommandBean(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // optString yields an empty string rather than null when the key is missing.
            command = jsonObject.optString("command");
            content = jsonObject.optString("content");
            Object obj = jsonObject.opt("params");
            if (obj instanceof JSONObject) {
                this.params = handleJSONObject((JSONObject) obj);
            } else if (obj instanceof JSONArray) {
                // Only one of params, array and param is filled by parsing; the setters below do
                // not clear the others.
                this.array = (JSONArray) obj;
            } else if (obj instanceof String) {
                param = (String) obj;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens one level of a JSON object into strings with String.valueOf. For example
     * {"n":3,"o":{"a":1}} gives "3" and the nested object's JSON text. A JSON null is stored as
     * the text "null", because opt returns JSONObject.NULL rather than null.
     */
    private HashMap<String, String> handleJSONObject(JSONObject jsonObject) {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = jsonObject.opt(key);
            if (value != null) {
                map.put(key, String.valueOf(value));
            }
        }
        return map;
    }


    public JSONArray getArray() {
        return array;
    }

    public String getCommand() {
        return command;
    }

    public String getContent() {
        return content;
    }

    public String getParam() {
        return param;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    /**
     * Returns an empty string both when params is not an object and when the key is absent, so
     * callers cannot tell those cases from an empty value.
     */
    public String getParamsElement(String key){
        if(params != null && params.containsKey(key)){
            return params.get(key);
        }else{
            return "";
        }
    }

    public void setArray(JSONArray array) {
        this.array = array;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setParams(HashMap<String, String > params) {
        this.params = params;
    }
}
