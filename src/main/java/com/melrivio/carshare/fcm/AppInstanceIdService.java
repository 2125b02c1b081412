/*
 * Subclasses FirebaseInstanceIdService without overriding anything, so all inherited behavior
 * applies unchanged.
 */
package com.melrivio.carshare.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public final class AppInstanceIdService extends FirebaseInstanceIdService {
}
