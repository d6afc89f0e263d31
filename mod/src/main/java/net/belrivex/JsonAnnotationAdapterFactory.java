/*
 * Builds the Gson adapter for a type whose class carries a JsonAdapter annotation, instantiating
 * the named class through the given ConstructorConstructor. The named class may be an adapter,
 * used directly, or a factory, which is asked for an adapter for the requested type. Either result
 * is wrapped with nullSafe so JSON nulls become null without reaching it.
 */
package net.belrivex;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

/**
 * A type adapter factory that creates the adapter named by the {@link JsonAdapter}
 * annotation of a type.
 */
public final class JsonAnnotationAdapterFactory implements TypeAdapterFactory
{
    private final ConstructorConstructor constructorConstructor;

    public JsonAnnotationAdapterFactory(ConstructorConstructor constructorConstructor)
    {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> targetType)
    {
        JsonAdapter annotation;

        if ((annotation = targetType.getRawType().getAnnotation(JsonAdapter.class)) == null)
        {
            // Returning null tells Gson this factory does not handle the type, so it tries the
            // next factory.
            return null;
        }

        return (TypeAdapter<T>) createAdapter(constructorConstructor, gson, targetType, annotation);
    }

    static TypeAdapter<?> createAdapter(ConstructorConstructor constructorConstructor, Gson gson, TypeToken<?> type, JsonAdapter annotation)
    {
        Class adapterClass = annotation.value();
        TypeAdapter adapter;

        if (TypeAdapter.class.isAssignableFrom(adapterClass))
        {
            adapter = (TypeAdapter)constructorConstructor.get(TypeToken.get(adapterClass)).construct();
        }
        else
        {
            if (!TypeAdapterFactory.class.isAssignableFrom(adapterClass))
            {
                throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
            }
            // A factory may itself return null for the type; that null is passed back unchanged
            // and skips nullSafe.
            adapter = ((TypeAdapterFactory)constructorConstructor.get(TypeToken.get(adapterClass)).construct()).create(gson, type);
        }

        if (adapter != null)
        {
            adapter = adapter.nullSafe();
        }
        return adapter;
    }
}
