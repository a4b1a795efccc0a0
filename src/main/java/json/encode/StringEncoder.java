package json.encode;

import aa.g_2;

import java.io.IOException;

/**
 * Passes the value to the context's d. A non-String value fails the cast.
 */
public final class StringEncoder implements aa.f_2 {
    @Override // aa.f_2
    public final void a(Object value, Object context) throws IOException {
        ((g_2) context).d((String) value);
    }
}
