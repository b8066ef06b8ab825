/*
 * Static helpers over SharedPreferences. saveToSP, getFromSP and removeToSP always use the file
 * named by MY_FORM_NAME. setObjectSP, getObjectSP and clearToSP take the file name as a parameter.
 * Objects are stored with Java serialization, encoded as Base64 strings, and read back the same
 * way. A null context makes the primitive helpers and clearToSP do nothing, while the object
 * helpers dereference it directly.
 */
package com.caltavik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Map;

public class QSpUtils {

  /**
   * Used as the SharedPreferences file name by the fixed-file helpers.
   */
  public static String MY_FORM_NAME = "MY_FORM_NAME";

  /**
   * Key for the app key that QCrashUtils.init reads.
   */
  public static String MY_APP_KEY = "MY_APP_KEY";

  public static String INIT_REPORT = "init_REPORT";

  /**
   * 向SP写入boolean, String, float, int, long等类型数据
   */
  public static <T> void saveToSP(Context context, String key, T t) {
    if (context != null) {
      SharedPreferences sharedPreferences = context.getSharedPreferences(
          MY_FORM_NAME, Context.MODE_PRIVATE);
      if (sharedPreferences != null) {
        // Only these five boxed types are stored. Any other type, such as Double, is ignored
        // without notice.
        if (t instanceof Boolean) {
          // apply writes in the background, so a read straight after returns the new value from
          // memory while the disk write may still be pending.
          sharedPreferences.edit().putBoolean(key, (Boolean) t).apply();
        }
        else if (t instanceof String) {
          sharedPreferences.edit().putString(key, (String) t).apply();
        }
        else if (t instanceof Integer) {
          sharedPreferences.edit().putInt(key, (Integer) t).apply();
        }
        else if (t instanceof Float) {
          sharedPreferences.edit().putFloat(key, (Float) t).apply();
        }
        else if (t instanceof Long) {
          sharedPreferences.edit().putLong(key, (Long) t).apply();
        }
      }
    }
  }

  public static boolean removeToSP(Context context, String key) {
    boolean value = false;
    if (context != null) {
      SharedPreferences sharedPreferences = context.getSharedPreferences(
          MY_FORM_NAME, Context.MODE_PRIVATE);
      if (sharedPreferences != null) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
          editor.remove(key);
        }
        catch (Exception e) {
        }
        // commit writes synchronously and returns whether it succeeded. The method returns false
        // when context is null.
        value = editor.commit();
      }
    }
    return value;
  }

  /**
   * 取SP数据，不能取出object
   */
  public static <T> T getFromSP(Context context, String key, T defaultT) {
    if (context != null) {
      SharedPreferences sharedPreferences = context.getSharedPreferences(
          MY_FORM_NAME, Context.MODE_PRIVATE);
      if (sharedPreferences != null) {
        // Reading through getAll accepts a value of any stored type. A missing or null entry
        // returns defaultT.
        Map<String, ?> allContent = sharedPreferences.getAll();
        if (allContent != null && allContent.get(key) != null) {
          // The cast is unchecked. If an Integer is stored under key and the caller expects a
          // String, the ClassCastException surfaces at the caller's assignment.
          defaultT = (T) allContent.get(key);
        }
      }
    }
    return defaultT;
  }

  /**
   * 向SP存对象，将其转换为String存储
   */
  public static void setObjectSP(Context context, String spName, String key, Object object) {
    SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    ObjectOutputStream oos = null;
    try {
      // The object must be Serializable. Otherwise writeObject throws NotSerializableException,
      // which is caught here, and nothing is stored.
      oos = new ObjectOutputStream(baos);
      oos.writeObject(object);
      // Base64.DEFAULT inserts line breaks, and getObjectSP decodes with the same flag.
      String objectBase64 = new String(android.util.Base64.encode(baos.toByteArray(),
          android.util.Base64.DEFAULT));
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(key, objectBase64);
      editor.commit();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    finally {
      try {
        baos.close();
        if (oos != null) {
          oos.close();
        }
      }
      catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 根据类型读取sp中存放的对象
   */
  public static <T> T getObjectSP(Context context, String spName, String key, Class<T> clazz) {
    T result = null;
    SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    // Returns null when the key is absent or deserialization fails with a caught exception.
    if (sp.contains(key)) {
      String objectBase64 = sp.getString(key, null);
      byte[] buffer = android.util.Base64.decode(objectBase64, android.util.Base64.DEFAULT);

      ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
      ObjectInputStream ois = null;
      try {
        ois = new ObjectInputStream(bais);
        // The cast is unchecked. A stored object of another class fails only when the caller uses
        // the result.
        result = (T) ois.readObject();
      }
      catch (StreamCorruptedException e) {
        e.printStackTrace();
      }
      catch (IOException e) {
        e.printStackTrace();
      }
      catch (ClassNotFoundException e) {
        e.printStackTrace();
      }
      finally {
        try {
          bais.close();
          if (ois != null) {
            ois.close();
          }
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return result;
  }

  /**
   * 清空SP数据
   */
  public static boolean clearToSP(Context context, String spName) {
    boolean value = false;
    if (context != null) {
      SharedPreferences sharedPreferences = context.getSharedPreferences(
          spName, Context.MODE_PRIVATE);
      if (sharedPreferences != null) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Removes every key in the named file, not just the entries written by this class.
        editor.clear();
        value = editor.commit();
      }
    }
    return value;
  }
}
