/*
 * Captures a throwable's stack trace, followed by each chained cause's trace, as text. It writes
 * that text to JSON under the key "context" next to the inherited date and time fields. b rebuilds
 * those fields from such JSON. a reports the instance invalid, with a log message, when there is
 * no text, and otherwise defers to the parent check.
 */
package com.umeng.analytics.a;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public final class d extends n implements g {
    private final String b;

    public String a;

    public d() {
        this.b = "context";
    }

    public d(Throwable throwable) {
        this.b = "context";
        this.a = a(throwable);
    }

    /**
     * Returns null for a null throwable or when writing fails. For A caused by B caused by C, it
     * writes A's trace, then B's, then C's.
     */
    private static String a(Throwable throwable) {
        String result = null;
        if (throwable != null)
            try {
                Object stringWriter = new StringWriter();
                PrintWriter printWriter = new PrintWriter((Writer) stringWriter);
                throwable.printStackTrace(printWriter);
                Throwable cause = throwable.getCause();
                while (true) {
                    if (cause == null) {
                        // The text is taken once the cause chain ends, and both writers are closed
                        // afterwards.
                        result = ((StringWriter) stringWriter).toString();
                        printWriter.close();
                        ((Writer) stringWriter).close();
                        break;
                    }
                    cause.printStackTrace(printWriter);
                    cause = cause.getCause();
                }
            } catch (Exception exception) {
                // Any failure is printed and null is returned.
                exception.printStackTrace();
            }
        return result;
    }

    @Override
    public final void a(JSONObject json) throws JSONException {
        json.put("date", this.f);
        json.put("time", this.g);
        json.put(this.b, this.a);
    }

    @Override
    public final boolean a() {
        boolean valid;
        if (this.a == null) {
            com.umeng.common.a_2.b("MobclickAgent", "mContent is not initialized");
            valid = false;
        } else {
            valid = super.a();
        }
        return valid;
    }

    @Override
    public final void b(JSONObject json) {
        // A null argument is ignored. A missing key throws inside the try and is printed, and
        // fields already set before the failure keep their new values.
        if (json != null)
            try {
                this.f = json.getString("date");
                this.g = json.getString("time");
                this.a = json.getString(this.b);
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
    }
}
