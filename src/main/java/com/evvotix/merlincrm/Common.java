/*
 * Keeps the session settings of the running app in static fields (company, depot, user, data
 * source, server URL, row limit, last query and credentials) and offers static helpers that every
 * screen shares. The helpers convert quantities between a unit count and a packs-and-units form,
 * format values for query text, wrap an encryption library with Base64, read the app version,
 * word-wrap text and work out a contact's next call date. WriteLog ties these together. When an
 * error occurs it reads the current static settings, appends a report to a local file and posts
 * the report to the server.
 */
package com.evvotix.merlincrm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Base64;
import android.util.Log;

import com.evvotix.merlincrm.able.BluetoothPrinterApplication;
import com.evvotix.merlincrm.structures.StructContact;

import java.io.FileOutputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import merlin.library.Encryption;

public class Common
{	       
    // Basic info
    private static double BuildVersion;
    private static int Company;
    /**
     * Until a setter assigns them, these start as empty strings rather than null, so they
     * concatenate into reports and queries as empty text.
     */
    private static String DSN="";
    private static String URL="";
    private static String CompanyName="";
    private static String Depot="";
    private static int Usernum;
    private static String DepotName="";
    private static boolean OrderSchemaHasTagOnSophead;
	public static boolean isOrderSchemaHasTagOnSophead() {
		return OrderSchemaHasTagOnSophead;
	}

	public static void setOrderSchemaHasTagOnSophead(
			boolean orderSchemaHasTagOnSophead) {
		OrderSchemaHasTagOnSophead = orderSchemaHasTagOnSophead;
	}

	public static int getUsernum() {
		return Usernum;
	}

	public static void setUsernum(int usernum) {
		Usernum = usernum;
	}

	/**
	 * Defaults to 2000 until setRowLimit is called, and the one value is shared by every caller of
	 * getRowLimit.
	 */
	private static int RowLimit = 2000;
    /**
     * Holds the query text last passed to setLastQuery. WriteLog copies it into both the local
     * report and the server post, so a report shows the most recent query recorded before the
     * error.
     */
    private static String LastQuery = "";
    
    private static int EditOrder;
    
    // Auth info
    private static String AuthUser="";
    private static String AuthPassword="";
    
    /**
     * These are a single-quote character and a one-space string for callers that build query text
     * by hand. DBStr and DBInt write their own quote and space literally instead of using these
     * constants.
     */
    public static final String QuoteValue = "'";
    public static final String Padding=" ";
    
    // Callman
    public static boolean CallmanEnabled;
    
    /**
     * Waits for a screen's load thread to end, so its query is done before the screen closes the
     * database. Null, for a screen that has not loaded yet, is passed over.
     */
    public static void waitForThread(Thread thread)
    {
        if (thread == null) return;
        try {
            thread.join();
        } catch (InterruptedException e) {
            // join clears the interrupt flag when it throws, so the flag is set again here to let
            // the caller still see the interruption. The wait itself simply ends early.
            Thread.currentThread().interrupt();
        }
    }

    public static double getBuildVersion()
    {
    	return BuildVersion;
    }  
    public static int getEditOrder()
    {
    	return EditOrder;
    }
    public static void setEditOrder(int newEditOrder)
    {
    	EditOrder=newEditOrder;
    }

    public static String getAuthUser()
    {
    	return AuthUser;
    }
    public static void setAuthUser(String newAuthUser)
    {
    	AuthUser = newAuthUser;
    }
    public static String getAuthPassword()
    {
    	return AuthPassword;
    }
    public static void setAuthPassword(String newAuthPassword)
    {
    	AuthPassword = newAuthPassword;
    }       
    public static int getCompany()
    {
    	return Company;
    }
    public static void setCompany(int newcompany)
    {
    	Company = newcompany;
    }    
    public static String getURL()
    {
    	return URL;
    }
    public static void setURL(String newURL)
    {
    	URL = newURL;
    }
    public static String getDSN()
    {
    	return DSN;
    }
    public static void setDSN(String newDSN)
    {
    	DSN = newDSN;
    }
    
