package moving;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import unnamed.Localizer;
import unnamed.RateMeDialog;
import unnamed.ReelAnimator;

/**
 * Single instance per run: the constructor stores itself in the static instance and resets ScreenNo,
 * so screens reach the MIDlet through these statics.
 */
public class Midlet extends MIDlet implements CommandListener{

    private TitleScreen startScreen;
    private SplashCanvas splashCanvas; 
    private AdStore menuScreen;
      GameCanvas gameScreen;   
      public static String App_ID="";
      public static String App_Store="";
      public static Midlet instance;
      /**
       * Current screen: 0 title, 1 menu, 2 game. startApp and startMainApp pick the screen to show
       * from it, so every screen switch must set it first.
       */
      public static int ScreenNo;
     public  PurchaseCanvas inapp;
   private static String contentNo 		= ""; 

private static String commentUrl 	= ""; // is filled in startMainApp() from the contentNo application property
 public static Command RATEME_NOW;
public static Command RATEME_LATER;
 public static Command RATEME_CANCEL;
 private Localizer localizer;
   private Form mainForm=null;
   private int rateCount;
    
    public Midlet() {
        App_ID=this.getAppProperty("App-ID");
        App_Store=this.getAppProperty("Store");
        ScreenNo=0;
        instance=this;
       startScreen=new TitleScreen(this);
       splashCanvas=new SplashCanvas(this);
       menuScreen=new AdStore(this);
       gameScreen=new GameCanvas(this);
       inapp = new PurchaseCanvas(this); 
       try {
                // Runs last so PurchaseCanvas gets a fully built Midlet; a failure is only
                // printed, so the app still starts without purchases.
                inapp.initPurchases();
            } catch(Exception e) {
                System.out.println("Exception "+ e);
            }

    }
    
    protected void destroyApp(boolean unconditional){
    }
    public void StartMenuScreen(){
        ScreenNo=1;
        Display.getDisplay(this).setCurrent(menuScreen);
        
    }
    public void StartGameScreen(){
        ScreenNo=2;
        // A saved game goes to the home screen after loading; otherwise play starts straight on
        // the game screen. resetGame runs in both cases after currentScreen is set.
        if(GameSave.savedGame!=null)
        {
           
            GameSave.load();
            GameCanvas.currentScreen=GameCanvas.homeScreen;
        }else{
        GameCanvas.currentScreen=GameCanvas.gameScreen;
        }
         gameScreen.resetGame();
         Display.getDisplay(this).setCurrent(gameScreen);
         
    }
     public void gameResumeMenu(){
        ScreenNo=1;
        Display.getDisplay(this).setCurrent(menuScreen);
        
    }
    public void openUrl(String url){
        System.out.println("oepn URL"+url);
        try{
            // A failed request is swallowed, so callers get no sign that the URL did not open.
            this.platformRequest(url);
            
        }catch(Exception e){}
    }
        
     
    public void midpStop()
    {
        destroyApp(true);
        notifyDestroyed();
        
    }
    protected void pauseApp(){}
    
    public void startMainApp(){
        contentNo = getAppProperty("contentNo");
        System.out.println("contentNo" + contentNo); 
        // Built once here; commentAction sends RATEME_NOW to this URL, so startMainApp must run
        // before the rate dialog is shown.
        this.commentUrl="http://store.ovi.mobi/content/" + contentNo + "/comments/add";
localizer = Localizer.getInstance(null);
RATEME_NOW = new Command(localizer.getString("RATE_ME_NOW"), Command.OK, 2);
RATEME_LATER = new Command(localizer.getString("RATE_ME_LATER"), Command.CANCEL, 3);
RATEME_CANCEL = new Command(localizer.getString("RATE_ME_CANCEL"), Command.CANCEL, 4);
rateMeDialog = new RateMeDialog(this);

        // Serves as the screen to return to after the rate error alert, and the rate dialog is
        // given it as well.
        this.mainForm = new Form(localizer.getString("Royal Poker 3D"));
        mainForm.setCommandListener(this);
       StringItem labelText = new StringItem(localizer.getString("LABEL"), localizer.getString("CONTENT"));	
        mainForm.append(labelText);
        rateMeDialog.setForm(mainForm);
         // ScreenNo 0 (and any unknown value) shows the splash, which later moves on to the menu.
         if(ScreenNo==1){
        
        StartMenuScreen();
       }else if(ScreenNo==2){
        
        gameResume();
       }
         else{
        Display.getDisplay(this).setCurrent(this.splashCanvas);
    }
    }
        public void constructorMainApp(){
    }
    public void startApp(){
        // Called again on each resume from pause, so it shows whichever screen ScreenNo records
        // rather than always the title.
        if(ScreenNo==0){
            startScreen.setActive(true);
        Display.getDisplay(this).setCurrent(startScreen);
    }else if(ScreenNo==1){
        
        StartMenuScreen();
       }else if(ScreenNo==2){
        
        gameResume();
       }
    }

