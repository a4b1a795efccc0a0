/*
 * Unboxes a Boolean and writes it through the g_2 context's e method.
 */
package json.encode;

import aa.g_2;

import java.io.IOException;

public final class BooleanEncoder implements aa.f_2 {
    @Override // aa.f_2
    public final void a(Object value, Object context) throws IOException {
        ((g_2) context).e(((Boolean) value).booleanValue());
    }
}
