package net.belrivex;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Date;
import java.util.Locale;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * This type adapter handles date-time Strings in a lenient way. It accepts the
 * medium format of the system's default locale, the medium US format and ISO 8601,
 * and writes dates in the medium US format.
 */
public final class DateTypeAdapter extends TypeAdapter<Date>
{

    /**
     * Factory for this type adapter.
     */
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
    {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
        {
            // Only the exact class Date matches, not its subclasses; any other type gets null,
            // meaning this factory does not handle it. Each match builds a new adapter with its
            // own formats.
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }
    };

    private final DateFormat usDateFormat; // medium format, US locale
    private final DateFormat defaultDateFormat; // medium format, system default locale

    public DateTypeAdapter()
    {
        // Both formats use the default timezone of the system.
        this.usDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.US);
        this.defaultDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
    }

    // Thread safe.
    private synchronized java.util.Date parseDate(String date)
    {
        // DateFormat keeps parse state between calls and is not thread-safe, hence the
        // synchronized methods. The order matters: a string valid in both locale formats takes the
        // default-locale reading.
        try
        {
            // First, let's try to parse the date in the default format.
            return defaultDateFormat.parse(date);
        }
        catch (ParseException ignored)
        {
        }

        try
        {
            // In US format but in the default timezone.
            return usDateFormat.parse(date);
        }
        catch (ParseException ignored)
        {
        }

        // ISO 8601 is only tried after both formats fail, and only its failure is reported,
        // carrying the input string.
        try
        {
            // Let's try ISO-8601.
            return ISO8601Utils.parse(date, new ParsePosition(0));
        }
        catch (ParseException e)
        {
            // Non recoverable error
            throw new JsonSyntaxException(date, e);
        }
    }

    // Thread safe.
    private synchronized void writeDate(JsonWriter out, java.util.Date value) throws IOException
    {
        if (value == null)
        {
            out.nullValue();
        }
        else // Serialize using the US format.
        {
            // Output is always in the US format, whatever the default locale, so parseDate can
            // read it back through its US fallback.
            String dateFormatAsString = usDateFormat.format(value);
            out.value(dateFormatAsString);
        }
    }

    @Override
    public final java.util.Date read(JsonReader in) throws IOException
    {
        // A JSON null is consumed and mapped to a null Date, so parseDate never gets null.
        if (in.peek() == JsonToken.NULL)
        {
            in.nextNull();
            return null;
        }
        return parseDate(in.nextString());
    }

    @Override
    public final void write(JsonWriter out, java.util.Date value) throws IOException
    {
        writeDate(out, value);
    }
}
