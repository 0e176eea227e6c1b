/*
 * Reads and writes values as JSON through Serializer pairs that each consume or produce one JSON
 * value. Serializers compose: the ExpireMap serializer writes one object member per key and hands
 * each entry to the TimeValue serializer, which stores the creation time under "at" and delegates
 * the payload under "v" to the caller's value serializer. BundleSerializer handles flat bundles of
 * strings, ints and nulls, and the static read and write open a file, run one serializer and close
 * the stream.
 */
package com.hp.blediscover.util;

import android.os.Bundle;
import android.util.JsonReader;
import android.util.JsonWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

public class Json {
  public interface Serializer<T> {
    T read(JsonReader in) throws IOException;
    void write(JsonWriter out, T value) throws IOException;
  }

  public static <V> Serializer<ExpireMap<String, V>> createExpireMapSerializer(final Serializer<V> valueSerializer) {
    final Serializer<TimeValue<V>> tvSerializer = createTimeValueSerializer(valueSerializer);
    return new Serializer<ExpireMap<String, V>>() {
      @Override
      public ExpireMap<String, V> read(JsonReader in) throws IOException {
        // Loaded entries get a maximum age of Long.MAX_VALUE so none expires on load; callers
        // apply a real limit with setMaxAge.
        ExpireMap<String, V> expireMap = new ExpireMap<>(Long.MAX_VALUE);

        in.beginObject();
        while(in.hasNext()) {
          String key = in.nextName();
          TimeValue<V> value = tvSerializer.read(in);
          // putValue keeps the saved timestamp instead of restamping with the current time.
          expireMap.putValue(key, value);
        }
        in.endObject();

        return expireMap;
      }

      @Override
      public void write(JsonWriter out, ExpireMap<String, V> expireMap) throws IOException {
        out.beginObject();
        // Writes from the raw backing map, so expired entries not yet pruned are saved too.
        for(Map.Entry<String, TimeValue<V>> entry: expireMap.getValueMap().entrySet()) {
          out.name(entry.getKey());
          tvSerializer.write(out, entry.getValue());
        }
        out.endObject();
      }
    };
  }

  public static <V> Serializer<TimeValue<V>> createTimeValueSerializer(final Serializer<V> valueSerializer) {
    return new Serializer<TimeValue<V>>() {
      @Override
      public TimeValue<V> read(JsonReader in) throws IOException {
        in.beginObject();

        V value = null;
        Long createdAt = null;

        // Members may come in any order, and unknown names are skipped.
        while(in.hasNext()) {
          String name = in.nextName();
          if(name.equals(AT)) {
            createdAt = in.nextLong();
          } else if(name.equals(VALUE)) {
            value = valueSerializer.read(in);
          } else {
            in.skipValue();
          }
        }

        // A payload that reads back as null is treated the same as a missing one.
        if(createdAt == null || value == null)
          throw new IOException("Missing TimeValue");
        else
          return new TimeValue<>(value, createdAt);
      }

      @Override
      public void write(JsonWriter out, TimeValue<V> value) throws IOException {
        out.beginObject();
        out.name(AT);
        out.value(value.getCreatedAt());
        out.name(VALUE);
        valueSerializer.write(out, value.getValue());
        out.endObject();
      }
    };
  }

  public static Serializer<Bundle>   BundleSerializer = new Serializer<Bundle>() {
    @Override
    public Bundle read(JsonReader in) throws IOException {
      in.beginObject();
      Bundle value = new Bundle();
      while(in.hasNext()) {
        String name = in.nextName();

        switch(in.peek()) {
          case STRING:
            value.putString(name, in.nextString());
            break;

          case NULL:
            // A JSON null is kept as a null string entry, so writing the bundle back emits null
            // again.
            value.putString(name, null);
            in.nextNull();
            break;

          // Numbers are read with nextInt, so only ints round-trip; other types such as booleans,
          // arrays and objects fall to the default branch and are skipped.
          case NUMBER:
            value.putInt(name, in.nextInt());
            break;

          default:
            in.skipValue();
            break;
        }
      }
      in.endObject();
      return value;
    }

    @Override
    public void write(JsonWriter out, Bundle bundle) throws IOException {
      out.beginObject();
      for(String key: bundle.keySet()) {
        Object value = bundle.get(key);
        out.name(key);

        if(value == null) {
          out.nullValue();
        } else if(value instanceof String) {
          out.value((String)value);
        } else if(value instanceof Integer) {
          out.value((Integer)value);
        } else {
          // Any other value type, e.g. a Long or a boolean, stops the write with an IOException
          // naming the key.
          throw new IOException(
              "Unrecognized class for " + key + ": " + value + "::" + value.getClass().getSimpleName());
        }
      }
      out.endObject();
    }
  };

  public static <V> V read(File inFile, Serializer<V> serializer) throws IOException {
    JsonReader in = null;

    try {
      in = new JsonReader(new FileReader(inFile));
      return serializer.read(in);
    } finally {
      if(in != null) {
        try {
          in.close();
        } catch(IOException ignored) {
        }
      }
    }
  }

  public static <V> void write(File outFile, Serializer<V> serializer, V value) throws IOException {
    JsonWriter out = null;

    try {
      out = new JsonWriter(new FileWriter(outFile));
      serializer.write(out, value);
      out.close();
      // Clearing out after a successful close keeps finally from closing a second time and lets a
      // close failure on the success path propagate.
      out = null;
    } finally {
      if(out != null) {
        try {
          // Closing flushes and closes the FileWriter. On this failure path an IOException from close is ignored.
          out.close();
        } catch(IOException ignored) {
        }
      }
    }
  }

  private static String AT    = "at";
  private static String VALUE = "v";
}
