/*
 * Forms the base of a small JSON tree (object, array, primitive, null). Type checks use
 * instanceof, and the getAs methods cast or throw. toString serializes the element through
 * JsonElementAdapters into a lenient gson JsonWriter.
 */
package json;

import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;

import json.internal.JsonElementAdapters;

public abstract class JsonElement {

  public boolean isJsonArray() {
    return this instanceof JsonArray;
  }

  public boolean isJsonObject() {
    return this instanceof JsonObject;
  }

  public boolean isJsonPrimitive() {
    return this instanceof JsonPrimitive;
  }

  public boolean isJsonNull() {
    return this instanceof JsonNull;
  }

  public JsonObject getAsJsonObject() {
    if (isJsonObject()) {
      return (JsonObject) this;
    }
    // Builds the message with toString, so the error text holds the element's serialized JSON.
    throw new IllegalStateException("Not a JSON Object: " + this);
  }

  public JsonArray getAsJsonArray() {
    if (isJsonArray()) {
      return (JsonArray) this;
    }
    throw new IllegalStateException("Not a JSON Array: " + this);
  }

  public JsonPrimitive getAsJsonPrimitive() {
    if (isJsonPrimitive()) {
      return (JsonPrimitive) this;
    }
    throw new IllegalStateException("Not a JSON Primitive: " + this);
  }

  @Override
  public String toString() {
    try {
      StringWriter stringWriter = new StringWriter();
      JsonWriter jsonWriter = new JsonWriter(stringWriter);
      // Lenient mode lets values that strict output rejects, such as a bare primitive, be written.
      jsonWriter.setLenient(true);
      JsonElementAdapters.write(this, jsonWriter);
      return stringWriter.toString();
    } catch (IOException e) {
      // A StringWriter does no real I/O, so this exception is not expected and is rethrown as an
      // error.
      throw new AssertionError(e);
    }
  }

}
