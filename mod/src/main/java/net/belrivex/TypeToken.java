package net.belrivex;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Types;

/**
 * Result of {@link Type} reflection on a generic type {@code T}.
 *
 * @param <T> the type of the reflected type {@code T}.
 */
public final class TypeToken<T>
{
    private Class<? super T> rawType;
    private Type type;
    private int cachedHashCode;

    /**
     * Constructs a new TypeToken and parses the target type.
     */
    protected TypeToken()
    {
        Type superclass;

        // Must be called from a subclass that names T, e.g. new TypeToken<List<String>>() {}; a
        // subclass without a type argument has a plain Class as superclass and is rejected.
        if ((superclass = this.getClass().getGenericSuperclass()) instanceof Class)
        {
            throw new RuntimeException("Missing type parameter.");
        }

        // The first actual type argument of the subclass is the reflected type; it is
        // canonicalized before the raw type and hash are derived from it.
        this.type = $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        // Precalculate the hash code.
        this.cachedHashCode = this.type.hashCode();
    }

    private TypeToken(Type type)
    {
        this.type = $Gson$Types.canonicalize(Checks.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        // Precalculate the hash code.
        this.cachedHashCode = this.type.hashCode();
    }

    /**
     * Returns the raw type of the reflected type {@code T}.
     *
     * @return the reflected type's raw class.
     */
    public final Class<? super T> getRawType()
    {
        return this.rawType;
    }

    /**
     * Returns the reflected type of {@code T} represented by this instance.
     *
     * @return the dereferenced type.
     */
    public final Type getType()
    {
        return this.type;
    }

    /**
     * Returns the hash-code of this {@code TypeToken}. The hash-code will be identical
     * to the hash-code of the type represented by this instance.
     *
     * @return the hash-code of the type.
     */
    @Override
    public final int hashCode()
    {
        // The hash is fixed at construction from the canonical type, while equals compares with
        // Types.equals, so the two must agree for tokens used as hash keys.
        return this.cachedHashCode;
    }

    /**
     * Returns true if the specified object is an equivalent {@code TypeToken}
     * in regards to the represented reflected type.
     *
     * @param obj the {@code TypeToken} object to test for equality.
     * @return true if the type is equal, else false.
     */
    @Override
    public final boolean equals(Object obj)
    {
        // Only another TypeToken can be equal, and the full type is compared, not just the raw
        // class.
        return obj instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken<?>) obj).type);
    }

    /**
     * Returns the string representation of this {@code TypeToken}'s
     * reflected type.
     *
     * @return the string representation of this instance.
     */
    @Override
    public final String toString()
    {
        return $Gson$Types.typeToString(this.type);
    }

    /**
     * Constructs a new TypeToken from the specified {@link Type}.
     *
     * @param type the type for the token.
     * @return a token for the type.
     */
    public static TypeToken<?> get(Type type)
    {
        // The result is a wildcard token because the static type of an arbitrary Type is unknown;
        // get(Class) keeps T.
        return new TypeToken<>(type);
    }

    /**
     * Constructs a new TypeToken with the specified {@link Class}.
     *
     * @param type the class for the token.
     * @param <T> the type for the token.
     * @return a token for the class.
     */
    public static <T> TypeToken<T> get(Class<T> type)
    {
        return new TypeToken<>(type);
    }
}
