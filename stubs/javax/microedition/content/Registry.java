/*
 * Stand-in for the JSR 211 Registry, which no registry serves, with the phone's payment component
 * behind it (a billing service: not rebuilt). The component is present and trusted, as on a phone
 * that has it: findHandler gives its handler, and invoke answers later, on another thread, through
 * the ResponseListener. It answers "FETCH_MCC_REQ" with "FETCH_MCC_RESP:<mcc>" (system property
 * iap.mcc) and every purchase unpaid (state 1), with the requested product id, a status text and
 * the price update "mcc:currency:prices" (system property iap.prices). Only a test's own call to
 * setPaid or setComponent makes it answer paid, or be absent or untrusted.
 */
package javax.microedition.content;

import java.util.Hashtable;
import java.util.Vector;

public class Registry {
    static final String PAYMENT_ID = "com.nokia.iapmidlet.IAPMidlet";
    private static final Hashtable REGISTRIES = new Hashtable();
    private static final Hashtable SERVERS = new Hashtable();
    private static boolean present = true;
    private static boolean paid = false;
    private static String authority = "NOCA payment component stand-in";

    private final Vector responses = new Vector();
    private ResponseListener listener;

    /** For tests only: whether the component is installed, and the authority it is signed by. */
    public static void setComponent(boolean isPresent, String handlerAuthority) {
        present = isPresent;
        authority = handlerAuthority;
    }

    /** For tests only: answer purchases paid (state 0) instead of unpaid. */
    public static void setPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public static Registry getRegistry(String classname) {
        synchronized (REGISTRIES) {
            Registry registry = (Registry) REGISTRIES.get(classname);
            if (registry == null) {
                registry = new Registry();
                REGISTRIES.put(classname, registry);
            }
            return registry;
        }
    }

    public static ContentHandlerServer getServer(String classname) throws ContentHandlerException {
        ContentHandlerServer server = (ContentHandlerServer) SERVERS.get(classname);
        if (server == null) {
            throw new ContentHandlerException(classname + " is not registered",
                    ContentHandlerException.NO_REGISTERED_HANDLER);
        }
        return server;
    }

    public ContentHandlerServer register(final String classname, String[] types, String[] suffixes,
            String[] actions, Object[] actionNames, String id, String[] accessAllowed)
            throws SecurityException, IllegalArgumentException, ClassNotFoundException,
            ContentHandlerException {
        Class.forName(classname);
        ContentHandlerServer server = new ContentHandlerServer() {
            public String getAuthority() {
                return null;
            }

            // Here wait is ignored and no request ever comes, unlike JSR 211, where true blocks
            // until one arrives.
            public Invocation getRequest(boolean wait) {
                return null;
            }

            public void setListener(RequestListener requestListener) {
            }
        };
        SERVERS.put(classname, server);
        return server;
    }

    public boolean unregister(String classname) {
        return SERVERS.remove(classname) != null;
    }

    public void setListener(ResponseListener responseListener) {
        listener = responseListener;
    }

    public ContentHandler[] findHandler(Invocation invocation)
            throws java.io.IOException, ContentHandlerException {
        checkHandler(invocation);
        final String signer = authority;
        return new ContentHandler[] { new ContentHandler() {
            public String getAuthority() {
                return signer;
            }
        } };
    }

    public boolean invoke(Invocation invocation)
            throws IllegalArgumentException, java.io.IOException, ContentHandlerException {
        checkHandler(invocation);
        final String[] request = invocation.getArgs();
        new Thread() {
            public void run() {
                answer(request);
            }
        }.start();
        return false;
    }

    /**
     * The wait argument is ignored, so this stub returns null at once when nothing is queued,
     * unlike JSR 211, which blocks until a response arrives when wait is true.
     */
    public Invocation getResponse(boolean wait) {
        synchronized (responses) {
            if (responses.isEmpty()) {
                return null;
            }
            Invocation response = (Invocation) responses.elementAt(0);
            responses.removeElementAt(0);
            return response;
        }
    }

    private static void checkHandler(Invocation invocation) throws ContentHandlerException {
        if (!present || !PAYMENT_ID.equals(invocation.getID())) {
            throw new ContentHandlerException("No handler for " + invocation.getID(),
                    ContentHandlerException.NO_REGISTERED_HANDLER);
        }
    }

    /** The component's work: request args are [0] variant id, [1] product id or command. */
    private void answer(String[] request) {
        String mcc = System.getProperty("iap.mcc", "244");
        String[] args;
        if ("FETCH_MCC_REQ".equals(request[1])) {
            args = new String[] { request[0], "FETCH_MCC_RESP:" + mcc };
        } else {
            args = new String[] { PAYMENT_ID, request[1], paid ? "0" : "1",
                    paid ? "Payment accepted" : "No payment was made",
                    mcc + ":" + System.getProperty("iap.prices", "EUR:0.99:1.99:3.99"), request[0] };
        }
        Invocation response = new Invocation(null, null, PAYMENT_ID, false, null);
        response.setArgs(args);
        responses.addElement(response);
        if (listener != null) {
            listener.invocationResponseNotify(this);
        }
    }
}
