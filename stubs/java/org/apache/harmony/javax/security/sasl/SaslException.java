package org.apache.harmony.javax.security.sasl;

/**
 * Replacement for the SASL exception that the bundled DIGEST-MD5 helper (com.d.a.digest) throws;
 * Android has no javax.security.sasl. A checked exception with a message.
 */
public class SaslException extends Exception {

    /**
     * The library's SaslException extends IOException; this one extends Exception.
     */
    public SaslException(String message) {
        super(message);
    }
}
