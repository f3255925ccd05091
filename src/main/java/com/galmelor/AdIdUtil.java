/*
 * Reads the device's advertising ID by binding straight to the Google Play services identifier
 * service and calling it over a raw binder transaction. getAdvertisingIdInfo checks that the
 * intent resolves, binds with a connection whose callback drops the binder into a queue, and
 * blocks the caller up to 10 seconds for it. It then sends transaction 1 with the interface token
 * and reads back one string. Binding callbacks arrive on the main thread, so waiting on that
 * thread would only time out.
 */
package com.galmelor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 从Google Play服务的广告ID服务读取广告ID（不能在主线程调用）
 */
public class AdIdUtil {

    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    private static final int TRANSACTION_GET_ID = 1;

    public static AdInfo getAdvertisingIdInfo(Context context) throws IOException {
        Intent intent = new Intent(ACTION);
        intent.setPackage(PACKAGE);
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            throw new IOException("Google Play services is not available");
        }
        // Hands the binder from the main-thread callback to the thread waiting in poll.
        final BlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services can not be bound");
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services did not answer");
            }
            data.writeInterfaceToken(DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // Rethrows any exception the service wrote into the reply, before the ID string is
            // read.
            reply.readException();
            return new AdInfo(reply.readString());
        } catch (InterruptedException | RemoteException e) {
            throw new IOException(e);
        } finally {
            // Every path past a successful bind reaches this block, so a timeout or remote failure
            // still unbinds.
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }

    public static final class AdInfo {
        private final String id;

        AdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
