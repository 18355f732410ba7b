package unnamed;

/**
 * Payment set-up for a missing or untrusted payment midlet: registers the install callback, then
 * opens the set-up address (app property Payment-Setup-Url).
 */
final class FallbackTask implements Runnable {
    private final PaymentManager manager;

    FallbackTask(PaymentManager manager) {
        this.manager = manager;
    }

    public final void run() {
        // Registered before the address is opened.
        PaymentManager.registerChapiCallback(manager);
        try {
            PaymentManager.getMidlet(manager).platformRequest(
                    PaymentManager.getMidlet(manager).getAppProperty("Payment-Setup-Url"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
