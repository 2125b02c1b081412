package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService of the Firebase SDK: the service
 * that receives INSTANCE_ID_EVENT. The stand-in token never changes, so no event comes and there is
 * nothing to handle; it binds to nothing.
 */
public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
