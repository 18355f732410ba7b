package moving;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

import unnamed.IapResponseListener;
import unnamed.PaymentManager;
import unnamed.ProductInfo;

/**
 * Drives in-app purchases: sets up the manager, holds results back until the purchase history has
 * loaded, then credits coins.
 */
public final class PurchaseCanvas
        extends Canvas
        implements IapResponseListener, CommandListener, ItemCommandListener {
    /**
     * Static, so ids set once are kept across instances; the entries line up by index with
     * commands.
     */
    private static String[] productIds = new String[3];
    private Command[] commands = new Command[3];
    private PurchaseStore store = null;
    private PaymentManager purchaseManager;
    private Midlet midlet;
   
    

    public PurchaseCanvas(Midlet _midlet) {
        setCommandListener(this);
        midlet=_midlet;

    }

    
    public final void checkSupport() {
        // Returns early without registering products when payments are unsupported.
        if (!purchaseManager.isAvailable()) {
            showInstallAlert();

            return;
        }        
                        
    }
    
 
    private ProductInfo pendingPurchase = null;
    
 
    /**
     * Initializes the purchase manager which purchases the products.
     */
    public final void initPurchases() {
        // create the store holding the purchase history
        Midlet midlet1=this.midlet;
        store = new PurchaseStore("NIAPExampleMIDlet");

        // initialize the purchase manager
        purchaseManager = new PaymentManager(midlet1);
        
        // set the purchase observer to the purchase canvas
        try {
            purchaseManager.setResponseListener(this);
        } catch (unnamed.AdException ade) {
            ade.printStackTrace();
        }
        
        // check that the store has support for in app payments
        if (!purchaseManager.isAvailable()) {
            showInstallAlert();

            return;
        }

        // Fills the ids only if they are still unset, so a second call keeps the existing ones.
        if (productIds[0] == null || productIds[1] == null) {
            productIds[0] = "1278306";
            productIds[1] = "1278307";
            productIds[2] = "1278308";
        }

        try {
            // register available products to the purchase manager
            purchaseManager.handleProductData(productIds);
            
            // load the purchase store in a background thread
            new StoreLoader(store,new InitTask(this)).start();
            
        } catch (unnamed.AdException ade) {
            ade.printStackTrace();
        }
    }

    /**
     * Asks the user to install the In App Payment support.
     */
    private void showInstallAlert() {
        alert = new Alert("Missing component",
                "You need to install Nokia In App Payment support to use this application!",
                null,
                AlertType.CONFIRMATION);
        Command install = new Command("Install", Command.OK, 1);
        Command exit = new Command("Exit", Command.CANCEL, 2);
        alert.addCommand(install);
        alert.addCommand(exit);
        alert.setTimeout(Alert.FOREVER);
        alert.setCommandListener(new CommandHandler(this, install, exit));
        display = Display.getDisplay(midlet);
        display.setCurrent(alert);
    }
    
    private Alert alert;
    private Display display;

    /**
     * Goes through the available products and adds
     * purchase records to the purchase store based
     * on the ids of the products.
     * @param items the items
     */
    public final void registerProducts(ProductInfo[] items) {
        for (int i = 0; i < items.length; i++) {
            ProductInfo avi = items[i];
            PurchaseRecord record = store.getItem(avi.getSku());
            if (record == null) {
                record = new PurchaseRecord();
                record.sku = avi.getSku();
                store.addItem(record);
            }
        }
    }
    
    /**
     * Called by the purchase manager with the result of a purchase.
     */
    public final void onPurchaseResult(ProductInfo productInfo) {
        // A result that arrives before loading ends is kept, and only the last one is kept;
        // storeInitialized replays it.
        if (!ready) {
            // process the purchase only when the store is ready
            this.pendingPurchase = productInfo;
        } else {
            processPurchase(productInfo);
        }
    }
     private void processPurchase(ProductInfo productInfo) {
        // Status 0 or 2 counts as delivered and 1 as failed; other values are ignored.
        if (productInfo.getCoins() == 0 || productInfo.getCoins() == 2) {
            
            String sku = productInfo.getSku();
            int purchaseCount = store.getPurchaseCount(sku);

            // Gets the count read before this purchase; the saver thread is responsible for
            // storing the new count.
            new PurchaseSaver(store, sku, purchaseCount, null).start();
            
            //provide content to the user
            switch(unnamed.ShopScreen.indexForSku(sku)) {
                case 1: midlet.gameScreen.no_of_coins += 50;midlet.gameScreen.saveCoins();break;
                case 2: midlet.gameScreen.no_of_coins += 100;midlet.gameScreen.saveCoins();break;
                case 3: midlet.gameScreen.no_of_coins += 250;midlet.gameScreen.saveCoins();break;
                
                
            }
            this.midlet.StartGameScreen();
            
        } else if (productInfo.getCoins()==1) {
        
            //the purchase failed, show the failure
         Alert failed = new Alert("Purchase failed", productInfo.getPrice(), 
                     null, null);
             failed.setTimeout(Alert.FOREVER);
             Display.getDisplay(midlet).setCurrent(failed);
           
        }
        
    }
     private boolean ready=false;  
     
    /**
     * Called when the store is ready. 
     */
      final void storeInitialized(){
          
          ready=true;

          if (pendingPurchase != null) {
              processPurchase(pendingPurchase);
              pendingPurchase = null;
          }
 
      }
      

    /**
     * Starts the purchase of the product whose command was selected.
     */
    public final void commandAction(Command command, Item item) {
        for (int i = 0; i < commands.length; i++) {
            if (command == commands[i]) {
                // No break, so a command that appears at several indices starts a purchase for
                // each of them.
                startPurchase(productIds[i]);
            }
        }
    }

    public final void purchase(String skuid){
        if (purchaseManager.isAvailable())
            startPurchase(skuid);
    }

    public final void commandAction(Command command, Displayable disp) {
    
    }

    /**
     * Starts a new purchase for a given item.
     * @param skuid the product sku
     */
    private void startPurchase(String skuid) {
        // the purchase is started in a separate thread
       LoaderThread loader=new LoaderThread(this, skuid);
       loader.start();
        
    }
    
    
    protected final void paint(Graphics g) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    static PaymentManager getPurchaseManager(PurchaseCanvas c) {
        return c.purchaseManager;
    }

    static Midlet getMidlet(PurchaseCanvas c) {
        return c.midlet;
    }


    
}
