package com.fennovel.app.entitys;

import java.io.Serializable;

/** A push message that opened the app; handed from SplashActivity to MainActivity. */
public class NotifiPushModel implements Serializable {
}
