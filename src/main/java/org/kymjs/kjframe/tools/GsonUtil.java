/*
 * Converts between Java objects and JSON with Gson, and deep-copies lists by a Java serialization
 * round trip. Each method builds its own Gson or streams and keeps no shared state, so calls do
 * not affect one another. The two parse methods catch every exception and report failure only
 * through their return value and a printed stack trace.
 */
package org.kymjs.kjframe.tools;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * GSON转换工具类
 */
public class GsonUtil {

    /**
     * 将javabean对象转换为json
     *
     * @param bean
     * @return
     */
    public static <T> String beanToJson(T bean) {
        // A new Gson with default settings leaves fields that are null out of the output.
        return new Gson().toJson(bean);
    }

    /**
     * Json转化成Bean
     *
     * @param json
     * @param cls
     * @return
     */
    public static <T> T parseJsonWithGson(String json, Class<T> cls) {
        // Stays null if parsing throws, so a null result means bad JSON as well as null or empty
        // input.
        T t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * cls must be an array class such as User[].class, because Gson first reads the JSON array
     * into a Java array.
     */
    public static <T> List<T> parseJsonArrayWithGson(String json, Class<T[]> cls) {
        T[] t = null;
        try {
            Gson gson = new Gson();
            t = gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Malformed, null or empty input gives an empty list instead of null.
        if (t == null) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size, so it is copied into an ArrayList the caller can add to and
        // remove from.
        return new ArrayList(Arrays.asList(t));
    }

    /**
     * 深拷贝
     * <p>
     * 可以实现任意可循环引用和指向实例自身的引用均可正常还原,不支持transient修饰对象的深度复制
     *
     * @return 拷贝后的集合
     * @throws IOException
     * @throws ClassNotFoundException
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src) throws IOException,
            ClassNotFoundException {
        // Serializes the whole list and reads it back, so the list class and every element must
        // implement Serializable or writeObject throws NotSerializableException.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The result is a new object graph of the same list class as src and shares no references
        // with it.
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }
}
