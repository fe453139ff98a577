/*
 * Base for writing values of type T to a gson JsonWriter; nullSafe wraps it in NullSafeAdapter.
 */
package json;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public abstract class TypeAdapter<T> {


    public abstract void write(JsonWriter out, T value) throws IOException;

    public final TypeAdapter<T> nullSafe() {
        return new NullSafeAdapter(this);
    }

}
