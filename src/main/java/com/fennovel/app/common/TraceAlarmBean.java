package com.fennovel.app.common;

import java.io.Serializable;

/** Reply bean that ServiceApi names as a Gson type; no screen reads its fields. */
public class TraceAlarmBean implements Serializable {
}
