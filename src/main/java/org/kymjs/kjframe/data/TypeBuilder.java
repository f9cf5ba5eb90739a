/*
 * Each builder collects the arguments of one raw type. beginSubType opens a child tied to its
 * parent; endSubType folds the child's finished Type into the parent's arguments and returns the
 * parent. For example,
 * newInstance(JsonResult.class).beginSubType(List.class).addTypeParam(User.class).endSubType().build()
 * gives JsonResult<List<User>>.
 */
package org.kymjs.kjframe.data;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a generic Type such as JsonResult&lt;List&lt;User&gt;&gt; for Gson: type parameters are
 * added to the innermost open type; beginSubType opens a parameter that takes parameters itself.
 */
public class TypeBuilder {
    private final TypeBuilder parent;
    private final Class<?> raw;
    private final List<Type> args = new ArrayList<>();

    private TypeBuilder(Class<?> raw, TypeBuilder parent) {
        this.raw = raw;
        this.parent = parent;
    }

    public static TypeBuilder newInstance(Class<?> raw) {
        return new TypeBuilder(raw, null);
    }

    public TypeBuilder beginSubType(Class<?> raw) {
        return new TypeBuilder(raw, this);
    }

    /**
     * Call this only on a builder opened by beginSubType; the root builder has no parent.
     */
    public TypeBuilder endSubType() {
        parent.args.add(getType());
        return parent;
    }

    public TypeBuilder addTypeParam(Class<?> clazz) {
        args.add(clazz);
        return this;
    }

    public Type build() {
        return getType();
    }

    private Type getType() {
        // With no arguments, the raw class itself is the Type, e.g. a plain User.
        if (args.isEmpty()) {
            return raw;
        }
        // The arguments are copied into an array here, so arguments added later don't change this
        // Type.
        final Type[] arguments = args.toArray(new Type[0]);
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return arguments.clone();
            }

            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
