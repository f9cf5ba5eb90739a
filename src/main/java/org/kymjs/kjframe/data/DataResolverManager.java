/*
 * Front for JSON parsing that forwards every call to one IResolver: either a Gson-based resolver
 * in the lazily built shared instance, or one passed to the constructor. The two-argument
 * overloads pass a null note, so the whole string is parsed rather than one member of it.
 */
package org.kymjs.kjframe.data;

import java.util.List;

public class DataResolverManager implements IResolverManager {
    private IResolver resolver;

    public static final DataResolverManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public DataResolverManager(IResolver resolver) {
        this.resolver = resolver;
    }

    private static class SingletonHolder {
        /**
         * The holder class is loaded only when getInstance first runs, so Java class
         * initialisation creates the shared Gson resolver lazily and just once.
         */
        public static final DataResolverManager INSTANCE = new DataResolverManager(
                new GsonResolver());
    }

    @Override
    public <T> JsonResult<List<T>> parserArray(String json, Class<T> clazz) {
        return parserArray(json, null, clazz);
    }

    public <T> JsonResult<T> parserObject(String json, Class<T> clazz) {
        return parserObject(json, null, clazz);
    }

    public <T> JsonResult<List<T>> parserArray(String json, String note, Class<T> clazz) {
        return resolver.parserArray(json, note, clazz);
    }

    public <T> JsonResult<T> parserObject(String json, String note, Class<T> clazz) {
        return resolver.parserObject(json, note, clazz);
    }
}
