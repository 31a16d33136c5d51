package com.fennovel.app.entitys;

import java.io.Serializable;

/** A camera channel of a video device. */
public class CameraBean implements Serializable {
}
