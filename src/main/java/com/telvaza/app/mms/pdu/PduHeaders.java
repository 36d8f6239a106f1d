/*
 * Holds the numeric codes and string values used to build an MMS send-request PDU: header field
 * codes, the yes/no and token values those fields take, MIME type strings with their WSP short-cut
 * codes, and the charset code. Every code is a plain int, and several constants share a value
 * (0x81 is VALUE_NO, BCC, PARAM_CHARSET, PRIORITY_NORMAL and two tokens), so a value only has
 * meaning in the field or parameter slot it is written to.
 */
package com.telvaza.app.mms.pdu;

/**
 * MMS PDU header field codes and related values.
 */
public final class PduHeaders {
	/**X-Mms-Message-Type field types. */
	public static final int MESSAGE_TYPE_SEND_REQ = 0x80;

	/**X-Mms-Message-Type */
	public static final int MESSAGE_TYPE = 0x8C;

	/**X-Mms-MMS-Version */
	public static final int MMS_VERSION = 0x8D;
	/**X-Mms-MMS-Version */
	public static final int MMS_VERSION_1_2 =
		(1 << 4) | 2; // 'X.X' ==> major version minor version

	// Field binary values.
	public static final int VALUE_YES = 0x80;
	public static final int VALUE_NO = 0x81;

	/**
	 * Full MIME type strings; PduPart uses the text and SMIL ones and SendReq uses
	 * multipart-related as its default content type.
	 */
	public static final String CT_IMAGE_GIF   = "image/gif";
	public static final String CT_IMAGE_JPEG  = "image/jpeg";
	public static final String CT_IMAGE_PNG   = "image/png";
	public static final String CT_TEXT_PLAIN  = "text/plain";
	public static final String CT_APPLICATION_SMIL = "application/smil";
	public static final String CT_APPLICATION_MULTIPART_RELATED = "application/vnd.wap.multipart.related";

	/**WSP _CONTENT_TYPE_ short cut values. */
	public static final int CT_CODE_IMAGE_GIF = 0x1D;
	public static final int CT_CODE_IMAGE_JPEG = 0x1E;
	public static final int CT_CODE_IMAGE_PNG = 0x20;
	public static final int CT_CODE_TEXT_PLAIN = 0x03;
	public static final int CT_CODE_MULTIPART_MIXED = 0x23;
	public static final int CT_CODE_MULTIPART_RELATED = 0x33;

	/**  Character set code. */
	public static final int CHARSET_UTF8           = 0x6a;

	/**
	 * Address and subject field codes, interleaved with PARAM_* codes for content-type parameters;
	 * PARAM_CHARSET equals BCC and PARAM_NAME equals DATE, so which meaning applies depends on
	 * where the byte is written.
	 */
	public static final int TO              = 0x97;
	public static final int CC              = 0x82;
	public static final int BCC             = 0x81;
	public static final int PARAM_CHARSET   = 0x81;
	public static final int PARAM_START     = 0x8A;
	public static final int PARAM_TYPE      = 0x89;
	public static final int PARAM_NAME      = 0x85;
	public static final int SUBJECT         = 0x96;

	/** X-Mms-Message-Class field. */
	public static final int MESSAGE_CLASS = 0x8A;

	public static final int DATE            = 0x85;
	public static final int DELIVERY_REPORT = 0x86;
	public static final int EXPIRY          = 0x88;
	public static final int EXPIRY_RELATIVE_TOKEN = 0x81;
	public static final int FROM            = 0x89;
	/** X-Mms-Priority field. */
	public static final int PRIORITY        = 0x8F;
	/** X-Mms-Priority value: Normal. */
	public static final int PRIORITY_NORMAL = 0x81;
	public static final int READ_REPORT     = 0x90;
	public static final int FROM_INSERT_ADDRESS_TOKEN = 0x81;
	public static final int CONTENT_LOCATION = 0x83;
	public static final int CONTENT_TYPE     = 0x84;
	public static final int TRANSACTION_ID = 0x98;

	private PduHeaders() {
		// Non-instantiable
	}
}
