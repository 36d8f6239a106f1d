/*
 * Pairs a string with a charset number for MMS encoding. getTextString always yields UTF-8 bytes,
 * whatever charset holds, and the factory methods clean up addresses and text first.
 */
package com.telvaza.app.mms.pdu;

import java.nio.charset.StandardCharsets;

/**
 * 인코딩 문자열 값
 */
public final class EncodedStringValue {
    private final String value;
    private final int charset;

    public EncodedStringValue(String value, int charset) {
        this.value = value;
        this.charset = charset;
    }

    public EncodedStringValue(String value) {
        this(value, PduHeaders.CHARSET_UTF8); // UTF-8 (MIBenum 106)
    }

    /**
     * Keeps only digits and '+', so "+82 10-1234" becomes "+82101234"; letters, including a whole
     * e-mail address, are dropped.
     */
    public static EncodedStringValue encodeAddress(String address) {
        StringBuilder sb = new StringBuilder();
        for (char c : address.toCharArray()) {
            if (Character.isDigit(c) || c == '+') {
                sb.append(c);
            }
        }
        return new EncodedStringValue(sb.toString());
    }

    public static EncodedStringValue encodeText(String text) {
        // Only leading and trailing whitespace is removed; a null text throws.
        return new EncodedStringValue(text.trim());
    }

    public byte[] getTextString() {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    public String getString() {
        return value;
    }

    public int getCharacterSet() {
        return charset;
    }

    @Override
    public String toString() {
        return value;
    }
}
