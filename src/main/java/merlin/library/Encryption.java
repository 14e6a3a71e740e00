package merlin.library;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Encryption
{
	// Set up the encryption algorithm
	private static String ENCRYPTION_ALGORITHM = "DESede/ECB/PKCS5Padding";
	private static String ENCRYPTION_KEY_TYPE = "DESede";
	
	public static int MAX_KEY_LENGTH = 24;
	private SecretKeySpec keySpec;
	
	// Constructor.
	public Encryption (String password)
	{
		
		// Get the raw bytes of the password.
		byte[] rawKey;
		
		try 
		{
			rawKey = (password).getBytes("UTF8");
		} 
		
		catch (UnsupportedEncodingException e) 
		{
			throw new IllegalArgumentException(e);
		}
		
		// Create the key from the password.
		byte[] digest = md5(rawKey);
		
		// Extend the 16-byte digest to a 24-byte key (K1, K2, K1).
		byte[] result = new byte[MAX_KEY_LENGTH];
		System.arraycopy(digest, 0, result, 0, digest.length);
		System.arraycopy(digest, 0, result, digest.length, MAX_KEY_LENGTH - digest.length);
		
		// Create the encryption key.
		keySpec = new SecretKeySpec(result,ENCRYPTION_KEY_TYPE);
	}
	
	public byte[] encrypt(byte[] clear) throws GeneralSecurityException
	{
		return doCipher(clear,1);
	}
	
	public byte[] decrypt(byte[] encrypted) throws GeneralSecurityException 
	{
		// Decrypt the data with the key derived from the password
    	return doCipher(encrypted,2);
	}

	private byte[] doCipher(byte[] input, int mode) throws GeneralSecurityException
	{
		// Do the actual work
		// Create the Cipher to do the encryption.
		Cipher c1 = Cipher.getInstance(ENCRYPTION_ALGORITHM);
		// Initialise it with the key and mode.
		c1.init(mode,keySpec);
		// do the encryption/decryption. 
		byte[] response = c1.doFinal(input);
		return response;
	}
	
    private byte[] md5(byte[] input)
    {	
        InputStream source = new ByteArrayInputStream(input);
        byte[] buffer = input;
        MessageDigest md5 = null;
        
        try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

        try {
			for(;;)
			{
			    int read = source.read(buffer);     
			    if(read <= 0) 
			    {
			        break;
			    }
			    md5.update(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        
        byte[] result = md5.digest();
        return result;
          
    }  
    

	public static boolean ValidateSuperUserPassword(String password)
	{
		// The super user password is derived either from
		// month + year, or from day + month + year.
		
		if(ValidateSuperUserPassword(password, false)) 
			return true;
		
		if(ValidateSuperUserPassword(password, true)) 
			return true;
		
		return false;
	}
	
	public static boolean ValidateSuperUserPassword(String password, boolean useDay)
	{
		// Build a number from today's date, followed by two zero digits.
		Date today = new Date();

		long date;
		if(useDay) date = Long.parseLong(new SimpleDateFormat("ddMMyy00").format(today));
		else date = Long.parseLong(new SimpleDateFormat("MMyy00").format(today));
		
		// Compare against the name generated from the date
		String temp = CreateName(date);
		if(password.toUpperCase().equals(temp)) return true;
		return false;
	}
	
	private static String letters = "..LEXEGEZACEBISOUSESARMAINDIREA.ERATENBERALAVETIEDORQUANTEISRION";
	private static String CreateName(long hashCode)
	{
		long tempHash = hashCode;
		int numberLetters = 3;
		if(((tempHash >> 32) & 0x40) != 0) numberLetters = 4;
		int a = (int) ((tempHash >> 32) & 0xFFFF);
		int b = (int) ((tempHash >> 16) & 0xFFFF);
		int c = (int) ((tempHash >> 0) & 0xFFFF);
		String result = "";
		while(numberLetters-- > 0)
		{
			int i = ((c >> 8) & 0x1f) * 2;
			result += letters.charAt(i);
			result += letters.charAt(i+1);
			int tmp = (a + b + c) & 0xFFFF;
			a = b;
			b = c;
			c = tmp;
		}
		result = result.replace(".","").trim();
		if (result.equals("")) return CreateName(tempHash * 50);
		return result;
	}
}
