// Stands in for the Bmob backend SDK's BmobQuery: runs the query over the folder named by the system
// property bmob.data.dir, one JSON array file per table (<model's simple class name>.json).
package cn.bmob.v3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.FindStatisticsListener;

/**
 * Unlike Bmob's BmobQuery, which queries Bmob's cloud, this reads rows from local JSON files. With
 * bmob.data.dir unset it fails with code 9016, as Bmob does without a network.
 */
public class BmobQuery<T> {
    private final Map<String, Object> equalTo = new LinkedHashMap<>();
    private final Map<String, String> contains = new LinkedHashMap<>();
    private String order;
    private int skip;
    /**
     * With no limit set, every matching row is returned, while Bmob caps a query's rows by
     * default.
     */
    private int limit = Integer.MAX_VALUE;
    private String[] groupKeys;

    public void addWhereEqualTo(String key, Object value) {
        equalTo.put(key, value);
    }

    public void addWhereContains(String key, String value) {
        contains.put(key, value);
    }

    public void order(String order) {
        this.order = order;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void groupby(String[] keys) {
        groupKeys = keys;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(Context context, final FindListener<T> listener) {
        new Thread(() -> {
            try {
                Type t = listener.getClass().getGenericSuperclass();
                while (!(t instanceof ParameterizedType)) {
                    t = ((Class<?>) t).getGenericSuperclass();
                }
                Class<?> type = (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
                List<T> list = new ArrayList<>();
                for (JSONObject row : page(rows(type))) {
                    list.add((T) toModel(row, type));
                }
                post(() -> listener.onSuccess(list));
            } catch (BackendException e) {
                post(() -> listener.onError(e.code, e.getMessage()));
            } catch (Exception e) {
                post(() -> listener.onError(9015, e.toString()));
            }
        }).start();
    }

    public void findStatistics(Context context, final Class<?> table, final FindStatisticsListener listener) {
        new Thread(() -> {
            try {
                List<JSONObject> groups = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (JSONObject row : rows(table)) {
                    JSONObject group = new JSONObject();
                    for (String key : groupKeys) {
                        group.put(key, row.opt(key));
                    }
                    if (seen.add(group.toString())) {
                        groups.add(group);
                    }
                }
                JSONArray ary = new JSONArray(page(groups));
                post(() -> listener.onSuccess(ary));
            } catch (BackendException e) {
                post(() -> listener.onFailure(e.code, e.getMessage()));
            } catch (Exception e) {
                post(() -> listener.onFailure(9015, e.toString()));
            }
        }).start();
    }

    private static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    /** The table's rows that match, in the query's order. */
    private List<JSONObject> rows(Class<?> table) throws Exception {
        String dir = System.getProperty("bmob.data.dir");
        if (dir == null) {
            throw new BackendException(9016, "The network is not available,please check your network!");
        }
        List<JSONObject> rows = new ArrayList<>();
        File file = new File(dir, table.getSimpleName() + ".json");
        if (!file.exists()) {
            return rows;
        }
        JSONArray ary;
        try (Scanner in = new Scanner(file, "UTF-8")) {
            ary = new JSONArray(in.useDelimiter("\\A").next());
        }
        next:
        for (int i = 0; i < ary.length(); i++) {
            JSONObject row = ary.getJSONObject(i);
            for (Map.Entry<String, Object> e : equalTo.entrySet()) {
                if (compare(value(row, e.getKey()), e.getValue()) != 0) {
                    continue next;
                }
            }
            for (Map.Entry<String, String> e : contains.entrySet()) {
                Object v = value(row, e.getKey());
                if (v == null || e.getValue() == null || !v.toString().contains(e.getValue())) {
                    continue next;
                }
            }
            rows.add(row);
        }
        if (order != null) {
            final String[] fields = order.split(",");
            Collections.sort(rows, (a, b) -> {
                for (String field : fields) {
                    field = field.trim();
                    int c = compare(value(a, field.replaceFirst("^-", "")), value(b, field.replaceFirst("^-", "")));
                    if (c != 0) {
                        return field.startsWith("-") ? -c : c;
                    }
                }
                return 0;
            });
        }
        return rows;
    }

    private <E> List<E> page(List<E> list) {
        int from = Math.min(Math.max(skip, 0), list.size());
        return list.subList(from, (int) Math.min((long) from + Math.max(limit, 0), list.size()));
    }

    private static Object value(JSONObject row, String key) {
        return row.isNull(key) ? null : row.opt(key);
    }

    /** Numbers by value, anything else by its text; no value comes first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return a.toString().compareTo(b.toString());
    }

    private static Object toModel(JSONObject row, Class<?> type) throws Exception {
        Object model = type.getDeclaredConstructor().newInstance();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String key = keys.next();
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(key);
                    field.setAccessible(true);
                    if (!row.isNull(key)) {
                        field.set(model, convert(row.get(key), field.getType()));
                    }
                    break;
                } catch (NoSuchFieldException e) {
                    // declared further up
                }
            }
        }
        return model;
    }

    private static Object convert(Object v, Class<?> type) {
        if (type == String.class) {
            return v.toString();
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(v.toString());
        }
        if (!type.isPrimitive() && !Number.class.isAssignableFrom(type)) {
            return v;
        }
        BigDecimal n = new BigDecimal(v.toString());
        if (type == int.class || type == Integer.class) {
            return n.intValue();
        }
        if (type == long.class || type == Long.class) {
            return n.longValue();
        }
        if (type == float.class || type == Float.class) {
            return n.floatValue();
        }
        return n.doubleValue();
    }

    private static class BackendException extends Exception {
        final int code;

        BackendException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
