package com.cydarix.armedia.math;

/**
 * Signals that a requested computation cannot be performed due to a singular
 * matrix.
 *
 */
public class SingularMatrixException extends RuntimeException {
    /**
     * Constructs a <code>SingularMatrixException</code> with an undefined
     * detail message.
     */
    public SingularMatrixException() {
        // Unchecked like MismatchedSizeException; with this constructor getMessage() returns null.
        super();
    }

    /**
     * Constructs a <code>SingularMatrixException</code> with the specified
     * detail message.
     *
     * @param s the detail message.
     */
    public SingularMatrixException(String s) {
        super(s);
    }
}
