/*
 * Stand-in for the JSR 211 content handler API, which no registry serves: only the members that
 * PaymentManager calls.
 */
package javax.microedition.content;

public interface ResponseListener {
    void invocationResponseNotify(Registry registry);
}
