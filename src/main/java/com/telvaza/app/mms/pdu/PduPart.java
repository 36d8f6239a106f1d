/*
 * Models one MMS message part as public fields for content type, charset, naming identifiers and
 * raw bytes. The static factories fill these for text, image and SMIL parts, and setPartName
 * derives all three identifiers from one string.
 */
package com.telvaza.app.mms.pdu;

import java.nio.charset.StandardCharsets;

/**
 * Mutable MMS message part.
 */
public final class PduPart {
	public int charset = PduHeaders.CHARSET_UTF8;
	public String contentType;
	public String name;
	public String contentId;
	public String contentLocation;
	public byte[] data;

	/**
	 * For example, setPartName("photo.jpg") gives name and contentLocation "photo.jpg" and
	 * contentId "<photo.jpg>".
	 */
	public void setPartName(String name) {
		this.name = name;
		this.contentLocation = name;
		this.contentId = "<" + name + ">";
	}

	public int getDataLength() {
		return data != null ? data.length : 0;
	}

	public static PduPart createTextPart(String text, String name) {
		PduPart part = new PduPart();
		part.contentType = PduHeaders.CT_TEXT_PLAIN;
		part.setPartName(name);
		part.charset = PduHeaders.CHARSET_UTF8;
		part.data = text.getBytes(StandardCharsets.UTF_8);
		return part;
	}

	public static PduPart createTextPart(String text) {
		return createTextPart(text, "text_0.txt");
	}

	/**
	 * Charset is not set here, so image parts keep the field's UTF-8 default.
	 */
	public static PduPart createImagePart(byte[] data, String contentType, String name) {
		PduPart part = new PduPart();
		part.contentType = contentType;
		part.setPartName(name);
		part.data = data;
		return part;
	}

	public static PduPart createSmilPart(String smilBody) {
		PduPart part = new PduPart();
		part.contentType = PduHeaders.CT_APPLICATION_SMIL;
		// Set directly rather than through setPartName, so contentId is "<smil>" instead of
		// "<smil.xml>".
		part.name = "smil.xml";
		part.contentId = "<smil>";
		part.contentLocation = "smil.xml";
		part.data = smilBody.getBytes(StandardCharsets.UTF_8);
		return part;
	}

	@Override
	public String toString() {
		return "PduPart("
			+ "contentType=" + contentType
			+ ", name=" + name
			+ ", dataSize=" + getDataLength()
			+ ')';
	}
}
