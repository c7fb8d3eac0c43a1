/*
 * Converts between objects and JSON, using a new Gson for each call.
 */
package util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtils<T> {

    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }

    public List<T> jsonToList(String json, Class<T> clazz) {
        // The parameterized List type keeps T at runtime, so items come back as T rather than as
        // Gson's default maps.
        return new Gson().fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }
}
