/*
 * Subclasses JPush's common service unchanged, giving the push SDK an app-owned service.
 */
package com.melrivio.carshare.jpush;

import cn.jpush.android.service.JCommonService;

/**
 * 用于配合使用极光推送
 */

public class JPushServices extends JCommonService {
    public JPushServices() {
        super();
    }
}
