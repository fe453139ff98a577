/*
 * Wraps another adapter: null values are written as a JSON null, and every other value goes to the
 * delegate.
 */
package json;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class NullSafeAdapter extends TypeAdapter {

    public NullSafeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    public final TypeAdapter delegate;

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        // The delegate never sees null, so its write method needs no null check.
        if (value == null) {
            out.nullValue();
            return;
        }
        delegate.write(out, value);
    }
}
