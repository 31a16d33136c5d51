/*
 * Dispatches named requests asynchronously through reflection. Method looks up the request builder
 * named after the request on the class named by SERVICEAPI_PACKGENAME, picks a path from the
 * name's prefix, and POSTs on a pooled thread through ConnectServiceImpl. The outcome is posted on
 * EventBus as one EventBusModel carrying a success or failure flag for that name. Subscribers
 * recognise their own replies by its caller field.
 */
package com.fennovel.app.service;

import com.fennovel.app.common.C;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.protocol.ConnectServiceImpl;
import com.fennovel.app.utils.Constant;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

/**
 * The request core. Method(name, parms) builds the request with ServiceApi's builder of that
 * name, POSTs it on a worker thread and posts the reply as an EventBusModel whose caller is
 * "&lt;class&gt;.&lt;method&gt;" of the code that called Method.
 */
public class ServiceProcessProxy {

    private static ServiceProcessProxy instance;
    /**
     * A cached pool starts a new thread whenever all threads are busy, so concurrent requests do
     * not queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Class<?> apiClass;
    private final ConnectServiceImpl connect;

    private ServiceProcessProxy() throws Exception {
        apiClass = Class.forName(C.message.SERVICEAPI_PACKGENAME);
        connect = (ConnectServiceImpl) Class.forName(C.message.CONNECTSERVICE_PACKGENAME).newInstance();
    }

    /**
     * Class-loading failures from the constructor reach every caller until an instance has been
     * created.
     */
    public static synchronized ServiceProcessProxy getInstance() throws Exception {
        if (instance == null) {
            instance = new ServiceProcessProxy();
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public void Method(String name, String... parms) {
        // Frame 0 is Method itself, so frame 1 is the method that called it. For example,
        // LoginActivity.login yields "LoginActivity.login".
        StackTraceElement frame = new Throwable().getStackTrace()[1];
        String className = frame.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        // Anything from the first '$' on is cut away, so calls from nested or anonymous classes
        // are reported under the outer class; a '$' at index 0 is kept.
        if (className.indexOf('$') > 0) {
            className = className.substring(0, className.indexOf('$'));
        }
        final EventBusModel model = new EventBusModel();
        model.caller = className + "." + frame.getMethodName();
        final Map<String, String> data;
        try {
            // A fresh api object serves each call. The builder method and the public field that
            // holds the reply Type must both carry the request's name exactly.
            Object api = apiClass.newInstance();
            Object bulider = apiClass.getMethod(name, String[].class).invoke(api, (Object) parms);
            data = (Map<String, String>) bulider.getClass().getMethod("getData").invoke(bulider);
            model.cls = (Type) apiClass.getField(name).get(api);
        } catch (Exception e) {
            // An unknown name or a failing builder is thrown on the caller's thread, and then no
            // request is sent and no event is posted.
            throw new IllegalArgumentException("No request " + name, e);
        }
        model.methodApi = data.get("method");
        model.reqString = decode(data.get("orgId"));
        model.isToast = decode(data.get("isToast"));
        // A "regdc_" name uses the REGDC path, any other "reg_" name (such as "reg_login") uses
        // REG, and every other name uses CONNECT.
        String path = name.startsWith("regdc_") ? C.message.CONNECTSETVICEIMPL_REGDC
                : name.startsWith("reg_") ? C.message.CONNECTSETVICEIMPL_REG
                : C.message.CONNECTSETVICEIMPL_CONNECT;
        final String url = Constant.API_HOST.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
        executor.execute(() -> {
            try {
                model.json = connect.post(url, data);
                model.flag = C.message.getSuccessFlag(name);
            } catch (ConnectServiceImpl.ServerException e) {
                model.flag = C.message.getFailureFlag(name);
                model.isDataError = 3;
            } catch (Exception e) {
                model.flag = C.message.getFailureFlag(name);
                model.isDataError = 2;
            }
            // The post is made from the worker thread; subscribers that use onEventMainThread
            // receive it on the main thread.
            EventBus.getDefault().post(model);
        });
    }

    private static String decode(String value) {
        try {
            // A null value passes through, and malformed percent-encoding comes back unchanged
            // rather than throwing.
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}
