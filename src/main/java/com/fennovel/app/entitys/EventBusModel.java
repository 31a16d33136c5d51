/*
 * Wraps one API response carried over the event bus and turns its JSON body into a PackageModel.
 * The body in json is decompressed lazily and once, by whichever of getCode or getData runs first.
 * getCode reads only the numeric code. getData also measures the data field, picks the Gson target
 * type from the data's JSON kind and the code, and flags empty payloads. A 405 code sends the user
 * back to login and yields null. The int constants are values for the type field, which the
 * constructors set along with flag.
 */
package com.fennovel.app.entitys;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fennovel.app.MainApplication;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.common.ZipUtils;
import com.fennovel.app.modules.user.LoginActivity;
import com.fennovel.app.remote.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * eventBus model
 */

public class EventBusModel<T> {
    //弹窗,通知
    public static final int TYPE_NOTIFICATION = 1;
    //信息中心
    public static final int TYPE_INFO_CENTER = 2;
    //告警
    public static final int TYPE_WARRING = 3;
    //关闭告警
    public static final int TYPE_WARRING_CLOSE = 4;
    //声音
    public static final int TYPE_SOUND = 5;

    public String flag;
    public String methodApi;
    public String caller;
    public String json;
    public String reqString;
    /**
     * Set after the first successful uncompress, so later getCode or getData calls do not
     * uncompress again.
     */
    private boolean isDecode = false;
    public int isDataError;
    public String isToast;
    public boolean isSend;
    public int type;
    public T data;
    /**
     * Gson target type for getData; that method overwrites it for string, long, integer,
     * error-code or empty payloads, and otherwise uses the value already stored here.
     */
    public Type cls;

    public String networkCode;
    public String msg;

    public EventBusModel(){}

    public EventBusModel(int type){
        this.type = type;
    }

    public EventBusModel(String flag){
        this.flag = flag;
    }

    public EventBusModel(String flag,int type){
        this.flag = flag;
        this.type = type;
    }

    // uncompress json
    private void decode() {
        // Failures are only printed: json keeps its compressed text and isDecode stays false, so
        // the next call tries again.
        try {
            if(!isDecode){
                json = ZipUtils.uncompress(json);
                isDecode = true;
                LogUtil.e("Api", String.format("%s response长度：%d  %s", methodApi, json.length(), json));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCode() {
        decode();
        // An empty body counts as success only for the addSuggestion call.
        if (TextUtils.isEmpty(json) && !TextUtils.isEmpty(methodApi) && "addSuggestion".equals(methodApi)) {
            return 0;
        }
        // -1 marks an unparseable body; optInt gives 0 when the code key is absent, so a body
        // without a code reads as 0.
        int code = -1;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return code;
    }

    public PackageModel getData() {
        decode();
        int code = -1;
        // Size of data: key count, element count, string length or digit count, e.g. data 12345
        // gives 5; null data gives 0. Zero marks an empty record.
        int dataSize = 0;
        boolean isString = false;
        boolean isLong = false;
        boolean isInteger = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optInt("code");
            Object dataValue;
            if(jsonObject.has("data")) {
                dataValue = jsonObject.get("data");
            }else{
                // A missing data field is treated as an empty string, so dataSize stays 0.
                dataValue = "";
            }
            // Examples: data {a:1,b:2} gives 2, [1,2,3] gives 3, and "abc" gives 3 and sets
            // isString.
            if(dataValue instanceof JSONObject) {
                dataSize = ((JSONObject)dataValue).length();
            }else if(dataValue instanceof JSONArray){
                dataSize = ((JSONArray)dataValue).length();
            }else if(dataValue instanceof String){
                isLong = false;
                isInteger = false;
                isString = true;
                dataSize = ((String)dataValue).length();
            }else if(dataValue instanceof Long){
                isString = false;
                isInteger = false;
                isLong = true;
                dataSize = String.valueOf(dataValue).length();
            }else if(dataValue instanceof Integer){
                isInteger = true;
                isString = false;
                isLong = false;
                dataSize = String.valueOf(dataValue).length();
            }
            else{
                // Other values such as booleans or decimals count their printed form, e.g. true
                // gives 4, while JSON null gives 0.
                dataSize = JSONObject.NULL.equals(dataValue) ? 0 : String.valueOf(dataValue).length();
            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
        // session expired: force the user back to login
        if(code == 405){
            ToastUtil.showToast(MainApplication.getInstance(), LanguageUtil.getInstance().getString("protocol_session_overdue"), Toast.LENGTH_LONG);
            SharedPre.getInstance(MainApplication.getInstance()).saveAutoLogin(false);
            Intent intent = new Intent(MainApplication.getInstance(), LoginActivity.class);
            // NEW_TASK is required when starting from the application context, and CLEAR_TASK
            // drops the existing back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            MainApplication.getInstance().startActivity(intent);
            return null;
        }
        // A parse failure leaves code at -1, so no model is built.
        if (code == -1) {
            return null;
        }
        // Scalar payloads get a matching generic type whatever the code; e.g. code 0 with data
        // "abc" decodes as PackageModel<String>.
        if(isString){
            cls = new TypeToken<PackageModel<String>>() {}.getType();
        }else if(isLong){
            cls = new TypeToken<PackageModel<Long>>() {}.getType();
        }else if(isInteger){
            cls = new TypeToken<PackageModel<Integer>>() {}.getType();
        } else if((code != 0 && code != 40003 && code != 50000 && code != 10000) || dataSize == 0){
            cls = new TypeToken<PackageModel>() {
            }.getType();
        }
        PackageModel pModel = new Gson().fromJson(json, cls);

        // Replaces any msg from the body with the text RetCode gives for the parsed code.
        pModel.msg = RetCode.getCodeMsg(MainApplication.getInstance(), pModel.code);
        pModel.isNullRecord = false;
        // Lets callers tell an empty data field from a real record, e.g. code 0 with data []
        // yields isNullRecord true.
        if(dataSize == 0){
            pModel.isNullRecord = true;
        }
        return pModel;
    }
}
