/*
 * Collects the encoder maps and settings that JsonDataEncoderContext uses. It starts with value
 * encoders for String, Boolean and Date. Registering an object encoder for a class moves that
 * class out of the value map.
 */
package json.encode;

import aa.g_2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class JsonEncoderBuilder implements ba.a_2<JsonEncoderBuilder> {

    public static final FallbackEncoder DEFAULT_FALLBACK_ENCODER = new FallbackEncoder(0);

    public static final StringEncoder STRING_ENCODER = new StringEncoder();

    public static final BooleanEncoder BOOLEAN_ENCODER = new BooleanEncoder();

    public static final DateEncoder DATE_ENCODER = new DateEncoder();

    public final HashMap objectEncoders = new HashMap();

    public final HashMap valueEncoders = new HashMap();

    public final FallbackEncoder fallbackEncoder = DEFAULT_FALLBACK_ENCODER;

    public boolean ignoreNullValues = false;

    public JsonEncoderBuilder() {
        // Each put is paired with a remove from the other map, so a class is registered in only
        // one of them.
        this.valueEncoders.put(String.class, STRING_ENCODER);
        this.objectEncoders.remove(String.class);
        this.valueEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        this.objectEncoders.remove(Boolean.class);
        this.valueEncoders.put(Date.class, DATE_ENCODER);
        this.objectEncoders.remove(Date.class);
    }

    @Override // ba.a_2
    public final JsonEncoderBuilder a(Class cls, aa.d_2 encoder) {
        this.objectEncoders.put(cls, encoder);
        this.valueEncoders.remove(cls);
        return this;
    }

    public static final class DateEncoder implements aa.f_2 {

        /**
         * Formats in UTC with millisecond precision, so the epoch instant becomes
         * "1970-01-01T00:00:00.000Z". The literal Z is correct only because the time zone is set
         * to UTC below.
         */
        public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override // aa.f_2
        public final void a(Object value, Object context) throws IOException {
            Date date = (Date) value;
            g_2 valueContext = (g_2) context;
            valueContext.d(DATE_FORMAT.format(date));
        }
    }
}
