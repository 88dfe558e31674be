/*
 * Stores and reads values in one private SharedPreferences file named "Message"; the fileName
 * parameters are keys inside it, not file names. Writers pick the typed put method from the
 * value's runtime class and store anything else as a fastjson string, and each write ends in
 * EditorCompat.applyOrCommit. getValue picks the matching getter from the default's class, and
 * getObject reads a stored JSON string back as the given class.
 */
package com.dallarex.modulecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * sp的设置
 */
public class PreferenceUtils {
    public static <T> void putList(Context context, String fileName, List<T> obj) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Message",
                Context.MODE_PRIVATE).edit();
        // A null or empty list writes nothing, so an older list stored under the same key stays in
        // place.
        if (obj != null && obj.size() > 0) {
            editor.putString(fileName, JSON.toJSONString(obj));
            EditorCompat.applyOrCommit(editor);
        }
    }

    public static void putValue(Context context, String fileName, Object obj) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Message",
                Context.MODE_PRIVATE).edit();
        // The type stored here decides which getter can read the key later: SharedPreferences
        // throws ClassCastException if an Integer is read back with a Long default.
        if (obj instanceof String) {
            editor.putString(fileName, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(fileName, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(fileName, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(fileName, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(fileName, (Long) obj);
        } else {
            // Lists, maps and other objects become a JSON string that getObject can read back.
            editor.putString(fileName, JSON.toJSONString(obj));
        }
        EditorCompat.applyOrCommit(editor);
    }

    public static void putAllValues(Context context, Map<String, Object> datas) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Message", Context.MODE_PRIVATE).edit();
        // All entries go into one editor and one write, so they are saved together.
        for (Map.Entry<String, Object> item : datas.entrySet()) {
            if (item.getValue() instanceof String) {
                editor.putString(item.getKey(), (String) item.getValue());
            } else if (item.getValue() instanceof Boolean) {
                editor.putBoolean(item.getKey(), (Boolean) item.getValue());
            } else if (item.getValue() instanceof Integer) {
                editor.putInt(item.getKey(), (Integer) item.getValue());
            } else if (item.getValue() instanceof Float) {
                editor.putFloat(item.getKey(), (Float) item.getValue());
            } else if (item.getValue() instanceof Long) {
                editor.putLong(item.getKey(), (Long) item.getValue());
            } else {
                editor.putString(item.getKey(), JSON.toJSONString(item.getValue()));
            }
        }
        EditorCompat.applyOrCommit(editor);
    }

    public static Object getValue(Context context, String fileName, Object obj) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Message",
                Context.MODE_PRIVATE);
        // obj为默认值，如果当前获取不到数据就返回它
        if (obj instanceof String) {
            return sharedPreferences.getString(fileName, (String) obj);
        } else if (obj instanceof Integer) {
            return sharedPreferences.getInt(fileName, (Integer) obj);
        } else if (obj instanceof Boolean) {
            return sharedPreferences.getBoolean(fileName, (Boolean) obj);
        } else if (obj instanceof Float) {
            return sharedPreferences.getFloat(fileName, (Float) obj);
        } else if (obj instanceof Long) {
            return sharedPreferences.getLong(fileName, (Long) obj);
        } else {
            // A null default or any other type returns null without reading, even if the key
            // exists.
            return null;
        }
    }

    public static Object getObject(Context context, String fileName, Class clazz) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Message",
                Context.MODE_PRIVATE);
        // A missing key reads as an empty string; that and a parse failure, which is only logged,
        // both give null.
        String json = sharedPreferences.getString(fileName, "");
        Object obj = null;

        if (!TextUtils.isEmpty(json)) {
            try {
                obj = JSON.parseObject(json, clazz);
            } catch (Exception e) {
                LogUtils.log("tag", e.getLocalizedMessage());
            }
        }
        return obj;
    }

    public static void removeValue(Context context, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Message",
                Context.MODE_PRIVATE).edit();
        editor.remove(fileName);
        EditorCompat.applyOrCommit(editor);
    }

    /**
     * 反射查找apply的方法,找不到时使用commit提交
     */
    private static class EditorCompat {
        /**
         * Looked up once, when EditorCompat is first used; it stays null if Editor has no apply().
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class clz = SharedPreferences.Editor.class;
                return clz.getMethod("apply");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return null;
        }

        private static void applyOrCommit(SharedPreferences.Editor editor) {
            try {
                // apply() queues the write and returns at once, while commit() writes
                // synchronously; commit is used when apply is absent or its reflective call
                // throws.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            editor.commit();
        }
    }
}
