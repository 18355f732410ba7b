/*
 * Talks to a separate payment midlet through the Content Handler API, sending invocations and
 * taking its replies as responses or as requests. setResponseListener must come first, since it
 * fetches the Registry that every later call uses. failPurchase builds and sends an invocation,
 * isAvailable and launchSetup check the installed handler and the stored MCC, and replies reach
 * invocationResponseNotify or invocationRequestNotify, which pass purchase results to the listener
 * or store an MCC and re-request product data. A waiting flag in IapUtils and the lock object let
 * a sender wait up to 2000 ms for a reply. Static accessors expose private state to other classes
 * in the package.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.content.ContentHandler;
import javax.microedition.content.ContentHandlerException;
import javax.microedition.content.ContentHandlerServer;
import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;
import javax.microedition.content.RequestListener;
import javax.microedition.content.ResponseListener;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Client side of the Nokia In-App Payment midlet interface.
 *
 */
public final class PaymentManager
    implements RequestListener, ResponseListener
{
    /**
     * Receives purchase results and, through the product data task, product details; it is
     * required before handleProductData.
     */
    private IapResponseListener responseListener = null;
    private Registry registry = null;
    private ContentHandlerServer server = null;
    private MIDlet midlet = null;
    /**
     * Set when launchSetup falls back after a failed handler check, which makes failPurchase
     * throw; a successful isAvailable clears it.
     */
    private boolean setupLaunched = false;
    private Hashtable appProperties = null;
    private volatile boolean connected = false;
    /**
     * These two flags are raised while a listener callback runs, so a re-entrant request from
     * inside that callback throws IllegalStateException.
     */
    private volatile boolean productCallbackActive = false;
    private volatile boolean purchaseCallbackActive = false;
    private volatile boolean perfTestActive = false;

    
    /**
     * Set once any reply from the payment midlet arrives; needsMccFetch then returns false for the
     * rest of this object's life.
     */
    private boolean notified = false;
    /**
     * Static, so it is shared by all instances; handleMccResponse re-sends these product IDs once
     * an MCC arrives.
     */
    private static String[] lastArgs = null;
    /**
     * Waited on for up to 2000 ms by senders and notified by invocationRequestNotify.
     */
    private Object lock = new Object();
    
    public PaymentManager(MIDlet midlet) {
        this.midlet = midlet;
        // Properties are read here and again after each MCC reply, so prices and currency come
        // from the latest load.
        appProperties = IapUtils.loadProperties();
    }
    
    /**
     * Registers the response listener and the content handler listeners.
     * If a request from a previous start-up is still pending, waits up to
     * two seconds for it.
     */
    public void setResponseListener(IapResponseListener listener) throws AdException {
        responseListener = listener;
        
        // The Registry is keyed by the midlet's class name; a null result aborts with error code
        // 2.
        registry = Registry.getRegistry(midlet.getClass().getName());
        
        if (registry != null) {
            registry.setListener(this);
            
            try {
                // getServer throws ContentHandlerException when this class is not registered as a
                // handler; that is ignored and server stays null, so only responses are received.
                server = Registry.getServer(midlet.getClass().getName());
                
                if (server != null)
                    server.setListener(this);
            }
            
            catch (ContentHandlerException ex) {}
            
            if (IapUtils.isWaiting()) {
                synchronized(lock) {
                    try {
                        // Returns early on notifyAll from invocationRequestNotify, or after 2000
                        // ms; either way the waiting flag is cleared below, so a reply that never
                        // arrives does not block later sends.
                        lock.wait(2000);
                    }
                    catch (InterruptedException ex) {}
                }
                
                IapUtils.setWaiting(false);
            }
        } else
            throw new AdException("Unable to initialize In-App Payment library (registry is null)",
                    2);
    }
    
    
    /**
     * Sends a request with the given message to the payment midlet
     * @param message
     * @throws AdException
     */
    public void failPurchase(String message) throws AdException {
        if (setupLaunched) {
            throw new IllegalStateException("Method cannot be called, when launchNPaySetup() "
            + "has been called.");
        }
        
        if (purchaseCallbackActive)
            throw new IllegalStateException("purchaseCompleted() callback in progress");
        
        // Used when the midlet has no non-empty Application-Variant-Id property.
        String applicationVariantId = "000000";
        
        if (midlet != null) {
            String tmp = midlet.getAppProperty("Application-Variant-Id");
            
            if (tmp != null && tmp.length() != 0)
                applicationVariantId = tmp;
        }
        
        registry.unregister(midlet.getClass().getName());
        
        // The payment midlet receives four arguments: variant id, message, the string "1" and a
        // fixed description.
        String[] args = new String[4];
        args[0] = applicationVariantId;
        args[1] = message;
        args[2] = "1";
        args[3] = "Purchase failed";
        
        // If a previous request is still outstanding, waits up to 2000 ms for a reply first.
        if (IapUtils.isWaiting()) {
            synchronized(lock) {
                try {
                    lock.wait(2000);
                }
                catch (InterruptedException ex) {}
            }
        }
        
        // When the earlier request is still outstanding after the wait, nothing is sent and the
        // call returns quietly.
        if (!IapUtils.isWaiting()) {
            IapUtils.setWaiting(true);
            // The invocation names the payment midlet by handler ID only, with no URL or type, and
            // asks for a response.
            Invocation inv = new Invocation(null,
                                            null,
                                            "com.nokia.iapmidlet.IAPMidlet",
                                            true,
                                            null);
            inv.setArgs(args);
            
            try {
                // invoke returns true when this midlet must exit before the handler can run, so
                // the midlet destroys itself.
                if (registry.invoke(inv))
                    midlet.notifyDestroyed();
            }
            catch (IllegalArgumentException e)
            {throw new AdException("NPAy invoc", 4);
            }
            catch (ContentHandlerException exception) {
                // Every invocation failure is reported as AdException code 4.
                throw new AdException("NPAy invoc", 4);
            }
            catch (IOException exception) {
                throw new AdException("NPAy invoc", 4);
            }
        }
    }
    
    /**
     * Requests the details of the given products on a separate thread.
     * The results are delivered to the response listener.
     */
    public void handleProductData(String[] storeProductIds) throws AdException {
        
        if (responseListener == null)
            throw new AdException("No IAPResponseListener found",
                    3);
        
        if (productCallbackActive)
            throw new IllegalStateException("productDataReceived() callback in progress");
        
        // The request runs on a new thread, so this returns at once and results arrive later
        // through the listener.
        new Thread(new ProductDataTask(this, storeProductIds)).start();
    }
    
    
    /**
     * The index is 1-based: "2" against a three-entry PriceList gives the second entry, while "0",
     * "4", "-1", non-numeric text or a PriceList that is not a String array all give null.
     */
    private String getPriceByIndex(String priceIndex) {
        
        if (priceIndex == null)
            return null;
        
        String price = null;
        
        if (appProperties != null) {
            
            if (appProperties.get("PriceList") != null) {
                
                Object tmp = appProperties.get("PriceList");
                if (!(tmp instanceof String[]))
                    return price;
                
                String[] priceList = (String[])tmp;
                
                try {
                    int index = Integer.parseInt(priceIndex);
                    
                    if (index > 0 && priceList.length >= index) 
                        price = priceList[index-1];
                    
                } catch (NumberFormatException nfe) {}
            }
        }
    
        return price;
    }



    /**
     * Returns true only when every handler passes validateHandlers and no MCC fetch is pending;
     * any exception yields false.
     */
    public boolean isAvailable() {
        Invocation inv = new Invocation(null,
                                        null,
                                        "com.nokia.iapmidlet.IAPMidlet",
                                        true,
                                        null);

        try {
            validateHandlers(inv);
	        if (needsMccFetch())
		        return false;
        } catch (Exception e) {
            return false;
        }

        setupLaunched = false;
        return true;
    }
    
    /**
     * Checks the payment midlet. If it is missing or not trusted, the
     * payment setup is started on a separate thread; otherwise the MCC is
     * requested when none is stored.
     *
     */     
    public void launchSetup() throws ConnectionNotFoundException {
        Invocation inv = new Invocation(null,
                                        null,
                                        "com.nokia.iapmidlet.IAPMidlet",
                                        true,
                                        null);
        try {
            // Handler problems jump to the catch below, while a missing or malformed MCC triggers
            // a FETCH_MCC_REQ send whose own failure is only printed.
            validateHandlers(inv);
	        if (needsMccFetch()) {
		        String mcc = IapUtils.getMccCode();
		        if (mcc == null || mcc.length() != 3) {
			        try {
				        failPurchase("FETCH_MCC_REQ");
			        } catch (Exception e) {
				        e.printStackTrace();
			        }
		        }
	        }
        } catch (Exception e) {
            // The setup path is taken on any validation failure, and failPurchase is blocked from
            // then on until isAvailable succeeds.
            setupLaunched = true;
            new Thread(new FallbackTask(this)).start();
        }
    }
    
    /**
     * Throws when no handler array comes back; an empty array passes without checks.
     */
    private void validateHandlers(Invocation inv)
        throws IOException, ContentHandlerException, AdException {
        ContentHandler[] handlers = registry.findHandler(inv);
        
        if (handlers == null) {
            throw new ContentHandlerException("Handler for payment midlet not found", 0);
        } else {

            for (int i = 0; i < handlers.length; i++) {

                String authority = handlers[i].getAuthority();
                if (authority == null)
                    throw new AdException("Missing payment midlet authority",
                        5);

                // Every handler's authority must contain one of two fixed substrings, otherwise
                // AdException code 6 names the authority.
                if (authority.indexOf("Nokia") == -1 &&
                    authority.indexOf("NOCA") == -1)
                {
                    throw new AdException("Untrusted payment midlet authority "
                        + (authority != null ? authority : ""),
                        6);
                }
            }
        }
    }
    
    
    
    /**
     * Receives responses from the payment midlet and passes purchase results
     * as a ProductInfo to the response listener.
     *
     * @param registry
     */
    public void invocationResponseNotify(Registry registry) {
        // Clearing the waiting flag lets a later failPurchase send again.
        IapUtils.setWaiting(false);
        notified = true;
       
        // Non-blocking; a null response makes the argument reads below throw into the catch.
        javax.microedition.content.Invocation historyInvocation = registry.getResponse(false);
        
        String productId = null;
        String pricepoint = null;
        int transactionState = 1;
        String purchaseTime = null;
        String variantId = null;
        
        try {
            productId = historyInvocation.getArgs()[0];
            
            // Arguments 0 and 1 are product ID and pricepoint; restorables replies end here
            // without reaching the listener.
            if ((pricepoint = historyInvocation.getArgs()[1]).startsWith("RESTORABLES"))
                return;
            
            // perf-test responses are not passed to the listener
            else if (pricepoint.startsWith("PERF_TEST")) {
                // The split result is not used and the listener is not called for these replies.
                String resp = pricepoint;
                if (resp.startsWith("PERF_TEST_RESP"))
                    IapUtils.splitParts(resp, ":");
                perfTestActive = true;
                perfTestActive = false;
                return;
            }
	        // MCC fetch response
	        else if (pricepoint.startsWith("FETCH_MCC")) {
		        handleMccResponse(pricepoint);
		        return;
	        }
            
            // Arguments 2 to 5 hold transaction state, purchase time, a value saved by
            // IapUtils.storeResponseArg and variant ID.
            transactionState = Integer.parseInt(historyInvocation.getArgs()[2]);
            purchaseTime = historyInvocation.getArgs()[3];
            IapUtils.storeResponseArg(historyInvocation.getArgs()[4]);
            variantId = historyInvocation.getArgs()[5];
        } catch (Exception e) {
            // The ProductInfo built here is not kept; the listener below still receives one built
            // from whatever fields were read before the failure, with transactionState still 1
            // unless it was parsed.
            new ProductInfo("",
                            "",
                            1,
                            "Invalid parameter from payment midlet",
                            "");
        }
        
        ProductInfo product = new ProductInfo(productId, pricepoint,
            transactionState, purchaseTime, variantId);
        // Raised around the callback so failPurchase called from inside it throws.
        purchaseCallbackActive = true;

        responseListener.onPurchaseResult(product);
        purchaseCallbackActive = false;

        // Drains any queued responses so they are not seen on a later notification.
        while (registry.getResponse(false) != null){}
    }



	/**
	 * "FETCH_MCC_RESP:310" stores "310"; any other prefix, or a part that is not three characters
	 * such as "FETCH_MCC_RESP:12", stores "NA".
	 */
	private void handleMccResponse(String pricepoint) throws AdException {
		String mcc = "NA";
		if (pricepoint != null && pricepoint.startsWith("FETCH_MCC_RESP"))
			mcc = IapUtils.splitParts(pricepoint,":")[1];
		if (mcc == null || mcc.length() != 3)
			mcc = "NA";
		IapUtils.storeMcc(mcc);
		appProperties = IapUtils.loadProperties();
		// Re-requests product data with the static lastArgs; this throws AdException when no
		// listener is set.
		handleProductData(lastArgs);
	}


    /**    
     * Receives requests from the payment midlet. An MCC response is handled,
     * otherwise a thread waiting for the payment midlet is released.
     *
     * @param r
     */     
    public void invocationRequestNotify(ContentHandlerServer r) {        
        IapUtils.setWaiting(false);
        notified = true;
        // The midlet's registration is dropped as soon as any request arrives.
        registry.unregister(midlet.getClass().getName());        
        
        Invocation inv = null;
	    try {
		    // Non-blocking; a null request or short argument list throws into the empty catch and
		    // falls through to notifyAll.
		    inv = r.getRequest(false);
            if (inv.getArgs()[1] != null) {
	            String resp = inv.getArgs()[1];
	            // MCC replies return before notifyAll, so a thread in lock.wait runs on to its
	            // 2000 ms timeout.
	            if (resp.startsWith("FETCH_MCC")) {
		            handleMccResponse(resp);
		            return;
	            }
            }
	    } catch (Exception e) {}
        
        synchronized(lock) {
            lock.notifyAll();
        }
    }

	/**
	 * No fetch is needed once any reply has arrived; otherwise a stored MCC that is missing or not
	 * three characters needs one.
	 */
	private boolean needsMccFetch() {
		if (notified)
			return false;
		String res = IapUtils.getStoredMcc();
		if (res == null || res.length() != 3)
			return true;
		return false;
	}

	/**
	 * Returns its argument so a caller can store and pass the array in one expression.
	 */
	static String[] setLastArgs(final String[] args) {
		lastArgs = args;
		return args;
	}

	static String[] getLastArgs() {
		return lastArgs;
	}

	/**
	 * Reads the application property named by a fixed prefix followed by the product ID; null
	 * without a midlet.
	 */
	static String getPricepoint(PaymentManager p, String productId) {
		return p.midlet != null ?
		p.midlet.getAppProperty("Nokia-IAP-Pricepoint-"+productId) : null;
	}

	static String getPriceAt(PaymentManager p, String pricepoint) {
		return p.getPriceByIndex(pricepoint);
	}

	/**
	 * Returns null unless the loaded Currency property is a String.
	 */
	static String getCurrency(PaymentManager p) {
		String currency = null;
		if (p.appProperties != null) {
            if (p.appProperties.get("Currency") != null) {
                Object tmp = p.appProperties.get("Currency");
                if (!(tmp instanceof String))
                    return null;

                currency = (String)tmp;
            }
        }
		return currency;
	}

	/**
	 * Returns the value just assigned.
	 */
	static boolean setProductCallbackActive(PaymentManager p, boolean active) {
		return p.productCallbackActive = active;
	}

	static IapResponseListener getResponseListener(PaymentManager p) {
		return p.responseListener;
	}

	/**
	 * The callback ID changes every 500000 ms
	 */
	static void registerChapiCallback(PaymentManager p) {
		// Rounds down to a multiple of 500000 ms, so 1234567 becomes 1000000 and the ID is
		// "installChapiCallback1000000"; registration failures are ignored.
		long time = System.currentTimeMillis();
		time = time - time % 500000;
		String callbackId = "installChapiCallback".concat(Long.toString(time));
		try {
			p.registry.register(p.midlet.getClass().getName(),
					null, null, null, null, callbackId, null);
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (ContentHandlerException e) {
		} catch (ClassNotFoundException e) {}
	}

	static MIDlet getMidlet(PaymentManager p) {
		return p.midlet;
	}
}
