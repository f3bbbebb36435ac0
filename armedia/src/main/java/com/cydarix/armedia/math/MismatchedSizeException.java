package com.cydarix.armedia.math;

/**
 * Signals that the size of the supplied argument vector does not match the
 * expected size, thereby making it impossible to perform the computation.
 *
 */
public class MismatchedSizeException extends RuntimeException {
    /**
     * Constructs a <code>MismatchedSizeException</code> with an undefined
     * detail message.
     */
    public MismatchedSizeException() {
        // Unchecked, so methods that check vector sizes need no throws clause; this constructor
        // leaves getMessage() returning null.
        super();
    }

    /**
     * Constructs a <code>MismatchedSizeException</code> with the specified
     * detail message.
     *
     * @param s the detail message.
     */
    public MismatchedSizeException(String s) {
        super(s);
    }
}
