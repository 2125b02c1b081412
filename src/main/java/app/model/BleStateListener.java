/*
 * Receives link status changes and decoded vehicle data from BleConnectionManager.
 */
package app.model;

import app.model.BluetoothStateManager.BluetoothStatus;

public interface BleStateListener {

    void onStateChanged(BluetoothStatus status);

    void onDataReceived(VuboxStatus data);

}
