// fastjson's JSON under the shrunk name the code uses: hands on to com.alibaba.fastjson.JSON.
package c.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class a_2 {

    /** JSON.parseObject */
    public static e_2 v(String text) {
        JSONObject object = JSON.parseObject(text);
        return object == null ? null : new e_2(object.getInnerMap());
    }

    /** JSON.toJSONString */
    public static String B(Object object) {
        return JSON.toJSONString(object);
    }
}
