/*
 * Serializes a SendReq into the binary MMS send-request format: header fields written as one-byte
 * codes followed by encoded values, then a multipart body in which each part is prefixed by its
 * header and data lengths. make resets the output and runs makeSendReqPdu, which writes fixed
 * headers, then optional headers through appendHeader, then makeMessageBody and appendPart for
 * each part. Length-prefixed values use BufferStack: the value goes into a fresh buffer and is
 * measured with a PositionMarker, then pop restores the outer buffer, the length is written, and
 * copy appends the buffered bytes after it. mMessage and mPosition are the shared write target
 * that every append method updates.
 */
package com.telvaza.app.mms.pdu;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * SendReq PDU 조립기
 */
public final class PduComposer {
    private static final String TAG = "PduComposer";
    /**
     * Address type codes used only by appendAddressType and checkAddressType; e-mail and unknown
     * addresses get no suffix.
     */
    private static final int PDU_PHONE_NUMBER_ADDRESS_TYPE = 1;
    private static final int PDU_EMAIL_ADDRESS_TYPE = 2;
    private static final int PDU_IPV4_ADDRESS_TYPE = 3;
    private static final int PDU_IPV6_ADDRESS_TYPE = 4;
    private static final int PDU_UNKNOWN_ADDRESS_TYPE = 5;
    private static final String STRING_PHONE_NUMBER_ADDRESS_TYPE = "/TYPE=PLMN";
    private static final String STRING_IPV4_ADDRESS_TYPE = "/TYPE=IPV4";
    private static final String STRING_IPV6_ADDRESS_TYPE = "/TYPE=IPV6";
    private static final Pattern REGEXP_IPV4 = Pattern.compile("[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}");
    /**
     * Accepts an optional leading '+' followed by digits, dots and dashes, so "+82-10-1234"
     * matches; a dotted quad also matches, which is why IPv4 is tested first.
     */
    private static final Pattern REGEXP_PHONE = Pattern.compile("\\+?[0-9.\\-]+");
    private static final Pattern REGEXP_EMAIL = Pattern.compile("[a-zA-Z| ]*<?[a-zA-Z| ]+@[a-zA-Z| ]+\\.[a-zA-Z| ]+>?");
    /**
     * Requires eight groups of exactly four hex digits, so a shortened form such as "::1" does not
     * match.
     */
    private static final Pattern REGEXP_IPV6 = Pattern.compile("[a-fA-F0-9]{4}(:[a-fA-F0-9]{4}){7}");

    private final SendReq mPdu;
    private final BufferStack mStack;
    /**
     * Current write target; BufferStack swaps it for nested buffers, and mPosition counts the
     * bytes written to it so PositionMarker can take lengths without reading the stream.
     */
    private ByteArrayOutputStream mMessage;
    private int mPosition;

    /**
     * Maps MIME strings to their short content-type codes, with "image/jpg" as an alias for the
     * JPEG code; types missing here are written as text by appendPart but rejected as the message
     * content type by makeMessageBody.
     */
    private static final Map<String, Integer> CONTENT_TYPE_MAP = new HashMap<>();

    static {
        CONTENT_TYPE_MAP.put("application/vnd.wap.multipart.related", PduHeaders.CT_CODE_MULTIPART_RELATED);
        CONTENT_TYPE_MAP.put("application/vnd.wap.multipart.mixed", PduHeaders.CT_CODE_MULTIPART_MIXED);
        CONTENT_TYPE_MAP.put("text/plain", PduHeaders.CT_CODE_TEXT_PLAIN);
        CONTENT_TYPE_MAP.put("image/jpeg", PduHeaders.CT_CODE_IMAGE_JPEG);
        CONTENT_TYPE_MAP.put("image/jpg", PduHeaders.CT_CODE_IMAGE_JPEG);
        CONTENT_TYPE_MAP.put("image/png", PduHeaders.CT_CODE_IMAGE_PNG);
        CONTENT_TYPE_MAP.put("image/gif", PduHeaders.CT_CODE_IMAGE_GIF);
    }

