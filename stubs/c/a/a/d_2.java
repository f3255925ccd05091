// fastjson's JSONException under the shrunk name the code uses.
package c.a.a;

import com.alibaba.fastjson.JSONException;

public class d_2 extends JSONException {

    public d_2(String message) {
        super(message);
    }
}
