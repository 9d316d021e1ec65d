package com.zennolio.gamesdk.utils.qrcode.common.reedsolomon;

/**
 * <p>Thrown when an exception occurs during Reed-Solomon decoding, such as when
 * there are too many errors to correct.</p>
 */
public final class ReedSolomonException extends Exception {

    /**
     * This is a checked exception, so callers of the decoder must catch or declare it.
     */
    public ReedSolomonException(String message) {
        super(message);
    }
}
