/*
 * Gson adapter that always reads with its fixed delegate but, when writing, may switch to the
 * adapter for the value's actual class instead of its declared type. A reflective adapter for the
 * runtime class is used only when the delegate is reflective too, so a custom delegate is not
 * displaced by field-by-field serialization.
 */
package net.belrivex;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

final class RuntimeTypeAdapterWrapper<T> extends TypeAdapter<T>
{
    private final Gson        gson;
    private final TypeAdapter<T> delegate;
    private final Type        type;

    RuntimeTypeAdapterWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
        this.gson = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final T read(JsonReader reader) throws IOException {
        return this.delegate.read(reader);
    }

    @Override
    public final void write(JsonWriter writer, T value) throws IOException {
        TypeAdapter<T> chosen = this.delegate;
        Type runtimeType = this.type;

        // A declared Object, type variable or any Class is replaced by the value's class, while
        // parameterized and other types stay as declared; for example a declared Object holding a
        // String is written with the String adapter.
        if (value != null && (runtimeType == Object.class || runtimeType instanceof TypeVariable<?> || runtimeType instanceof Class<?>))
            runtimeType = value.getClass();

        if (runtimeType != this.type) {
            @SuppressWarnings("unchecked")
            TypeAdapter<T> runtimeTypeAdapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(runtimeType));
            if ((runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter) && !(this.delegate instanceof ReflectiveTypeAdapterFactory.Adapter))
                chosen = this.delegate;
            else
                chosen = runtimeTypeAdapter;
        }

        chosen.write(writer, value);
    }
}
