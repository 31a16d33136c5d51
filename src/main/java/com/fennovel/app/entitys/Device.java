package com.fennovel.app.entitys;

import java.io.Serializable;

/** One device of a group in the device list. */
public class Device implements Serializable {
}