    public void gameResume() {
       Display.getDisplay(this).setCurrent(gameScreen);
       
    }

    public void commandAction(Command command, Displayable displayable) {
     
        if (command == RATEME_NOW) {
          rateMeDialog.dismiss();
            try {
                // platformRequest returns true when the app must exit before the request can run;
                // in that case it is destroyed, otherwise only paused.
                boolean ret = platformRequest(commentUrl);
                // Saving 4 puts the count past 3, so checkRateMe never shows the prompt again.
                saveRateCount(4);
                if (ret == false) {
                    notifyPaused();
                }
                else
                {
                    notifyDestroyed();
                }
            }
            catch (Exception e) {
                Alert alert = new Alert(localizer.getString("RATE_ERROR_TITLE"));
                alert.setString(localizer.getString("RATE_ERROR_MESSAGE"));
                alert.setType(AlertType.ERROR);                
                alert.setTimeout(3000);
                Display.getDisplay(this).setCurrent(alert, this.mainForm);
            }
        }
        else if (command == RATEME_LATER || command == RATEME_CANCEL) {
            // Resetting to 0 means the prompt comes back after three more runs.
            rateCount = 0;
            saveRateCount(rateCount);
        rateMeDialog.dismiss();
        }        
    }
    
    /**
     * Counts runs in the record store and shows the rate prompt on exactly the third. The count is
     * a single byte, so it stops at 127 to read back positive.
     */
    public void checkRateMe() {

		byte [] b = ReelAnimator.readRecord("RameMyAppSuper");
		
		if(b != null)
		{
			rateCount = b[0]; // the count is stored as a single byte
		}
		else
		{
			rateCount = 0;
		}

                // The count stops at the byte's largest value, so it never wraps round to 3.
                if (rateCount < Byte.MAX_VALUE)
                        rateCount++;
		// After this runs the third time, ask user a question and send the user to the correct page if the choice was Yes
		saveRateCount(rateCount);
		if (rateCount == 3) {
			Alert alert = new Alert(localizer.getString("RATE_ME_TITLE"));
            alert.setString(localizer.getString("RATE_ME_MESSAGE"));
            alert.setCommandListener(this);
            alert.addCommand(RATEME_NOW);
            alert.addCommand(RATEME_CANCEL);
            alert.setTimeout(Alert.FOREVER);   
            rateMeDialog.showAlert(alert);

		}
	
	}
	private RateMeDialog rateMeDialog = null;

private static void saveRateCount(int numRuns)
{
	// The cast keeps only the low 8 bits; checkRateMe saves no value above 127.
	byte[] data = new byte[1]; // if this value grows we need bigger amount of bytes of course
	data[0] = (byte)numRuns;

	RecordStore rs = null;
	String name = "RameMyAppSuper";

	try
	{
		rs = RecordStore.openRecordStore(name, true); 
		// Deleting and recreating the store keeps exactly one record, so readRecord always finds
		// the latest count.
		if(rs.getNumRecords() != 0)
		{
			rs.closeRecordStore();
			RecordStore.deleteRecordStore(name);
			rs = RecordStore.openRecordStore(name, true); 
		}

		rs.addRecord(data, 0, data.length);
		rs.closeRecordStore();
	}
	catch (RecordStoreException rse)
	{
		try
		{
			// An open store can't be deleted.
			if (rs != null)
				rs.closeRecordStore();
		}
		catch(RecordStoreException rse3)
		{
		}
		try
		{
			RecordStore.deleteRecordStore(name); // in case of failed rms write we assume the old one may contain bad values -> delete
		}
		catch(RecordStoreException rse2)
		{
		}
	}
}
}
