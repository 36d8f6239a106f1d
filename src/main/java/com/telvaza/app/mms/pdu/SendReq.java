package com.telvaza.app.mms.pdu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Mutable M-Send.req PDU.
 */
public final class SendReq {
	private final List<EncodedStringValue> toAddresses = new ArrayList<>();
	private final List<EncodedStringValue> ccAddresses = new ArrayList<>();
	private final List<EncodedStringValue> bccAddresses = new ArrayList<>();
	public EncodedStringValue from = null;
	public EncodedStringValue subject = null;
	/**
	 * Made from the millisecond clock when the object is built, so requests built in the same
	 * millisecond share an ID.
	 */
	public String transactionId = generateTransactionId();
	/**
	 * Seconds since the epoch, not milliseconds.
	 */
	public long date = System.currentTimeMillis() / 1000L;
	public String messageClass = "personal";
	/**
	 * Seconds: 7 × 24 × 3600 = 604800.
	 */
	public long expiry = 7L * 24L * 3600L; // 7 days
	public int priority = PduHeaders.PRIORITY_NORMAL;
	public boolean deliveryReport = false;
	public boolean readReport = false;
	public String contentType = PduHeaders.CT_APPLICATION_MULTIPART_RELATED;
	public PduBody body = null;

	/**
	 * Appends a recipient.
	 *
	 * @param address The address
	 */
	public void addTo(EncodedStringValue address) {
		toAddresses.add(address);
	}

	/**
	 * Appends a recipient by its number.
	 *
	 * @param number The phone number
	 */
	public void addToByPhoneNumber(String number) {
		toAddresses.add(EncodedStringValue.encodeAddress(number));
	}

	public EncodedStringValue[] getTo() {
		// Each call returns a new array, so changing it leaves the recipients unchanged.
		return toAddresses.toArray(new EncodedStringValue[0]);
	}

	public EncodedStringValue[] getCc() {
		return ccAddresses.toArray(new EncodedStringValue[0]);
	}

	public EncodedStringValue[] getBcc() {
		return bccAddresses.toArray(new EncodedStringValue[0]);
	}

	/**
	 * @return Whether a body with parts is present
	 */
	public boolean hasBody() {
		// A body with zero parts counts as no body.
		return body != null && body.getPartsNum() > 0;
	}

	/**
	 * The clock value 255 would give "TFF".
	 */
	private static String generateTransactionId() {
		// "T" followed by the current time in upper-case hex.
		return "T" + Long.toString(System.currentTimeMillis(), 16).toUpperCase(Locale.ROOT);
	}

	public static Builder builder() {
		return new Builder();
	}

	/**
	 * Fluent {@link SendReq} builder.
	 */
	public static final class Builder {
		private final SendReq req = new SendReq();

		/** Appends a recipient by its number (see {@link SendReq#addToByPhoneNumber}). */
		public Builder addTo(String number) {
			req.addToByPhoneNumber(number);
			return this;
		}

		/** Sets the subject (text-encoded); a null keeps the no-subject default. */
		public Builder setSubject(String subject) {
			if (subject != null) {
				req.subject = EncodedStringValue.encodeText(subject);
			}
			return this;
		}

		/** Sets the multipart body. */
		public Builder setBody(PduBody body) {
			req.body = body;
			return this;
		}

		/** @return The configured {@link SendReq} */
		public SendReq build() {
			// Returns the builder's own instance, not a copy, so later builder calls still change
			// it.
			return req;
		}
	}
}
