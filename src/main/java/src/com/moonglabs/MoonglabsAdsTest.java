/*
 * A MIDlet that tests ad loading on a form: one command loads ads, one opens the last ad's click
 * link and one exits. It is its own AdsLoader listener, so loaded ads arrive through adsReceived,
 * which rebuilds the form.
 */
package src.com.moonglabs;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdsLoader;

public class MoonglabsAdsTest extends MIDlet implements CommandListener, AdListener
{
	//Display
		private Display display;
	//commands for ads
		private Command getAdsCmd;
		private Command clickCmd;
		private Command exitCmd;
		private AdsLoader adsLoader = null;
		/**
		 * Link of the last received ad; it is null until ads arrive and is passed as is to
		 * openClick.
		 */
		private String click = null;
	//main form
		public Form form;
	// constructor
		public MoonglabsAdsTest()
		{
			// One loader with a 240 by 320 size, made once here and reused by every command.
			adsLoader = new AdsLoader(this,"YOUR_APP_ID",240,320,this,"Other","true");
			form = new Form("Get Ads");
			getAdsCmd = new Command("Get New Ads",Command.OK,2);
			clickCmd = new Command("Click",Command.ITEM,2);
			exitCmd = new Command("exit",Command.EXIT,2);
		}
		
		public void startApp()
		{
			display = Display.getDisplay(this);
			form.append("Example Studio");
			form.addCommand(getAdsCmd);
			form.addCommand(clickCmd);
			form.addCommand(exitCmd);
			form.setCommandListener(this);
			display.setCurrent(form);
		}
		
		public void pauseApp()
		{
		}
		
		public void destroyApp(boolean unconditional)
		{
			notifyDestroyed();
		}
    
    
		public void commandAction(Command c, Displayable displayable)
		{
			c.getLabel();
		
			if(c == getAdsCmd)
			{
				// The old ad is removed before the new load starts.
				form.deleteAll();
				adsLoader.loadAds();
			}
			else if(c == clickCmd)
			{
				adsLoader.openClick(click);
			}
			else if (c==exitCmd)
			{
				// Exits through the MIDlet lifecycle: destroyApp notifies the device.
				destroyApp(true);
			}
		
		}
	/**
	 * Reads element 0 as the image, 1 as the click link and 3 as a status string. Any exception,
	 * such as a short vector or a wrong type, is swallowed, leaving the form as far as it was
	 * built.
	 */
	public void adsReceived(Vector ads)
	{
		try{
			Image img = (Image)ads.elementAt(0);
			String png_status = (String)ads.elementAt(3);
			form.deleteAll();
			if (img != null)
			{
				form.append(img);
			}
			else
			{
				form.append(png_status);
			}
			this.click = (String)ads.elementAt(1);
			form.append(AdsLoader.adsInfo);
			// With no image the status above stands in for the size.
			if (img != null)
				form.append("image size "+img.getHeight());
			display.setCurrent(form);
		}catch(Exception e){}
	}
	/**
	 * Load errors leave the form unchanged.
	 */
	public void adsReceivedError(int errorCode)
	{
	}

}
