// fastjson's JSONObject under the shrunk name the code uses; the shrunk members hand on to it.
package c.a.a;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class e_2 extends JSONObject {

    public e_2() {
    }

    public e_2(Map<String, Object> map) {
        super(map);
    }

    /** getString */
    public String K(String key) {
        return getString(key);
    }

    /** getInteger */
    public Integer H(String key) {
        return getInteger(key);
    }

    /** getJSONArray */
    public b_2 I(String key) {
        JSONArray array = getJSONArray(key);
        return array == null ? null : new b_2(array);
    }

    /** getJSONObject, sharing its map */
    public e_2 J(String key) {
        JSONObject object = getJSONObject(key);
        return object == null ? null : new e_2(object.getInnerMap());
    }

    /** toJSONString */
    public String d() {
        return toJSONString();
    }
}
