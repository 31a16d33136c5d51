package com.fennovel.app.entitys;

/** A server node the app can talk to: its label, its host URL and its type. */
public class NodeBean {
    public String name;
    public String nodeUrl;
    public int type;

    public NodeBean(String name, String nodeUrl, int type) {
        this.name = name;
        this.nodeUrl = nodeUrl;
        this.type = type;
    }
}
