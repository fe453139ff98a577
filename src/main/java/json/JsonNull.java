package json;

public final class JsonNull extends JsonElement {

    /**
     * Use this shared instance rather than the deprecated constructor.
     */
    public static final JsonNull INSTANCE = new JsonNull();

    @Deprecated
    public JsonNull() {
    }

    /**
     * Returns true if the specified object is {@link JsonNull}.
     *
     * @return true if the specified object is {@link JsonNull}.
     */
    @Override
    public boolean equals(Object obj) {
        // Every JsonNull equals every other, and all of them share one hash code.
        return this == obj || obj instanceof JsonNull;
    }

    @Override
    public int hashCode() {
        return JsonNull.class.hashCode();
    }
}
