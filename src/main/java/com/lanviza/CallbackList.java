/*
 * Keeps callbacks in the order they were added, skipping null, and runCallbacks invokes each one
 * in that order on the calling thread.
 */
package com.lanviza;

import com.lanviza.core.Callback;

import java.util.ArrayList;

public class CallbackList {
    ArrayList callbacks = new ArrayList();

    void addCallback(Callback callback) {
        if (null != callback) {
            callbacks.add(callback);
        }
    }

    public void runCallbacks() {
        for (Callback callback : (ArrayList<Callback>) callbacks) {
            callback.invoke();
        }
    }

}
