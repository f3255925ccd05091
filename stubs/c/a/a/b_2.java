// fastjson's JSONArray under the shrunk name the code uses.
package c.a.a;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

public class b_2 extends JSONArray {

    public b_2(List<Object> list) {
        super(list);
    }
}
