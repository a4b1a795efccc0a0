package json.encode;

import aa.g_2;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Streams Java values as JSON through an Android JsonWriter. encodeValue picks a path by type:
 * null, numbers, arrays, collections and String-keyed maps are written directly. Other objects go
 * to an encoder looked up by exact class, and that encoder calls back into this context's field
 * and value methods to write its contents. encodeField adds a named member and applies the
 * null-skipping rule, and the active flag guards writes through checkUsable.
 */
public final class JsonDataEncoderContext implements aa.e_2, g_2 {

    public final JsonWriter jsonWriter;

    /**
     * encodeValue wraps the output of encoders found here in beginObject and endObject, so these
     * encoders write named fields.
     */
    public final Map<Class<?>, aa.d_2<?>> objectEncoders;

    /**
     * Encoders found here write a single bare value, such as a string or a boolean, with no
     * wrapping object.
     */
    public final Map<Class<?>, aa.f_2<?>> valueEncoders;

    public final aa.d_2<Object> fallbackEncoder;

    /**
     * When true, encodeField drops null members entirely instead of writing the name followed by
     * null.
     */
    public final boolean ignoreNullValues;

    /**
     * checkUsable reads this before many writes. Once it is false, those calls throw
     * IllegalStateException.
     */
    public boolean active = true;

    public JsonDataEncoderContext(BufferedWriter writer, HashMap objectEncoders, HashMap valueEncoders, FallbackEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.jsonWriter = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public final JsonDataEncoderContext encodeValue(Object value) throws IOException {
        if (value == null) {
            this.jsonWriter.nullValue();
            return this;
        }
        boolean isNumber = value instanceof Number;
        JsonWriter jsonWriter = this.jsonWriter;
        if (isNumber) {
            jsonWriter.value((Number) value);
            return this;
        }
        if (value.getClass().isArray()) {
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                checkUsable();
                // Flag 2 is Base64.NO_WRAP, so the byte array becomes one unbroken string rather
                // than a JSON array of numbers.
                this.jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            jsonWriter.beginArray();
            if (value instanceof int[]) {
                for (int element : (int[]) value) {
                    jsonWriter.value(element);
                }
            } else if (value instanceof long[]) {
                for (long element : (long[]) value) {
                    checkUsable();
                    jsonWriter.value(element);
                }
            } else if (value instanceof double[]) {
                for (double element : (double[]) value) {
                    jsonWriter.value(element);
                }
            } else if (value instanceof boolean[]) {
                for (boolean element : (boolean[]) value) {
                    jsonWriter.value(element);
                }
            } else if (value instanceof Number[]) {
                for (Number number : (Number[]) value) {
                    encodeValue(number);
                }
            } else {
                for (Object element : (Object[]) value) {
                    encodeValue(element);
                }
            }
            jsonWriter.endArray();
        } else if (value instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection) value) {
                encodeValue(element);
            }
            jsonWriter.endArray();
        } else if (value instanceof Map) {
            jsonWriter.beginObject();
            // Each entry becomes a member through encodeField, so the ignoreNullValues rule
            // applies to map values as well. For example, {"a":1,"b":null} is written as {"a":1}
            // when nulls are ignored.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                Object key = entry.getKey();
                try {
                    String name = (String) key;
                    encodeField(entry.getValue(), name);
                } catch (ClassCastException e) {
                    throw new aa.b(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
        } else {
            // Lookup uses the exact runtime class, so a subclass of a registered type is not found
            // and falls through to the later checks.
            aa.a_2 objectEncoder = this.objectEncoders.get(value.getClass());
            if (objectEncoder != null) {
                jsonWriter.beginObject();
                objectEncoder.a(value, this);
                jsonWriter.endObject();
                return this;
            }
            // This map is checked only after objectEncoders. JsonEncoderBuilder removes a class
            // from one map whenever it adds that class to the other.
            aa.a_2 valueEncoder = this.valueEncoders.get(value.getClass());
            if (valueEncoder != null) {
                valueEncoder.a(value, this);
            } else if (value instanceof Enum) {
                String name = ((Enum) value).name();
                checkUsable();
                jsonWriter.value(name);
            } else {
                // The fallback runs inside an object wrapper, but the default FallbackEncoder
                // throws before writing anything into it.
                jsonWriter.beginObject();
                this.fallbackEncoder.a(value, this);
                jsonWriter.endObject();
            }
        }
        return this;
    }

    public final JsonDataEncoderContext encodeField(Object value, String name) throws IOException {
        // Without null skipping, the name is always written, followed by null or the encoded
        // value. With null skipping, a null value writes nothing at all, not even the name.
        if (!this.ignoreNullValues) {
            checkUsable();
            this.jsonWriter.name(name);
            if (value == null) {
                this.jsonWriter.nullValue();
                return this;
            } else {
                return encodeValue(value);
            }
        }
        if (value == null) {
            return this;
        }
        checkUsable();
        this.jsonWriter.name(name);
        return encodeValue(value);
    }

    @Override // aa.g_2
    public final g_2 d(String str) throws IOException {
        checkUsable();
        this.jsonWriter.value(str);
        return this;
    }

    @Override // aa.e_2
    public final aa.e_2 c(aa.c descriptor, Object value) throws IOException {
        return encodeField(value, descriptor.a);
    }

    @Override // aa.g_2
    public final g_2 e(boolean z) throws IOException {
        checkUsable();
        this.jsonWriter.value(z);
        return this;
    }

    @Override // aa.e_2
    public final aa.e_2 a(aa.c descriptor, int i) throws IOException {
        String str = descriptor.a;
        checkUsable();
        this.jsonWriter.name(str);
        checkUsable();
        this.jsonWriter.value(i);
        return this;
    }

    @Override // aa.e_2
    public final aa.e_2 b(aa.c descriptor, long j) throws IOException {
        String str = descriptor.a;
        checkUsable();
        this.jsonWriter.name(str);
        checkUsable();
        this.jsonWriter.value(j);
        return this;
    }

    public final void checkUsable() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

}
