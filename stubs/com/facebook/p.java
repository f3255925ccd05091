// Stand-in for the Facebook SDK's GraphRequest, only the "me" request: answers with the token's user.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class p {

    private final com.facebook.a_2 token;
    private final g callback;

    private p(com.facebook.a_2 token, g callback) {
        this.token = token;
        this.callback = callback;
    }

    /** newMeRequest */
    public static p K(com.facebook.a_2 token, g callback) {
        return new p(token, callback);
    }

    /** setParameters: the stand-in always answers id, name, gender and picture */
    public void a0(Bundle parameters) {
    }

    /** executeAsync: answers on the main looper, with null when there is no token */
    public void i() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me(), new s()));
    }

    private JSONObject me() {
        if (token == null) {
            return null;
        }
        try {
            return new JSONObject().put("id", token.userId).put("name", token.name)
                    .put("gender", token.gender).put("picture",
                            new JSONObject().put("data", new JSONObject().put("url", token.picture)));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** GraphJSONObjectCallback */
    public interface g {
        void onCompleted(JSONObject object, s response);
    }
}
