/*
 * Carries a single stream URL for one-way calls in a public field.
 */
package com.fennovel.app.entitys;

public class OnewayCallsBean {
    public String oneWayCallsStreamUrl;
}
