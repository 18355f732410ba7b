/*
 * Stand-in for the JSR 211 content handler API, which no registry serves: only the members that
 * PaymentManager calls.
 */
package javax.microedition.content;

import java.io.IOException;

public class ContentHandlerException extends IOException {
    public static final int NO_REGISTERED_HANDLER = 1;

    public ContentHandlerException(String reason, int errorCode) {
        // The code is joined into the message here and no getErrorCode is provided, unlike JSR
        // 211, which keeps the code apart.
        super(reason + " (" + errorCode + ")");
    }
}
