// Stand-in for the library's permission-checking proxy: a plain forwarder to the wrapped TakePhoto.
package com.jph.takephoto.permission;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import com.jph.takephoto.app.TakePhoto;

public class TakePhotoInvocationHandler {

    public static TakePhotoInvocationHandler of(TakePhoto.TakeResultListener listener) {
        return new TakePhotoInvocationHandler();
    }

    /** a TakePhoto proxy forwarding every call to target */
    public Object bind(Object target) {
        ClassLoader loader = TakePhoto.class.getClassLoader();
        return Proxy.newProxyInstance(loader, new Class<?>[] {TakePhoto.class}, (p, m, args) -> {
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}
