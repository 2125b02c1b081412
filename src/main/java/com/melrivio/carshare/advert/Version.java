/*
 * Holds one app version record as a Bmob cloud object: a download link, release notes, a
 * forced-upgrade flag, an upgrade-needed flag and a numeric version code, each read and written
 * through plain getters and setters.
 */
package com.melrivio.carshare.advert;

import cn.bmob.v3.BmobObject;

public class Version extends BmobObject {

    private String android_url;
    private String instructions;
    /**
     * Both flags start false and the code starts at zero until a setter changes them.
     */
    private boolean isForce;
    private boolean isNeedUpgrade;
    private int code;

    public Version() {
        super();
    }

    public boolean isNeedUpgrade() {
        return isNeedUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        isNeedUpgrade = needUpgrade;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setForce(boolean force) {
        isForce = force;
    }


    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public String getAndroid_url() {
        return android_url;
    }

    public void setAndroid_url(String android_url) {
        this.android_url = android_url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