    public PduComposer(SendReq pdu) {
        mPdu = pdu;
        mStack = new BufferStack();
        mMessage = new ByteArrayOutputStream();
        mPosition = 0;
    }

    /**
     * PDU 바이트 배열 생성
     */
    public byte[] make() {
        // Resetting here makes each call start from empty output; any failure status or exception,
        // including the BufferStack consistency checks, is logged and yields null instead of
        // bytes.
        mMessage = new ByteArrayOutputStream();
        mPosition = 0;

        try {
            if (makeSendReqPdu() != PDU_COMPOSE_SUCCESS) {
                throw new RuntimeException("Failed to make SendReq PDU");
            }

            return mMessage.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "PDU 생성 실패: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Fields go out in a fixed order: message type, transaction ID, version, date, From,
     * recipients, optional headers, then content type and body; a null transactionId throws, and
     * make returns null.
     */
    private int makeSendReqPdu() {
        // 헤더 추가
        appendOctet(PDU_MESSAGE_TYPE);
        appendOctet(PDU_SEND_REQ);

        appendOctet(PDU_TRANSACTION_ID);
        appendTextString(mPdu.transactionId.getBytes(StandardCharsets.UTF_8));

        // MMS 버전 (필수)
        if (appendHeader(PDU_MMS_VERSION) != PDU_COMPOSE_SUCCESS) {
            return PDU_COMPOSE_CONTENT_ERROR;
        }

        // The date's status is ignored, so an unset date is simply left out.
        appendHeader(PDU_DATE);

        // From 필드 (필수)
        if (appendHeader(PDU_FROM) != PDU_COMPOSE_SUCCESS) {
            return PDU_COMPOSE_CONTENT_ERROR;
        }

        // To/Cc/Bcc 필드 - 하나라도 성공하면 통과
        boolean hasRecipient = false;
        // To, Cc and Bcc are each tried, and the PDU is accepted when at least one of them returns
        // success; a list that fails is not counted.
        if (appendHeader(PDU_TO) == PDU_COMPOSE_SUCCESS) {
            hasRecipient = true;
        }

        if (appendHeader(PDU_CC) == PDU_COMPOSE_SUCCESS) {
            hasRecipient = true;
        }

        if (appendHeader(PDU_BCC) == PDU_COMPOSE_SUCCESS) {
            hasRecipient = true;
        }
        if (!hasRecipient) {
            return PDU_COMPOSE_CONTENT_ERROR;
        }

        // 선택적 헤더
        appendHeader(PDU_SUBJECT);
        // Subject, class and expiry write nothing when unset, while priority, delivery report and
        // read report are always written.
        appendHeader(PDU_MESSAGE_CLASS);
        appendHeader(PDU_EXPIRY);
        appendHeader(PDU_PRIORITY);
        appendHeader(PDU_DELIVERY_REPORT);
        appendHeader(PDU_READ_REPORT_ALLOWED);

        // Content-Type 헤더
        appendOctet(PDU_CONTENT_TYPE);

        // 메시지 바디
        return makeMessageBody();
    }

    /**
     * Writes one header field and returns SUCCESS, FIELD_NOT_SET when the SendReq holds no value,
     * CONTENT_ERROR for a bad address, or FIELD_NOT_SUPPORTED for a code not handled here.
     */
    private int appendHeader(int field) {
        EncodedStringValue[] recipients;

        switch (field) {
            case PDU_MMS_VERSION:
                appendOctet(field);
                // A short integer sets the top bit, so the version goes out as (value | 0x80).
                appendShortInteger(PduHeaders.MMS_VERSION_1_2); // 버전 1.2
                break;

            case PDU_TO:
            case PDU_CC:
            case PDU_BCC:
                // 수신자 목록 처리
                recipients = field == PDU_TO ? mPdu.getTo() : field == PDU_CC ? mPdu.getCc() : mPdu.getBcc();
                // An empty array counts as an unset field.
                if (recipients.length == 0) {
                    return PDU_COMPOSE_FIELD_NOT_SET;
                }

                // Each recipient gets its own field code and encoded string, so three To addresses
                // produce three To entries.
                for (EncodedStringValue recipient : recipients) {
                    EncodedStringValue encoded = appendAddressType(recipient);
                    if (encoded == null) {
                        return PDU_COMPOSE_CONTENT_ERROR;
                    }
                    appendOctet(field);
                    appendEncodedString(encoded);
                }
                break;

            case PDU_FROM:
                // From 필드 (필수)
                appendOctet(field);
                // With no sender, the value is length 1 followed by the insert-address token.
                if (mPdu.from == null || mPdu.from.getString().isEmpty()) {
                    // 토큰만 사용 (주소 삽입 토큰)
                    append(0x01); // 길이 1
                    append(PduHeaders.FROM_INSERT_ADDRESS_TOKEN); // 토큰 타입 (insert-address)
                    return PDU_COMPOSE_SUCCESS;
                }

                // The address form needs a value-length prefix, so the token and address are built
                // in a nested buffer; appendEncodedString nests one more level and finishes before
                // fromLen is measured.
                mStack.newbuf();
                PositionMarker fromLen = mStack.mark();
                append(0x80); // 주소 토큰
                EncodedStringValue address = appendAddressType(mPdu.from);
                if (address == null) {
                    return PDU_COMPOSE_CONTENT_ERROR;
                }

                appendEncodedString(address);

                // Measured before pop, while the stack depth still matches the marker; pop then
                // returns to the outer buffer so the length lands ahead of the copied bytes.
                int fromLength = fromLen.getLength();
                mStack.pop();
                appendValueLength(fromLength);
                mStack.copy();
                break;

            case PDU_MESSAGE_CLASS:
                // An empty class counts as unset; a null class throws, which make turns into a
                // null result.
                if (mPdu.messageClass.isEmpty()) {
                    return PDU_COMPOSE_FIELD_NOT_SET;
                }

                appendOctet(field);
                // The four known class names become single octets; any other string is written as
                // a text string.
                switch (mPdu.messageClass) {
                    case "personal":
                        appendOctet(0x80);
                        break;
                    case "advertisement":
                        appendOctet(0x81);
                        break;
                    case "informational":
                        appendOctet(0x82);
                        break;
                    case "auto":
                        appendOctet(0x83);
                        break;
                    default:
                        appendTextString(mPdu.messageClass.getBytes(StandardCharsets.UTF_8));
                }
                break;

            case PDU_DATE:
                // Zero or negative dates are left out; the date is written as a long integer in
                // the fewest bytes.
                if (mPdu.date <= 0) {
                    return PDU_COMPOSE_FIELD_NOT_SET;
                }
                appendOctet(field);
                appendLongInteger(mPdu.date);
                break;

            case PDU_EXPIRY:
                if (mPdu.expiry <= 0) {
                    return PDU_COMPOSE_FIELD_NOT_SET;
                }
                appendOctet(field);
                // Expiry wraps the relative token and a long integer in a value length: 3600 gives
                // field, 0x04, token, 0x02, 0x0E, 0x10.
                mStack.newbuf();
                PositionMarker expiryLen = mStack.mark();
                append(PduHeaders.EXPIRY_RELATIVE_TOKEN); // 상대 시간 (초 단위)
                appendLongInteger(mPdu.expiry);
                int expiryLength = expiryLen.getLength();
                mStack.pop();
                appendValueLength(expiryLength);
                mStack.copy();
                break;

            case PDU_SUBJECT:
                if (mPdu.subject == null) {
                    return PDU_COMPOSE_FIELD_NOT_SET;
                }
                appendOctet(field);
                appendEncodedString(mPdu.subject);
                break;

            case PDU_PRIORITY:
            case PDU_DELIVERY_REPORT:
            case PDU_READ_REPORT_ALLOWED:
                int value;
                if (field == PDU_DELIVERY_REPORT) {
                    value = mPdu.deliveryReport ? PduHeaders.VALUE_YES : PduHeaders.VALUE_NO;
                } else if (field == PDU_READ_REPORT_ALLOWED) {
                    value = mPdu.readReport ? PduHeaders.VALUE_YES : PduHeaders.VALUE_NO;
                } else {
                    // Priority has no unset check and is written as a raw octet, so the value
                    // stored in the SendReq is the exact byte sent.
                    value = mPdu.priority;
                }
                appendOctet(field);
                appendOctet(value);
                break;

            default:
                return PDU_COMPOSE_FIELD_NOT_SUPPORTED;
        }

        return PDU_COMPOSE_SUCCESS;
    }

    /**
     * Writes the message content-type value and then the part list; a missing or empty body fails
     * the whole PDU.
     */
    private int makeMessageBody() {
        // 바디가 없으면 오류
        if (mPdu.body == null || mPdu.body.getPartsNum() == 0) {
            return PDU_COMPOSE_CONTENT_ERROR;
        }

        // The content-type value, a type code plus optional parameters, is built in a nested
        // buffer so its value length can come before it.
        mStack.newbuf();
        PositionMarker ctStart = mStack.mark();

        // Content-Type 설정
        Integer typeIdentifier = CONTENT_TYPE_MAP.get(mPdu.contentType);
        // Unlike part types, the message content type must be one of the mapped codes; no text
        // form is written here.
        if (typeIdentifier == null) {
            return PDU_COMPOSE_CONTENT_ERROR;
        }

        appendShortInteger(typeIdentifier);

        // SMIL 파트 처리 (존재하는 경우)
        if (mPdu.body.getSmilPart() != null) {
            // When a SMIL part exists, Type and Start parameters are added; these codes share
            // values with header codes (0x89, 0x8A) but are read as content-type parameters in
            // this position.
            appendOctet(PDU_TYPE);
            appendTextString("application/smil".getBytes(StandardCharsets.UTF_8));
            appendOctet(PDU_START);
            appendTextString("<smil>".getBytes(StandardCharsets.UTF_8));
        }

        int headerLength = ctStart.getLength();
        mStack.pop();
        appendValueLength(headerLength);
        mStack.copy();

        // 파트 개수 추가
        appendUintvarInteger(mPdu.body.getPartsNum());

        // 각 파트 추가
        for (int i = 0; i < mPdu.body.getPartsNum(); i++) {
            // Parts are written in body order, and the status of the first failing part is
            // returned.
            int ret = appendPart(mPdu.body.getPart(i));
            if (ret != PDU_COMPOSE_SUCCESS) {
                return ret;
            }
        }

        return PDU_COMPOSE_SUCCESS;
    }

    /**
     * Writes one multipart entry: the uintvar header length, the uintvar data length, then the
     * headers and data. An outer buffer collects headers and data, and an inner one holds the
     * content-type value so it can get its own value length.
     */
    private int appendPart(PduPart part) {
        mStack.newbuf();
        PositionMarker headerStart = mStack.mark();

        // Content-Type
        mStack.newbuf();
        PositionMarker ctStart = mStack.mark();

        String contentType = part.contentType;
        if (contentType == null) {
            return PDU_COMPOSE_CONTENT_ERROR;
        }

        // Mapped types become a single short-integer byte; others, such as "video/mp4", are
        // written as a text string.
        Integer mime = CONTENT_TYPE_MAP.get(contentType);
        if (mime != null) {
            appendShortInteger(mime);
        } else {
            appendTextString(contentType.getBytes(StandardCharsets.UTF_8));
        }

        // 파일명 처리
        String fileName = part.name != null ? part.name : part.contentLocation;
        // A part needs a name or a content location, and name wins when both exist.
        if (fileName == null) {
            return PDU_COMPOSE_CONTENT_ERROR;
        }

        appendOctet(PDU_NAME);
        appendTextString(fileName.getBytes(StandardCharsets.UTF_8));

        // 문자셋 (텍스트 파트인 경우)
        if (contentType.startsWith("text/") && part.charset != 0) {
            appendOctet(PDU_CHARSET);
            appendShortInteger(part.charset);
        }

        // Measured at the inner depth, so the length covers the type code plus the Name and
        // Charset parameters.
        int headerLength = ctStart.getLength();
        mStack.pop();
        appendValueLength(headerLength);
        mStack.copy();

        // Content-ID (선택)
        if (part.contentId != null) {
            appendOctet(PDU_CONTENT_ID);
            String cid = part.contentId;
            // A bare ID is wrapped, so "img1" becomes "<img1>"; an ID already in angle brackets is
            // kept as it is.
            if (!cid.startsWith("<") || !cid.endsWith(">")) {
                cid = "<" + cid + ">";
            }
            appendQuotedString(cid.getBytes(StandardCharsets.UTF_8));
        }

        // Content-Location (선택)
        if (part.contentLocation != null) {
            appendOctet(PDU_CONTENT_LOCATION);
            appendTextString(part.contentLocation.getBytes(StandardCharsets.UTF_8));
        }

        // 데이터 추가
        int contentStart = headerStart.getLength();
        // A null data array is treated as empty, giving a data length of 0.
        byte[] data = part.data != null ? part.data : new byte[0];
        arraycopy(data, 0, data.length);
        // contentStart is the header byte count in the outer buffer; bodyLength is what the data
        // added, equal to data.length.
        int bodyLength = headerStart.getLength() - contentStart;

        // Back in the caller's buffer, the two lengths are written before copy appends the headers
        // and data.
        mStack.pop();

        // 헤더 및 바디 길이 추가
        appendUintvarInteger(contentStart);
        appendUintvarInteger(bodyLength);
        mStack.copy();

        return PDU_COMPOSE_SUCCESS;
    }

    // 유틸리티 메서드
    private void append(int value) {
        mMessage.write(value);
        mPosition++;
    }

    private void arraycopy(byte[] buffer, int pos, int length) {
        mMessage.write(buffer, pos, length);
        mPosition += length;
    }

    private void appendOctet(int number) {
        append(number);
    }

    private void appendShortInteger(int number) {
        // Sets the top bit and keeps the low byte, so 3 becomes 0x83; the value must fit in seven
        // bits.
        append((number | 0x80) & 0xFF);
    }

    private void appendShortLength(int length) {
        append(length);
    }

    /**
     * Writes a length byte, then the value big-endian in the fewest bytes: 0x12345 gives 0x03,
     * 0x01, 0x23, 0x45, and 0 gives 0x01, 0x00; a negative value takes all 8 bytes.
     */
    private void appendLongInteger(long longInt) {
        long temp = longInt;
        int size = 0;

        while (temp != 0 && size < 8) {
            temp >>>= 8;
            size++;
        }

        if (size == 0) {
            size = 1;
        }

        appendShortLength(size);
        int shift = (size - 1) * 8;
        for (int i = 0; i < size; i++) {
            append((int) ((longInt >>> shift) & 0xFF));
            shift -= 8;
        }
    }

    private void appendTextString(byte[] str) {
        // A first byte above 127 is preceded by a 127 byte; every string ends with a zero byte, so
        // an empty input writes just 0x00.
        if (str.length > 0 && (str[0] & 0xFF) > 127) {
            append(127); // TEXT_MAX
        }
        arraycopy(str, 0, str.length);
        append(0); // 널 종료자
    }

    private void appendEncodedString(EncodedStringValue value) {
        // Charset and text are built nested so a value length can precede them: "ab" with charset
        // 106 gives 0x04, 0xEA, 'a', 'b', 0x00.
        mStack.newbuf();
        PositionMarker len = mStack.mark();

        appendShortInteger(value.getCharacterSet());
        appendTextString(value.getTextString());

        int length = len.getLength();
        mStack.pop();
        appendValueLength(length);
        mStack.copy();
    }

    /**
     * Seven bits per byte, most significant first, with the top bit set on every byte but the
     * last: 200 gives 0x81, 0x48. The first loop counts the extra bytes needed, up to five.
     */
    private void appendUintvarInteger(long value) {
        int i = 0;
        long max = 0x7FL;

        while (i < 5 && value >= max) {
            max = (max << 7) | 0x7FL;
            i++;
        }

        for (; i > 0; i--) {
            append((int) (((value >>> (7 * i)) & 0x7FL) | 0x80L));
        }

        append((int) (value & 0x7FL));
    }

    private void appendValueLength(long value) {
        // Lengths up to 30 take one byte; 31 and above get a 0x1F byte and then a uintvar, so 31
        // becomes 0x1F, 0x1F.
        if (value < 0x1FL) { // LENGTH_QUOTE 미만
            appendShortLength((int) value);
        } else {
            append(0x1F); // LENGTH_QUOTE
            appendUintvarInteger(value);
        }
    }

    private void appendQuotedString(byte[] str) {
        // Writes a quote byte, the bytes as given, and a zero terminator.
        append(0x22); // '"'
        arraycopy(str, 0, str.length);
        append(0); // 널 종료자
    }

    /**
     * Adds a "/TYPE=" suffix. For example, "+1234567" becomes "+1234567/TYPE=PLMN". Addresses
     * already typed, e-mail addresses and those of unknown type come back unchanged, and any
     * exception returns null.
     */
    private EncodedStringValue appendAddressType(EncodedStringValue value) {
        try {
            int addressType;
            String address = value.getString();

            // 이미 타입이 지정된 경우 그대로 반환
            if (address.contains("/TYPE=")) {
                return value;
            }

            addressType = checkAddressType(address);
            String newAddress;

            switch (addressType) {
                case PDU_PHONE_NUMBER_ADDRESS_TYPE:
                    newAddress = address + STRING_PHONE_NUMBER_ADDRESS_TYPE;
                    break;
                case PDU_IPV4_ADDRESS_TYPE:
                    newAddress = address + STRING_IPV4_ADDRESS_TYPE;
                    break;
                case PDU_IPV6_ADDRESS_TYPE:
                    newAddress = address + STRING_IPV6_ADDRESS_TYPE;
                    break;
                default:
                    newAddress = "";
            }

            return newAddress.isEmpty() ?
                    value : new EncodedStringValue(newAddress, value.getCharacterSet());
        } catch (Exception e) {
            return null;
        }
    }

    private int checkAddressType(String address) {
        if (address == null) {
            return PDU_UNKNOWN_ADDRESS_TYPE;
        }

        if (REGEXP_IPV4.matcher(address).matches()) {
            return PDU_IPV4_ADDRESS_TYPE;
        } else if (REGEXP_PHONE.matcher(address).matches()) {
            return PDU_PHONE_NUMBER_ADDRESS_TYPE;
        } else if (REGEXP_EMAIL.matcher(address).matches()) {
            return PDU_EMAIL_ADDRESS_TYPE;
        } else if (REGEXP_IPV6.matcher(address).matches()) {
            return PDU_IPV6_ADDRESS_TYPE;
        }

        return PDU_UNKNOWN_ADDRESS_TYPE;
    }

    // 내부 클래스
    private static final class LengthRecordNode {
        ByteArrayOutputStream currentMessage;
        int currentPosition;
        LengthRecordNode next;
    }

    /**
     * Stack of saved outer buffers for length-prefixed values. newbuf saves mMessage and mPosition
     * and starts an empty buffer; pop restores the saved one and keeps the inner bytes in toCopy;
     * copy appends them to the restored buffer. Only one pop may be pending, so newbuf throws
     * until copy runs.
     */
    private final class BufferStack {
        private LengthRecordNode stack;
        private LengthRecordNode toCopy;
        int stackSize;

        BufferStack() {
            stack = null;
            toCopy = null;
            stackSize = 0;
        }

        void newbuf() {
            if (toCopy != null) {
                throw new RuntimeException("BUG: Invalid newbuf() before copy()");
            }

            LengthRecordNode temp = new LengthRecordNode();
            temp.currentMessage = mMessage;
            temp.currentPosition = mPosition;
            temp.next = stack;
            stack = temp;
            stackSize = stackSize + 1;

            mMessage = new ByteArrayOutputStream();
            mPosition = 0;
        }

        void pop() {
            ByteArrayOutputStream copyMessage = mMessage;
            int copyPosition = mPosition;

            mMessage = stack.currentMessage;
            mPosition = stack.currentPosition;

            toCopy = stack;
            stack = stack.next;
            stackSize = stackSize - 1;

            // The popped node is reused to carry the inner buffer and its byte count to copy.
            toCopy.currentMessage = copyMessage;
            toCopy.currentPosition = copyPosition;
        }

        void copy() {
            byte[] buf = toCopy.currentMessage.toByteArray();
            // Copies exactly currentPosition bytes through the outer arraycopy, which also
            // advances mPosition.
            PduComposer.this.arraycopy(buf, 0, toCopy.currentPosition);
            toCopy = null;
        }

        PositionMarker mark() {
            PositionMarker m = new PositionMarker();

            m.cPos = mPosition;
            m.currentStackSize = stackSize;

            return m;
        }
    }

    private final class PositionMarker {
        int cPos;
        int currentStackSize;

        int getLength() {
            // A marker is valid only at the depth where it was taken, since at any other depth
            // mPosition refers to a different buffer.
            if (currentStackSize != mStack.stackSize) {
                throw new RuntimeException("BUG: Invalid call to getLength()");
            }

            return mPosition - cPos;
        }
    }

    // 상수 정의
    private static final int PDU_MMS_VERSION = 0x8D;
    /**
     * Header codes and part parameter codes share one set of constants, so equal values appear
     * (PDU_FROM and PDU_TYPE, PDU_MESSAGE_CLASS and PDU_START, PDU_DATE and PDU_NAME, PDU_BCC and
     * PDU_CHARSET); which meaning applies depends on where the code is written.
     */
    private static final int PDU_TRANSACTION_ID = 0x98;
    private static final int PDU_MESSAGE_TYPE = 0x8C;
    private static final int PDU_SEND_REQ = 0x80;
    private static final int PDU_CONTENT_TYPE = 0x84;
    private static final int PDU_TO = 0x97;
    private static final int PDU_FROM = 0x89;
    private static final int PDU_SUBJECT = 0x96;
    private static final int PDU_DATE = 0x85;
    private static final int PDU_EXPIRY = 0x88;
    private static final int PDU_MESSAGE_CLASS = 0x8A;
    private static final int PDU_PRIORITY = 0x8F;
    private static final int PDU_DELIVERY_REPORT = 0x86;
    private static final int PDU_READ_REPORT_ALLOWED = 0x90;
    private static final int PDU_CC = 0x82;
    private static final int PDU_BCC = 0x81;
    private static final int PDU_START = 0x8A;
    private static final int PDU_TYPE = 0x89;
    private static final int PDU_NAME = 0x85;
    private static final int PDU_CHARSET = 0x81;
    private static final int PDU_CONTENT_ID = 0xC0;
    private static final int PDU_CONTENT_LOCATION = 0x8E;
    /**
     * Status codes returned by the compose methods; only SUCCESS lets composing continue.
     */
    private static final int PDU_COMPOSE_SUCCESS = 0;
    private static final int PDU_COMPOSE_CONTENT_ERROR = 1;
    private static final int PDU_COMPOSE_FIELD_NOT_SET = 2;
    private static final int PDU_COMPOSE_FIELD_NOT_SUPPORTED = 3;
}
