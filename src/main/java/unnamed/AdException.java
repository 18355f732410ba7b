/*
 * Checked exception whose message reaches Exception; the error code is not stored.
 */
package unnamed;

public final class AdException extends Exception {
    public AdException(String message, int errorCode) {
        super(message);
    }
}
