/*
 * Converts between JSON and objects with a new Gson on each call, and deep-copies lists through
 * Java serialization. The parse methods catch failures: the array parser then returns an empty
 * list and the single-object parser returns null.
 */
package com.belromex.tools;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GsonUtil {

	public static <T> List<T> parseJsonArrayWithGson(String json, Class<T[]> clazz) {
		T[] arr = null;
		try {
			Gson gson = new Gson();
			arr = gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (arr == null) {
			return new ArrayList<T>();
		}
		// Copying into an ArrayList gives a list that can grow, unlike the fixed-size
		// Arrays.asList view.
		return new ArrayList<T>(Arrays.asList(arr));
	}

	public static <T> T parseJsonWithGson(String json, Class<T> clazz) {
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	public static <T> String beanToJson(T t) {
		Gson gson = new Gson();
		return gson.toJson(t);
	}

	/**
	 * The list and every element must be Serializable; otherwise the write fails and the exception
	 * is rethrown unchecked.
	 */
	public static <T> List<T>  deepCopy(List<T> src) {
		List<T>  t;
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(byteOut);
			out.writeObject(src);

			ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
			ObjectInputStream in = new ObjectInputStream(byteIn);
			// The cast holds because the stream contains exactly the list written from src just
			// above.
			t = (List<T>) in.readObject();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
		return t;
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring checked exceptions.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable, checked or not, propagates
		// unchanged.
		throw (T) thrown;
	}

}
