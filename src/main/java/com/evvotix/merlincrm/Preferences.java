/*
 * Builds the settings screen from R.xml.preferences and connects its entries to app state.
 * Company, depot and row-limit changes go into Common, and a profile choice is saved to the
 * Database. Click entries view, delete or mail the log, mail an exported settings file or the
 * database, show licenses, and wipe data. onCreate opens the shared db and reads the settings
 * record first, because the listeners, loadValues and the admin check all use them; onDestroyView
 * closes db. loadValues refills the profile and stock-status lists on create and on each resume.
 */
package com.evvotix.merlincrm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructProfile;
import com.evvotix.merlincrm.structures.StructSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Preferences extends PreferenceFragment {

	/**
	 * Opened in onCreate and closed in onDestroyView; recreateDatabase replaces it with a new
	 * instance, and the listeners read this field each time rather than holding their own copy.
	 */
	private Database db;
	Context context;
	/**
	 * Read once in onCreate; only its user number is used, for the admin check.
	 */
	private StructSettings mSettings;

	@SuppressWarnings("deprecation")
	@Override
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	
		context = getActivity();
		db = new Database(context);
		// Must come before any listener or loadValues call, since all of them go through db.
		mSettings = db.getSettings();
		
		// The preference tree must be loaded before findPreference is called, or every lookup
		// below returns null.
		addPreferencesFromResource(R.xml.preferences);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		String depot = prefs.getString("merlin_depot", "01");
		// A stored depot of "CCBS" is replaced with the default "01"; commit writes synchronously,
		// so the corrected value is stored before the screen goes on.
		if (depot.equals("CCBS")){
			SharedPreferences.Editor editor = prefs.edit();
    		editor.putString("merlin_depot", "01");
    		editor.commit();
    	}	

        Preference company = (Preference) findPreference("merlin_company");   
        if (company != null) {
        	company.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
        		
        		public boolean onPreferenceChange(Preference arg0, Object arg1) {
        			
        			// The list hands the new value over as an Object, and Common.ToInteger
        			// converts it. Returning true lets the framework store the value in shared
        			// preferences.
        			Common.setCompany(Common.ToInteger(arg1));
					return true;
        		}        		
                
            });
    	}
        
        Preference depotpref = (Preference) findPreference("merlin_depot");   
        if (depotpref != null) {
        	depotpref.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
        		
        		public boolean onPreferenceChange(Preference arg0, Object arg1) {
        			
        			// Unlike company and row limit, the depot is kept as a string.
        			Common.setDepot(arg1.toString());
					return true;
        		}        		
                
            });
    	}

        Preference rowlimit = (Preference) findPreference("row_limit");   
        if (rowlimit != null) {
        	rowlimit.setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
        		
        		public boolean onPreferenceChange(Preference arg0, Object arg1) {
        			
        			Common.setRowLimit(Common.ToInteger(arg1));
					return true;
        		}        		
                
            });
    	}
        
        // Its entry values are profile ids, filled in by loadValues.
        Preference currentProfile = findPreference("current_profile");   
    	((ListPreference) currentProfile).setOnPreferenceChangeListener( new Preference.OnPreferenceChangeListener() {
    		
    		@Override
    		public boolean onPreferenceChange(Preference arg0, Object arg1) {
    			String currentProfileName;
    			// The chosen entry value is a profile id string, for example "3" parsed to 3. It
    			// is looked up for the profile name and stored as the current profile in settings
    			// before the summary is set to that name.
    			Cursor cur = db.profileFind(Integer.valueOf(arg1.toString()));				
				db.settingsSetProfile(Integer.valueOf(arg1.toString()));
				currentProfileName = cur.getString(0);
				// Closed once the name is read, so each change releases its cursor.
				cur.close();
    			arg0.setSummary(currentProfileName);
    			return true;
    		}            
        });
    	
    	Preference viewlog = (Preference) findPreference("view_log");
		viewlog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					// The log is always files/log.txt; the delete and email handlers use the same
					// path.
					File path = context.getFilesDir();
					File mFile = new File(path, "log.txt");
			    	
					if(!mFile.exists()){
						Toast.makeText(context, "No file to view", Toast.LENGTH_LONG).show();
						return true;
					}
					
					File mHolder = File.createTempFile("log", ".txt", context.getCacheDir());
					copy(mFile, mHolder);
					if(mHolder.exists()){
						Uri path2 = Uri.parse("file://" + mHolder.getPath());
						Intent intent = new Intent(context,ViewLog.class);  			    
		  			    intent.putExtra("mURL",path2.toString());
		  			    startActivity(intent);
		  			}					
				}
				catch (Exception e) {
					// Failures are written to the log and shown to the user as a toast.
					Common.WriteLog(e, null);
					Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
				}
				return true;
			}
		});

		Preference deletelog = (Preference) findPreference("delete_log");
    	deletelog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					File path = context.getFilesDir();
					// Final so the Yes callback, which runs after this method has returned, can
					// still reach the file.
					final File testfile = new File(path, "log.txt");
			    	
					if(!testfile.exists()){
						Toast.makeText(context, "No file to delete", Toast.LENGTH_LONG).show();
						return true;
					}
					
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("Delete Log");
					builder.setMessage("Are you sure you want to delete the log?")      
					       .setCancelable(false)
					       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					           
					    	   public void onClick(DialogInterface dialog, int id) {
					    		   testfile.delete();
					    		   
					           }
					       })
					       .setNegativeButton("No", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					// The handler returns at once; the file is deleted later, only if Yes is
					// tapped.
					builder.create().show();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
		});

		Preference emaillog = (Preference) findPreference("email_log");
		emaillog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				try {
					File path = context.getFilesDir();
					File mFile = new File(path, "log.txt");
			    	
					if(!mFile.exists()){
						Toast.makeText(context, "No file to email", Toast.LENGTH_LONG).show();
						return true;
					}
					
					// FileProvider turns the private log path into a content URI that the mail app
					// can read; the authority string must match the provider configured for the
					// app.
					Uri uri = FileProvider.getUriForFile(context,"com.evvotix.merlincrm.myfileprovider", mFile);
					String[] addresses = {"support@vendor.example"};								  
					Intent mEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
					mEmailIntent.setType("text/plain");
					mEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);   
					mEmailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MerlinCrm log file");
					mEmailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
					mEmailIntent.putExtra(Intent.EXTRA_TEXT, "Log file attached.");
					startActivity(mEmailIntent);
				}
				catch (Exception e) {
					Common.WriteLog(e, null);
				}
				return true;
			}
		});

    	
    	Preference viewlicenses = (Preference) findPreference("view_licenses");
    	if (viewlicenses != null) {
    		viewlicenses.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
    			public boolean onPreferenceClick(Preference preference) {
    				try {
    					// The licenses page is read from the app's assets through the asset file
    					// URI.
    					Uri path = Uri.parse("file:///android_asset/" + "licenses.htm");
    					Intent intent = new Intent(context,ViewLicences.class);  			    
    					intent.putExtra("mURL",path.toString());
    					startActivity(intent);    					
    					
					}
					catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
					}
					return true;
    			}
    		});
    	}
    	
    	loadValues();

    	// User number 99 skips the admin check. Any other user whom the database does not mark as
    	// admin gets the permissions category disabled. The bypass reads Common's user number,
    	// while the lookup uses the one from the settings record.
    	if (Common.getUsernum() != 99) {
    		if(db.isAdmin(mSettings.getUsernum()) == false) {
    			disableAdminPreferences();
    		}
    	} 
    	
    	Preference clear = (Preference) findPreference("clear_data");    	
    	clear.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
        		
                // Only asks for confirmation; the data is wiped in the dialog's Yes callback.
                clearData();
                return true;
            }
        });
    	    	
    	Preference emailprefs = (Preference) findPreference("export_prefs");   
        emailprefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
            	try {
		            // Builds the export file each time the entry is tapped, so it reflects the
		            // current preferences and profiles.
		            String mFullFileName = saveSharedPreferences();
		            File mFile = new File(mFullFileName);
	            	if(!mFile.exists()){
		   		          Toast.makeText(context, "No preferences to email", Toast.LENGTH_LONG).show();
		   		          return true;
		            }
		            
		            Uri uri = FileProvider.getUriForFile(context,"com.evvotix.merlincrm.myfileprovider", mFile);
		            
		            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		            emailIntent.setType("text/plain");
		            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Export file");
		            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		            startActivity(emailIntent); 
	            }
	            catch (Exception e) {
	                e.printStackTrace();
	            }
            return true;
            }
        });
  
    	Preference exportprefs = (Preference) findPreference("export_database");
    	
        exportprefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
       
            	// Only user number 99 may export the database; everyone else gets a toast.
            	if (Common.getUsernum() == 99) {
            		try {          		  	        
            			// Path of the app's database file; recreateDatabase deletes the same file
            			// name.
            			String mFullFileName = Environment.getDataDirectory() + "/data/" + "com.evvotix.merlincrm" + "/databases/merlinwarehouse.db";
            			File mFile = new File(mFullFileName);
            			if(!mFile.exists()){
            				Toast.makeText(context, "No preferences to email", Toast.LENGTH_LONG).show();
            				return true;
            			}
		  	        
		  	        	Uri uri = FileProvider.getUriForFile(context,"com.evvotix.merlincrm.myfileprovider", mFile);
            			File tempfile = new File(uri.getPath());
           
            			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		  	        	emailIntent.setType("text/plain");
		  	        	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		  	        	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Export file");
		  	        	emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		  	        	startActivity(emailIntent);          			
            		}
            		catch (Exception e) {
            			e.printStackTrace();
            		}
            	}
            	else {
            		Toast.makeText(context, "Requires Merlin admin user", Toast.LENGTH_LONG).show();
            	}
            	return true;
            }
        });
	}

	/**
	 * Reads the whole file into memory and returns it encrypted with triple DES in CBC mode with
	 * PKCS5 padding. DESedeKeySpec needs at least 24 key bytes, and a shorter key throws
	 * InvalidKeyException.
	 */
	public static byte[] encryptFile(String filePath, byte[] key)
			throws GeneralSecurityException, IOException 
			{

			    File file = new File(filePath);        
			    long length = file.length();

			    // Read in the file
			    InputStream in   = new FileInputStream(file);
			    int numRead      = 0;
			    // The buffer is sized from the file length cast to int, so the file must fit in
			    // one array.
			    byte[] fileBytes = new byte[(int)length];
			    int offset       = 0;

			    // read may return fewer bytes than asked for, so the loop keeps reading until the
			    // buffer is full or read returns -1 at end of file.
			    while (offset < fileBytes.length && (numRead = in.read(fileBytes,offset,fileBytes.length-offset)) >= 0) 
			    {
			        offset += numRead;
			    }

			    in.close();

			    // Ensure all the bytes have been read in
			    if (offset < fileBytes.length) 
			    {
			        // Reached when the file ended before the length measured earlier, for example
			        // because it shrank in between.
			        throw new IOException("Could not completely read file "+file.getName());
			    }

			    // Create an encryption key
			    DESedeKeySpec keySpec          = new DESedeKeySpec(key);
			    SecretKeyFactory keyFactory    = SecretKeyFactory.getInstance("DESede");
			    SecretKey deskey               = keyFactory.generateSecret(keySpec);

			    // Configure the Cipher algorithm
			    IvParameterSpec fakeIV = new IvParameterSpec(new byte[8]);
			    Cipher desCipher       = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			    desCipher.init(Cipher.ENCRYPT_MODE, deskey, fakeIV);
			    byte[] newfile      = desCipher.doFinal(fileBytes);

			    return newfile;
			}
	
	/**
	 * Writes files/crmsettings.crm in the shared-preferences XML layout and returns its absolute
	 * path, or an empty string after logging any exception. Order: a marker string entry, one
	 * PROFILE entry per profile, the current profile name, then the stored preferences minus three
	 * skipped keys.
	 */
	private String saveSharedPreferences() {
    
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        File mPath = new File(context.getFilesDir().toString());
        File mFile = new File(mPath, "crmsettings.crm");

        FileWriter mFileWriter = null;
        try {
        	mFileWriter = new FileWriter(mFile);
			PrintWriter mPrintWriter = new PrintWriter(mFileWriter);
			Map<String,?> keys = prefs.getAll();
			List<StructProfile> mProfileList;
			mProfileList = db.getAllProfiles();

			mPrintWriter.println("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>");
			mPrintWriter.println("    <string name=\"" + "MERLINCRM" + "\">" + "DO_NOT_REMOVE_THIS_LINE" + "</string>");
            int intx = 0;
    		for (StructProfile mProfile : mProfileList) {
    			// Profiles are numbered from 0, and name, URL and DSN are joined with "~-~"; for
    			// example, the second profile becomes PROFILE1 with text A~-~B~-~C.
    			mPrintWriter.println("    <string name=\"" + "PROFILE" + intx + "\">" + xmlEscape(mProfile.getName() + "~-~" + mProfile.getURL() +  "~-~" + mProfile.getDSN()) +  "</string>");
    			intx++;
    		}
			
			mPrintWriter.println("    <string name=\"" + "CURRENTPROFILE" + "\">" + xmlEscape(db.getCurrentProfile().getName()) + "</string>");
			
	        for(Map.Entry<String,?> entry : keys.entrySet()){
	        	
	        	// These three keys are left out of the export; current_profile is covered by the
	        	// CURRENTPROFILE entry above.
	        	if (entry.getKey().toString().equals("caseInsensitivePasswordAllowed")) continue;
	        	if (entry.getKey().toString().equals("MerlinVersion")) continue;
	        	if (entry.getKey().toString().equals("current_profile")) continue;
	        	entry.getValue();
	        	// Strings are escaped as element text, and booleans go in a value attribute. Sets
	        	// are written as their toString form, for example "[1, 2]". Any other type, such
	        	// as int or float, is only logged and is not exported.
	        	if (entry.getValue() instanceof String) {
		        	mPrintWriter.println("    <string name=\"" + xmlEscape(entry.getKey()) + "\">" + xmlEscape(entry.getValue()) +  "</string>");	        		
	        	} else if (entry.getValue() instanceof Boolean) {
		        	mPrintWriter.println("    <boolean name=\"" + entry.getKey() + "\" value=\"" + entry.getValue() + "\" />");
	        	} else if (entry.getValue() instanceof HashSet) {
		        	Log.v("MERLIN", entry.toString());
		        	mPrintWriter.println("    <set name=\"" + xmlEscape(entry.getKey()) + "\" value=\"" + xmlEscape(entry.getValue()) + "\" />");
		    	} else {
		    		Log.v("MERLIN", entry.toString());
	        	}
	        }
	        mPrintWriter.print("</map>");
	        // The PrintWriter is closed before the path is returned, so buffered output reaches
	        // the file.
	        mPrintWriter.close();
	        mFileWriter.close();
	        return mFile.getAbsolutePath();
        }
        catch (Exception e) {
            Common.WriteLog(e, null);
        	Log.wtf(this.getClass().getName(), e.toString());
        	// On failure the writer is closed quietly so no file handle stays open.
        	if (mFileWriter != null) {
        		try {
        			mFileWriter.close();
        		} catch (IOException ignored) {
        		}
        	}
            return "";
        }
	}

	/**
	 * Used for element text and attribute values. "&" is replaced first so the ampersands added by
	 * later replacements are not escaped again; for example, a<b&c becomes a&lt;b&amp;c.
	 * String.valueOf turns null into the text "null".
	 */
	private static String xmlEscape(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * Streams source into dest in 1 KB chunks. The nested finally blocks close the output and then
	 * the input, even if a read or write throws.
	 */
	public static void copy(File source, File dest) throws IOException {
	    InputStream is = new FileInputStream(source);
	    try {
	        OutputStream os = new FileOutputStream(dest);
	        dest.setReadOnly();
	        try {
	            byte[] buffer = new byte[1024];
	            int length;
	            while ((length = is.read(buffer)) > 0) {
	                os.write(buffer, 0, length);
	            }
	        } finally {
	            os.close();
	        }
	    } finally {
	        is.close();
	    }
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the Database opened in onCreate.
		db.closeDB();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Paints the preference list on a plain white background.
		v.setBackgroundColor(getResources().getColor(android.R.color.white));
		return v;
	}
	
	public void onResume(){
    	super.onResume();

    	// Reloads the profile and stock-status lists so that profile changes made on other screens
    	// appear on return.
    	loadValues();
    }
	
	/**
	 * Entries show names and entry values hold ids. The two lists are set from separate queries,
	 * so they must line up index by index.
	 */
	private void loadValues() {

		ListPreference currentProfile = (ListPreference) findPreference("current_profile");   

		List<String> profiles = db.profileSelectList();
		List<String> profileIDs  = db.profileSelectIDs();
		CharSequence[] profilesarr = new CharSequence[profiles.size()];
		CharSequence[] profileIDarr = new CharSequence[profileIDs.size()];
		currentProfile.setEntries(profiles.toArray(profilesarr));
		currentProfile.setEntryValues(profileIDs.toArray(profileIDarr));
		
        MultiSelectListPreference excludestockstatus = (MultiSelectListPreference) findPreference("exclude_stock_status");   
		
		// The stock-status choices are the combo rows returned for 304.
		List<StructCombo> mCombos = db.getAllCombos(304);    		
  	
        List<String> strings =  new ArrayList<String>();
        List<String> strings2 = new ArrayList<String>();
    	// Each combo's text is shown, and its item number, as a string, is what the multi-select
    	// stores.
    	for (StructCombo combo : mCombos) {
    		strings.add(combo.getComboText());
    		strings2.add(String.valueOf(combo.getItem()));
    	}
    	
    	excludestockstatus.setEntries(strings.toArray(new CharSequence[strings.size()]));
    	excludestockstatus.setEntryValues(strings2.toArray(new CharSequence[strings2.size()]));
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The current profile id is stored as a string and defaults to "0" when missing;
		// Integer.valueOf throws if the stored value is not numeric.
		int currentprofileid = Integer.valueOf(prefs.getString("current_profile", "0"));
		currentProfile.setSummary(db.getProfileName(currentprofileid));
	}
	
	/**
	 * Disabling the category also disables every entry inside it. edit_profile is disabled only
	 * when profiles_enabled is stored as false; its default of true leaves it enabled.
	 */
	private void disableAdminPreferences() {
		PreferenceCategory permissions = (PreferenceCategory) findPreference("cat_permissions");
		permissions.setEnabled(false);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean profilesenabled = prefs.getBoolean("profiles_enabled", true);
		if(profilesenabled == false){
    		Preference editprofile = findPreference("edit_profile");
    		editprofile.setEnabled(false);
    	}	
    }

    /**
     * Not cancelable, so the user must pick Yes or No; recreateDatabase runs only on Yes.
     */
    private void clearData() {
  	  
  	  AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle("Clear Data")
      	.setMessage("WARNING! Confirming this dialog will clear all data from the device, including any unsent orders/notes, continue?")
             .setCancelable(false)
            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                            
                    recreateDatabase(); 
 	            } 
            })
            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                 dialog.cancel();
                 } 
            });            
        AlertDialog alert = builder.create();
        alert.show(); 
        
    }

	/**
	 * The profile list is read before the database is closed and deleted, because it is the only
	 * data carried over. Each profile is reinserted with its name, URL and DSN and two empty
	 * values; all other data, unsent orders and notes included, is lost.
	 */
	private void recreateDatabase() {
		List<StructProfile> mProfiles = db.getAllProfiles();
		db.closeDB();
		context.deleteDatabase("merlinwarehouse.db");
		db = new Database(context);
		for (StructProfile mProfile : mProfiles) {
			db.profileInsert(mProfile.getName(), mProfile.getURL(), mProfile.getDSN(), "" ,"");
		}
		
	}    
}
