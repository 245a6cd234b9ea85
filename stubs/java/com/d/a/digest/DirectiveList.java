package com.d.a.digest;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.harmony.javax.security.sasl.SaslException;

/**
 * Replacement for the directive-list parser of the bundled SASL DIGEST-MD5 helper, which
 * ResponseAuthParser reads: a comma-separated list of name=value directives (RFC 2831), each
 * value a token or a quoted string with backslash escapes; empty list elements are skipped.
 */
final class DirectiveList {
    static final int TOKEN_VALUE = 1;
    static final int QUOTED_STRING_VALUE = 2;

    private static final String SEPARATORS = "()<>@,;:\\\"/[]?={}";

    private final String text;
    private final List<Directive> directives = new ArrayList<Directive>();

    DirectiveList(byte[] bytes) {
        this.text = new String(bytes, Charset.forName("UTF-8"));
    }

    void parse() throws SaslException {
        int length = text.length();
        int i = skipSpace(0);
        while (i < length) {
            if (text.charAt(i) == ',') {
                i = skipSpace(i + 1);
                continue;
            }
            int start = i;
            i = skipToken(i);
            if (i == start) {
                throw new SaslException("Directive name expected at position " + i + ".");
            }
            String name = text.substring(start, i);
            i = skipSpace(i);
            if (i == length || text.charAt(i) != '=') {
                throw new SaslException("Missing '=' after directive " + name + ".");
            }
            i = skipSpace(i + 1);
            StringBuilder value = new StringBuilder();
            int valueType;
            if (i < length && text.charAt(i) == '"') {
                valueType = QUOTED_STRING_VALUE;
                i++;
                while (true) {
                    if (i == length) {
                        throw new SaslException("Unterminated quoted value of directive " + name + ".");
                    }
                    char c = text.charAt(i++);
                    if (c == '"') {
                        break;
                    }
                    if (c == '\\' && i < length) {
                        c = text.charAt(i++);
                    }
                    value.append(c);
                }
            } else {
                valueType = TOKEN_VALUE;
                int valueStart = i;
                i = skipToken(i);
                if (i == valueStart) {
                    throw new SaslException("Missing value of directive " + name + ".");
                }
                value.append(text, valueStart, i);
            }
            directives.add(new Directive(name, value.toString(), valueType));
            i = skipSpace(i);
            if (i < length && text.charAt(i) != ',') {
                throw new SaslException("Missing ',' after directive " + name + ".");
            }
        }
    }

    Iterator<Directive> getIterator() {
        return directives.iterator();
    }

    private int skipSpace(int i) {
        while (i < text.length() && Character.isWhitespace(text.charAt(i))) {
            i++;
        }
        return i;
    }

    private int skipToken(int i) {
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c <= ' ' || c >= 127 || SEPARATORS.indexOf(c) >= 0) {
                break;
            }
            i++;
        }
        return i;
    }
}