    public static void setLastQuery(String qrystring)
    {
    	LastQuery = qrystring;
    }
    public static String getLastQuery()
    {
    	return LastQuery;
    }  
    public static String getCompanyName()
    {
    	return CompanyName;
    }
    public static void setCompanyName(String newCompany)
    {
    	CompanyName=newCompany;
    }    
    public static String getDepot()
    {
    	return Depot;
    }
    public static void setDepot(String newDepot)
    {
    	Depot=newDepot;
    }
    public static int getRowLimit()
    {
    	return RowLimit;
    }
    public static void setRowLimit(int newRowLimit)
    {
    	RowLimit=newRowLimit;
    }
    public static String getDepotName()
    {
    	return DepotName;
    }
    public static void setDepotName(String newDepotName)
    {
    	DepotName=newDepotName;
    }
    public static void setBuildVersion(double newBuildVersion)
    {
    	BuildVersion=newBuildVersion;
    }    
    public static boolean isCallmanEnabled() {
		return CallmanEnabled;
	}

	public static void setCallmanEnabled(boolean callmanEnabled) {
		CallmanEnabled = callmanEnabled;
	}
	
    // Adjusted Quantity                                                                              
    public static Double setQty(Double itemQty, int packQty, int packSize, int decimals)          
    {                                                                                            
       int    Isneg;                                                                             
                                                                                               
       Double qtyWhole;                                                                          
       Double qtyFraction;                                                                       
                                                                                               
       // Converts only when packQty is 1, and any other value returns itemQty untouched. Whole
       // packs go before the point and leftover units after it, scaled by decimals. For example,
       // itemQty 25, packSize 12 and decimals 2 give floor(25/12)=2 packs and 1 unit left, and
       // 1/10^2=0.01, so the result is 2.01.
       if (packQty == 1)                                                                         
       {                                                                                         
          Isneg=0;                                                                               
          // The sign is removed before the floor and restored at the end, so -25 becomes -2.01
          // rather than floor(-25/12)=-3 packs with a positive remainder.
          if (itemQty<0)                                                                          
          {                                                                                      
             Isneg=1;                                                                            
             itemQty=itemQty*-1;                                                                 
          }                                                                                      
  
          qtyWhole = Math.floor(itemQty/packSize);                                               
        
          // Formatting the remainder with no decimals and parsing it back rounds it to a whole
          // unit count, so a remainder of 1.6 becomes 2.
          qtyFraction = (double) Integer.parseInt(String.format("%.0f", (itemQty-(qtyWhole*packSize))));
                                                                                               
          // The unit remainder can be up to packSize-1, and it must stay below 10^decimals to
          // remain after the point. For example, packSize 12 needs decimals of at least 2.
          qtyFraction = qtyFraction/(Math.pow(10, decimals));                                    
          itemQty=qtyWhole+qtyFraction;                                                          
                                                                                               
          if (Isneg==1)
          {
        	  itemQty=itemQty*-1;
          }
       }                                                                                         
       return itemQty;                                                                            
    }                                                                                            
  
                                                                                               
    // Get Adjusted Quantity                                                                     
    public static Double getQty(Double itemQty, int packQty, int packSize, int decimals)                             
    {                                                                                            
       int    Isneg;                                                                             
                                                                                               
       Double qtyWhole;                                                                          
       Double qtyFractionRawValue;                   
    
        
    	// Reverses setQty when packQty is 1. The digits after the point are read back as units and
    	// added to whole packs times packSize. Trace: 2.01 with packSize 12 and decimals 2 gives 2
    	// whole packs and about 1 unit, so 2*12+1 formats to "25.00" and parses to 25.0.
    	if (packQty==1)
    	{
		    Isneg=0;
		    // The sign is handled as in setQty, so -2.01 gives -25.0.
		    if (itemQty<0)
		    {
		       Isneg=1;
		       itemQty=itemQty*-1;
		    }

		    
		    // decimals chooses both the scale and the format precision. A value outside 0 to 6
		    // matches no case, and itemQty comes back as passed in because the sign is removed and
		    // restored unchanged.
		    switch (decimals)
		    {
		        case 0:	qtyWhole = Math.floor(itemQty);
		        		// With no decimals, the fractional part is added as it stands and the sum
		        		// is rounded to a whole number. For example, 2.6 with packSize 12 gives
		        		// 24+0.6, which formats as "25".
		        		qtyFractionRawValue = (itemQty-Math.floor(itemQty))*1;                		
		                itemQty = Double.parseDouble(String.format("%.0f", (qtyWhole*packSize)+qtyFractionRawValue));                                                                                               
		                break;
		        case 1: qtyWhole = Math.floor(itemQty);
		                qtyFractionRawValue = (itemQty-Math.floor(itemQty))*10;
		                // Locale.US keeps '.' as the separator, so Double.parseDouble can read the
		                // text in any device locale. Rounding to the given places also absorbs
		                // floating error: 2.01-2 times 100 lands just below 1, and 24.99999…
		                // formats as 25.0.
		                itemQty = Double.parseDouble(String.format(Locale.US, "%.1f", (qtyWhole*packSize)+qtyFractionRawValue));                                                                                               
		                break;
		        case 2: qtyWhole = Math.floor(itemQty);
		                qtyFractionRawValue = (itemQty-Math.floor(itemQty))*100;		                
		                itemQty = Double.parseDouble(String.format(Locale.US, "%.2f", (qtyWhole*packSize)+qtyFractionRawValue));                                                                                               
		                break;
		        case 3: qtyWhole = Math.floor(itemQty);
		                qtyFractionRawValue = (itemQty-Math.floor(itemQty))*1000;
		                itemQty = Double.parseDouble(String.format(Locale.US, "%.3f", (qtyWhole*packSize)+qtyFractionRawValue));                                                                                               
		                break;
		        case 4: qtyWhole = Math.floor(itemQty);
		                qtyFractionRawValue = (itemQty-Math.floor(itemQty))*10000;
		                itemQty = Double.parseDouble(String.format(Locale.US, "%.4f", (qtyWhole*packSize)+qtyFractionRawValue));                                                                                               
		                break;
		        case 5: qtyWhole = Math.floor(itemQty);
		                qtyFractionRawValue = (itemQty-Math.floor(itemQty))*100000;
		                itemQty = Double.parseDouble(String.format(Locale.US, "%.5f", (qtyWhole*packSize)+qtyFractionRawValue));                                                                                               
		                break;
		        case 6: qtyWhole = Math.floor(itemQty);
		                qtyFractionRawValue = (itemQty-Math.floor(itemQty))*1000000;
		                itemQty = Double.parseDouble(String.format(Locale.US, "%.6f", (qtyWhole*packSize)+qtyFractionRawValue));                                                                                               
		                break;		        
		    }                                                                                                                                                                            
		    if (Isneg==1)
		    {
		        itemQty=itemQty*-1;
		    }
    	}
		return itemQty;
  
    }     
    
