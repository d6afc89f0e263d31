/*
 * Wraps another adapter and rejects decoded values of the wrong class. Writing is passed through
 * unchanged.
 */
package net.belrivex;

import java.io.IOException;

final class ExpectedTypeAdapter extends TypeAdapter {
    private Class type;
    private NamedAdapterHolder factory;

    ExpectedTypeAdapter(NamedAdapterHolder factory, Class type) {
        this.factory = factory;
        this.type = type;
    }

    @Override
    public final java.lang.Object read(JsonReader reader) throws IOException {
        java.lang.Object value;
        // A null result is returned as is. A non-null result that is not an instance of type
        // throws, naming both class names.
        if ((value = factory.adapter.read(reader)) != null && !type.isInstance(value)) {
            throw new JsonSyntaxException("Expected a " + type.getName() + " but was " + value.getClass().getName());
        }
        return value;
    }

    @Override
    public final void write(IndentedJsonWriter writer, java.lang.Object value) {
        factory.adapter.write(writer, value);
    }
}
