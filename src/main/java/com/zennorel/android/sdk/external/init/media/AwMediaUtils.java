/*
 * Shared helpers for the SDK's requests and services: tracker ids, binding the event service,
 * round reports, request signing and parameter maps, preference storage, Base64 decoding and a
 * reflective JSON-to-bean parser. They hold no state of their own. Storage goes to named
 * SharedPreferences files. Parsing works only on beans with a no-argument constructor and simple
 * field types.
 */
package com.zennorel.android.sdk.external.init.media;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.util.Base64;

import com.zennorel.android.sdk.config.EventReporter;
import com.zennorel.android.sdk.publish.enumbean.LayerType;
import com.zennorel.android.sdk.service.AwClothEventService;
import com.zennorel.android.sdk.utils.AwLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class AwMediaUtils {
    private static final String TAG = "AwMediaUtils";

    private AwMediaUtils() {
    }

    public static String createTrackerId(Context context, String prefix) {
        // The context is not used. For example, prefix "b" gives "b" followed by 32 hex digits,
        // the UUID's dashes removed.
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    public static void bindService(Context context, ServiceConnection connection, LayerType type) {
        Intent intent = new Intent(context, AwClothEventService.class);
        intent.putExtra("type", type.getType());
        // BIND_AUTO_CREATE starts the service if needed, and the layer type goes in the "type"
        // extra.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindService(Context context, ServiceConnection connection) {
        try {
            // Unbinding a connection that is not bound throws IllegalArgumentException; it is
            // logged as a warning instead of reaching the caller.
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            AwLogger.logWarning(TAG, "service not bound", true);
        }
    }

    /** Sends the results of a finished round (records joined by "##") to the statistics server. */
    public static void reportRound(Context context, int layerType, int num, String appId, String slotId,
            List<String> records, String trackerId, boolean hasResult) {
        // layerType is sent as a string in two argument places, and appId twice. For example,
        // records "3:1" and "5:2" are sent as "3:1##5:2".
        new EventReporter(context).report(appId, 0, String.valueOf(layerType), num,
                TextUtils.join("##", records), String.valueOf(layerType), appId, slotId, trackerId, hasResult);
    }

    /** MD5 (hex) of the "key=value" pairs joined by '&', the sign pair left out. */
    public static String sign(String[] keys, String[] values) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < keys.length; i++) {
            // Keys are taken in the given order, and values must line up with them by index.
            // "sign" is skipped wherever it appears.
            if (!"sign".equals(keys[i])) {
                // For example, keys a, sign, b with values 1, x, 2 give the text "a=1&b=2", which
                // is then hashed. Values are not URL-encoded.
                text.append(text.length() > 0 ? "&" : "").append(keys[i]).append('=').append(values[i]);
            }
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // %02x keeps leading zeros, so the result is always 32 lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are required by the platform, so this wrap is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }

    /** DataRequestTask's parameters for a form post of the keys and values to url. */
    public static Map<String, Object> buildParams(String url, String[] keys, String[] values) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        params.put("keys", keys);
        params.put("values", values);
        // These are the same keys the config and init requests fill by hand, but with type 1
        // instead of their 0.
        params.put("type", 1);
        return params;
    }

    public static String getSharedString(Context context, String file, String key, String defValue) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void saveCache(Context context, String file, String key, String value) {
        // apply writes in the background; a read made right after still sees the new value from
        // memory.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The config protocol's encoding: Base64 of UTF-8 text. */
    public static String decode(String data) {
        // Base64.decode throws IllegalArgumentException on bad input, and it is not caught here.
        return new String(Base64.decode(data, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    /**
     * Fills a new bean from the JSON keys named like its fields (numbers, strings, booleans and
     * lists of beans); other keys are ignored.
     */
    public static <T> T parseObject(JSONObject json, Class<T> type) throws JSONException {
        try {
            // The bean needs a no-argument constructor; without one, the parse ends in
            // IllegalStateException rather than JSONException.
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                // Static fields, absent keys and JSON nulls are skipped, so such fields keep their
                // constructor values.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())
                        || json.isNull(field.getName())) {
                    continue;
                }
                // Needed because the bean fields are private.
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                String name = field.getName();
                // A value that cannot be coerced to the field's type throws JSONException from the
                // getter and ends the whole parse. Field types other than these five kinds are
                // left unset.
                if (fieldType == int.class) {
                    field.setInt(bean, json.getInt(name));
                } else if (fieldType == long.class) {
                    field.setLong(bean, json.getLong(name));
                } else if (fieldType == boolean.class) {
                    field.setBoolean(bean, json.getBoolean(name));
                } else if (fieldType == String.class) {
                    field.set(bean, json.getString(name));
                } else if (List.class.isAssignableFrom(fieldType)) {
                    // The element type comes from the field's generic declaration; for example,
                    // List<Network> gives Network.
                    Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType())
                            .getActualTypeArguments()[0];
                    JSONArray array = json.getJSONArray(name);
                    List<Object> items = new ArrayList<Object>();
                    for (int i = 0; i < array.length(); i++) {
                        // Each element must be a JSON object, and it is parsed recursively with
                        // the same rules.
                        items.add(parseObject(array.getJSONObject(i), itemType));
                    }
                    field.set(bean, items);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
