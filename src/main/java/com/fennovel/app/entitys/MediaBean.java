package com.fennovel.app.entitys;

import java.io.Serializable;

/** A media file of a device. */
public class MediaBean implements Serializable {
}
