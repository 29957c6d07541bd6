/*
 * Checked exception for ad errors, with an optional message.
 */
package com.privorix.zombiedietquy.a;

public final class AdException extends Exception {
	public AdException() {
        super();
    }

    public AdException(String detailMessage) {
        super(detailMessage);
    }
}
