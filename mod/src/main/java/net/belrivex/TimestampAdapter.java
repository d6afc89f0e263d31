/*
 * Converts between JSON and java.sql.Timestamp by going through an adapter for Date. Reading turns
 * the decoded Date into a Timestamp with the same millisecond value, and writing passes the
 * Timestamp to that Date adapter directly.
 */
package net.belrivex;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

final class TimestampAdapter extends TypeAdapter {
    private TypeAdapter dateAdapter;

    TimestampAdapter(TypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public final java.lang.Object read(JsonReader reader) throws IOException {
        Date date;
        // A null Date from the delegate is returned as null rather than wrapped.
        if ((date = (Date) dateAdapter.read(reader)) != null) {
            return new Timestamp(date.getTime());
        } else {
            return null;
        }
    }

    @Override
    public final void write(JsonWriter writer, java.lang.Object value) throws IOException {
        Timestamp timestamp;
        // Timestamp extends Date, so the delegate can write it directly; any nanosecond part
        // beyond the milliseconds is not handled here.
        timestamp = (Timestamp) value;
        dateAdapter.write(writer, timestamp);
    }
}