    /**
     * Builds a plain-text error report, appends it to the app's private log.txt, posts it to the
     * server and returns the report text. It returns an empty string without logging anything when
     * no context can be found or the error is an interruption.
     */
    public static String WriteLog(Throwable Ex, Context context)
    {
    	// A null context falls back to the application context from BluetoothPrinterApplication,
    	// so callers without an Activity can still log.
    	if (context==null)
    		context = BluetoothPrinterApplication.GetInstance().getApplicationContext();
    	
    	if (context==null)
    		return "";
    	
        // Interruption exceptions end here, before any report is built, so neither log.txt nor the
        // server receives an entry for them.
        if (Ex instanceof InterruptedIOException)
        {
            return "";
        }
        
        if (Ex instanceof InterruptedException)
        {
            return "";
        }
        
    	final String LT = "\n";
    	StringBuilder sb = new StringBuilder();

	    // Locale.ENGLISH fixes the digits and text of the timestamp whatever the device language
	    // is.
	    SimpleDateFormat postFormater = new SimpleDateFormat(
	                "yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH);

	    String newDateStr = postFormater.format(new Date());

	    sb.append(newDateStr + LT);
	    
	    
		String AppVersionName="";
		int AppVersionCode=-1;
		// If the version lookup fails, the defaults stay in place, so the report shows an empty
		// name and code -1 instead of stopping.
		try 
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			AppVersionName = pInfo.versionName;
			AppVersionCode = pInfo.versionCode;		
		} 
		catch (PackageManager.NameNotFoundException e) 
		{			
			e.printStackTrace();
		}    
		
		sb.append("VersionName: "+AppVersionName+LT);
		sb.append("VersionCode: "+AppVersionCode+LT);
	    
	    // Each field sits in its own try block, so a failure while reading one value still lets
	    // the rest of the report be written.
	    try
        {
            sb.append("ThreadName: "+Thread.currentThread().getName()+LT);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
	    
	    try 
	    {
	    	
	    		sb.append("MerlinVersion: "+getBuildVersion()+LT);
		} 
	    catch (Exception ex) 
	    {				
			ex.printStackTrace();
		}
	    try
	    {
	    	 sb.append("Company: "+getCompany()+LT);
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    try
	    {
	    	 sb.append("Depot: "+getDepot()+LT);
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    try
	    {
	    	 sb.append("User: "+getUsernum()+LT);
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    
	    
	    try 
    	{
	    	 sb.append("DSN: "+getDSN()+LT);
		} 
	    catch (Exception ex) 
	    {				
			ex.printStackTrace();
		}
	    
	    try 
    	{
	    	 sb.append("URL: "+getURL()+LT);
		} 
	    catch (Exception ex) 
	    {				
			ex.printStackTrace();
		}
	    
	    try 
    	{
	    	sb.append("LastQuery: "+getLastQuery()+LT);
		} 
	    catch (Exception ex) 
	    {				
			ex.printStackTrace();
		}  
	    
	    
	    try 
		{
	   	 // A null message appends the text "null". Log.getStackTraceString adds the full trace
	   	 // including causes, and it gives empty text for an UnknownHostException.
	   	 sb.append(Ex.getMessage()+LT);
	   	 sb.append(Log.getStackTraceString(Ex));
		} 
	    catch (Exception ex) 
	    {				
			ex.printStackTrace();
		}  
	    
	    
	    // Activity Log
	    try
	    {
			sb.append("ActivityLog:"+LT);
	        // Entries of LastActivityManager.ActivityLog are appended in order with no separator
	        // added here, so any line breaks must come from the entries themselves.
	        for (int x=0;x<LastActivityManager.ActivityLog.size();x++)
	        {
	            sb.append(LastActivityManager.ActivityLog.get(x));
	        }
	        sb.append(LT);
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    
	    sb.append("-------------------------------------------------------------------------------------------" + LT);
	    sb.append(LT);
	    
	    String filevar = sb.toString();	    
	    FileOutputStream outputStream;
	    
	    try
	    {
	        // MODE_APPEND adds to the end of the existing log.txt instead of replacing it. The
	        // inner finally closes the stream even when the write throws.
	        outputStream = context.openFileOutput("log.txt", Context.MODE_APPEND);      
	        try
	        {
	            outputStream.write(filevar.getBytes());
	        }
	        finally
	        {
	            outputStream.close();
	        }
	    }
	    catch (Exception ex)
	    {	
	    	ex.printStackTrace();
	    }
	    
	    try
	    {
	       // The report is copied into a final local so the anonymous Runnable can capture it.
	       final String logErrorText = sb.toString();
	       
	       Runnable runnable = new Runnable()
	       {	    	
	            public void run()
	            { 
	                try
	                {
	                    WebService ws = new WebService();             
	                    // The connection and user values are read again when the thread runs
	                    // rather than taken from the report, so the post uses whatever settings
	                    // are current at that moment.
	                    ws.ErrorLogInsert(Common.getURL(),Common.getDSN(),Common.getUsernum(),Common.getCompany(),Common.getDepot(),"AndroidCrm",Common.getLastQuery(), logErrorText);
	                }
	                catch (Exception ex) 
	                {               
	                    ex.printStackTrace();
	                }
	            }		    
		       };
		           
		       // The post runs on its own thread so that join(5000) can cap this call's wait. If
		       // the server is slower, the thread keeps running after WriteLog returns.
		       Thread t = new Thread(runnable, "LogErrorThread");
		       t.start();
		       // Wait up to 5 seconds for the thread to finish.
		       try
		       {
		    	   t.join(5000);
		       }
		       catch (Exception ex)
		       {
		    	   ex.printStackTrace();
		       }
	    }
	    catch (Exception ex)
	    {
	    	ex.printStackTrace();
	    }
	    
	    return sb.toString();
    }
    
    /**
     * Produces a single-quoted text literal for query text, doubling each embedded quote, so
     * O'Neil becomes 'O''Neil'. Null and empty input both give the empty literal ''.
     */
    public static String DBStr(String mystring)
    {
        if (mystring==null || mystring.equals(""))
        {
            return "''";
        }
        else
        {
            return "'"+mystring.replace("'", "''")+"'";
        }
    }
    /**
     * Prepends one space so the number can follow an operator or keyword directly, e.g. 42 gives "
     * 42".
     */
    public static String DBInt(int mystring)
    {
        return " " + Integer.toString(mystring);
    }
    /**
     * Returns 0 for null, since the NullPointerException from toString is caught, and for any text
     * Double.parseDouble rejects. A real 0 and a bad value therefore look the same to the caller.
     */
    public static double ToDouble(Object num)    	
    {
    	double result=0;
    	try
        {
           result = Double.parseDouble(num.toString());
        }
        catch (NullPointerException e) 
        {
        	
        }
        catch (NumberFormatException e)
        {        	
        }
		return result;
    }
    public static Integer ToInteger(Object num)
    {
    	int result = 0;
        try
        {
           result = Integer.parseInt(num.toString());
        }
        catch (NullPointerException e) 
        {
        	
        }
        catch (NumberFormatException e)
        {        	
        }
		return result;
		
    }
    /**
     * Empty input returns empty text without encrypting. Otherwise the UTF-8 bytes go through
     * merlin.library.Encryption keyed by PassPhrase, and the result is Base64 encoded.
     */
    public static String Encrypt(String InputString, String PassPhrase) throws UnsupportedEncodingException, GeneralSecurityException
    {
    	String result;
    	
    	if (InputString.isEmpty())    	
    		result="";
    	else
    	{
    		Encryption encryption = new Encryption(PassPhrase);
    		byte[] encrypted = encryption.encrypt(InputString.getBytes("UTF-8"));
    		result = Base64.encodeToString(encrypted, Base64.DEFAULT);
			// Base64.DEFAULT ends its output with a newline, and only that final one is removed.
			// Line breaks that DEFAULT inserts inside long output remain.
			if (result.endsWith("\n")) 
			{
				result = result.substring(0, result.length()-1);
			}
    	}
    	return result;
    }
    /**
     * Inverse of Encrypt: empty input gives empty text. Otherwise the Base64 is decoded, decrypted
     * with the same PassPhrase and read back as UTF-8.
     */
    public static String Decrypt(String InputString, String PassPhrase) throws UnsupportedEncodingException, GeneralSecurityException
    {
    	String result;
    	
    	if (InputString.isEmpty())    	
    		result="";
    	else
    	{
    		Encryption encryption = new Encryption(PassPhrase);
    		final byte[] decrypted = encryption.decrypt(Base64.decode(InputString, Base64.DEFAULT));
    		result = new String(decrypted, "UTF-8");

    	}
    	return result;
    }
    
    /**
     * Reads versionCode from the package manager through the application context, and -1 means the
     * package lookup failed.
     */
    public static int GetVersionCode()
    {    
    	Context context = BluetoothPrinterApplication.GetInstance().getApplicationContext();    	
		int AppVersionCode=-1;
		try 
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			AppVersionCode = pInfo.versionCode;		
		} 
		catch (PackageManager.NameNotFoundException e) 
		{			
			e.printStackTrace();
		} 
		return AppVersionCode;
    }
    
    /**
     * Does the same lookup as GetVersionCode but returns versionName, or empty text on failure.
     */
    public static String GetVersionName()
    {    
    	Context context = BluetoothPrinterApplication.GetInstance().getApplicationContext();    	
		String AppVersionName="";
		try 
		{
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			AppVersionName = pInfo.versionName;	
		} 
		catch (PackageManager.NameNotFoundException e) 
		{			
			e.printStackTrace();
		} 
		
		return AppVersionName;
    }
    
    
    /**
     * Word-wraps InputString towards lines of at most Maxwidth characters, breaking on splitstring
     * and rejoining with it. Each existing newline starts a new output line, and lines already
     * short enough pass through unchanged.
     */
    public static List<String> NiceSplit(String InputString, Integer Maxwidth, boolean limitWordWidth, String splitstring)
    {
        List<String> lineList = new ArrayList<String>();

        // flen is the joiner's length, used when measuring a line. String.split treats splitstring
        // as a regular expression, so characters such as '.' or '|' need escaping, while the
        // rejoin and flen use splitstring literally.
        Integer flen = splitstring.length();
        
        String[] lines = InputString.split("\n");      
        
        for (String line : lines)
        {
             if (line.length() > Maxwidth)
             {
                 // Example with Maxwidth 10 and splitstring " ": "the quick brown fox" builds
                 // "the", then "the quick" (3+1+5=9). Adding "brown" would make 15, so "the quick"
                 // is emitted, and "brown fox" (5+1+3=9) is added after the loop.
                 String[] words = line.split(splitstring);
                 String Nicelines = "";

                 for (String word: words)
                 {
                     
                     // Just in case the word is longer than the line width?
                     if (limitWordWidth)
                     {
                         // When limitWordWidth is set, words longer than Maxwidth are cut to
                         // Maxwidth. Otherwise such a word ends up alone on a line wider than
                         // Maxwidth.
                         if (word.length() > Maxwidth) 
                         {
                        	 
                             word = word.substring(0, Maxwidth);
                         }
                     }
  
                     // Start a new line when the word doesn't fit, unless the current line is still empty
                     if (Nicelines.length() + flen + word.length() > Maxwidth
                             && Nicelines.length() != 0)
                     {
                         lineList.add(Nicelines);                         
                         Nicelines = word;
                     }
                     else
                     {                    	 
                    	 if (Nicelines.length() > 0)
                    	 {
                    		 Nicelines = Nicelines + splitstring;
                    	 }
                    	 
                         Nicelines += word;                                          
                     }
                 }
                 
                 // The last partly filled line is added after the loop so no words are dropped. A
                 // long line that splits into no words at all adds an empty string.
                 lineList.add(Nicelines);
             }
             else
             {
                 lineList.add(line);                 
             }
        }

       return lineList;  
    }

    
    /**
     * Works out a contact's next call date. It starts from now plus the frequency in days at the
     * default call time, moves past diary entries, then shifts to a month boundary or a weekday
     * chosen by the default call day.
     */
    static public Calendar GetNextDate(StructContact contact)
    {
    	Calendar newdate;

    	
		int Freq = contact.getFrequency();
		int DCDay = contact.getDefaultCallday();
		String DCTime = contact.getDefaultCalltime();
		Database db = null;
        db = new Database(BluetoothPrinterApplication.GetInstance().getApplicationContext());
        
      	// A frequency of zero or less is raised to 1, so the date moves at least one day ahead.
      	if (Freq < 1)
			Freq = 1;
      	
      	newdate= Calendar.getInstance();
		
		// Advance counter by frequency
		newdate.add(Calendar.DATE, Freq);
		
		// Check the time
		if ((!DCTime.equals("00:00")) && (DCTime.length() > 4))
		{
            try
            {
                // "HH:mm" text such as "14:30" sets hour 14 from the first two characters and
                // minute 30 from the text after the colon. ToInteger gives 0 for unreadable parts,
                // so bad text yields midnight instead of an exception. "00:00" or shorter text
                // skips this step and keeps the current time of day, and seconds and milliseconds
                // always keep the current values.
                newdate.set(Calendar.HOUR_OF_DAY, Common.ToInteger(DCTime.substring(0, 2)));
                newdate.set(Calendar.MINUTE, Common.ToInteger(DCTime.substring(3)));
            }
            catch (Exception ex)
            {                		    
            }
		}
		
		// Holidays?
		int entries = db.checkDiary(contact.getCompany(), newdate, true);
	
		// Each day on which checkDiary finds entries for the contact's company pushes the date
		// forward one day, until a day with none is found.
		while (entries >0)
		{
			newdate.add(Calendar.DATE, 1); // Add 1 day
			entries = db.checkDiary(contact.getCompany(), newdate, true);
		}
		
		// Call day 1 to 7 picks a weekday, 8 the first of next month and 9 the last day of the
		// current month. 0 and values of 10 or more leave the date as it is. This step runs after
		// the diary loop, and its result is not checked against the diary again.
		if (DCDay > 0 && DCDay < 10)
		{
			switch (DCDay)
			{
				case 8:
					newdate.add(Calendar.MONTH, 1);
					newdate.set(Calendar.DATE, 1);
					break;
					
				case 9:
					// Example: 10 March moves to 10 April, then to 1 April, then back one day to
					// 31 March, the last day of the month the date was in.
					newdate.add(Calendar.MONTH, 1);
                    newdate.set(Calendar.DATE, 1);
                    newdate.add(Calendar.DATE, -1);
                break;
                
					
				default:
					// Shifts to Calendar's numbering, where Sunday is 1. Call day 1 becomes 2
					// (Monday), and call day 7 becomes 8 and wraps to 1 (Sunday), so days 1 to 7
					// run Monday to Sunday.
					DCDay ++;
					if (DCDay == 8)
					{
						DCDay = 1;
					}
					
					// Advances zero to six days to the first matching weekday on or after the
					// date.
					while (newdate.get(Calendar.DAY_OF_WEEK) != DCDay)
					{
						newdate.add(Calendar.DATE, 1); // Add 1 day
					}
					break;						
			}
		}
	
    	return newdate;
    }
    
}
