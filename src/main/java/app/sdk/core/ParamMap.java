/*
 * Wraps a string-to-string map of named parameters, with an integer lookup and a one key=value per
 * line text dump.
 */
package app.sdk.core;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {

    public Map<String, String> params = new HashMap<>();

    public void put(String name,String value){
        params.put(name,value);
    }

    public int getInt(String key){
        String value = (params.containsKey(key) ? params.get(key):null);
        // A missing key or a null value yields 0, while a non-numeric value makes parseInt throw
        // NumberFormatException.
        return (value!=null)? Integer.parseInt(value):0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (String key:params.keySet()){
            sb.append(key).append("=").append(params.get(key)).append("\n");
        }
        return sb.toString();
    }
}
