/*
 * Checked exception for card-parsing errors that can carry a numeric status code alongside the
 * usual message and cause.
 */
package com.talvador.gonamecard.resource;

public class CardParserException extends Exception {

	/**
	 * Predefined values 2000 to 2003 for statusCode.
	 */
	public static int UNKOWN_ERROR = 2000;
	public static int LOWER_VERSION = 2001;
	public static int UNKOWN_FORMAT = 2002;
	public static int UNKOWN_VERSION = 2003;

	/**
	 * Stays -1 when a constructor without a statusCode argument is used, unless setStatusCode is
	 * called later.
	 */
	private int statusCode = -1;

	public CardParserException() {
		super();
	}

	public CardParserException(int statusCode) {
		super();
		this.statusCode = statusCode;
	}

	public CardParserException(String detailMessage) {
		super(detailMessage);
	}

	public CardParserException(String detailMessage, int statusCode) {
		super(detailMessage);
		this.statusCode = statusCode;
	}

	public CardParserException(String detailMessage, Exception exception) {
		super(detailMessage, exception);
	}

	public CardParserException(String detailMessage, Exception exception,
			int statusCode) {
		super(detailMessage, exception);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
