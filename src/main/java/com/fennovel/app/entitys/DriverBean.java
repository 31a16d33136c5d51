package com.fennovel.app.entitys;

import java.io.Serializable;

/** Reply bean that ServiceApi names as a Gson type; no screen reads its fields. */
public class DriverBean implements Serializable {
}
