package cn.bmob.v3;

import java.io.Serializable;

/**
 * Stand-in for cn.bmob.v3.BmobObject of the Bmob SDK (a cloud-storage client, not served here):
 * the base class of a stored record. Nothing in the app stores or reads one.
 */
public class BmobObject implements Serializable {

    public BmobObject() {
    }
}
