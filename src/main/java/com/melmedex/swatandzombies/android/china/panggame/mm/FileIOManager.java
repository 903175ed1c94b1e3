/*
 * Persists SaveData as JSON, encrypted by SimpleCrypto with the fixed key m_K, in a private
 * internal file; getSaveData reverses the steps. Errors are caught and printed, never thrown, and
 * m_MSG keeps the message of the last I/O failure. A failed read still returns a SaveData, holding
 * defaults or partly filled values.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

//
//Internal Saving Files
//
class FileIOManager {

	private static SimpleCrypto simCrypto = new SimpleCrypto();
	
	/**
	 * Static, so each new FileIOManager replaces the context used by all instances.
	 */
	private static Context myContext = null;

	/**
	 * Reused across writes; each put overwrites the same four keys.
	 */
	JSONObject obj;
	private String m_Filename = "swatandzombie.dat";

	
	public String m_MSG = "";

	private String m_K = "sd23f5we6g7w8ef9sde4rn3ty3j4twzr";
	
	
	//
	//Constructor
	//
	public FileIOManager( Context CONTEXT )
	{
		this.obj = new JSONObject();
		myContext = CONTEXT;
	}

	// Write
	public void writeSaveData(SaveData SD)
	{
	    try
	    {
		    this.obj.put("version", SD.m_Version);
		    this.obj.put("musicon", SD.m_MusicOn);
		    this.obj.put("soundeffecton", SD.m_SoundEffectOn);
		    this.obj.put("ratedone", SD.m_RateDone);
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}

		try
		{
			FileOutputStream fos = myContext.openFileOutput(this.m_Filename, Context.MODE_PRIVATE);
			// The encrypted string is turned into bytes with the platform default charset.
			fos.write(SimpleCrypto.encrypt(this.m_K, this.obj.toString()).getBytes());
			fos.flush();
			fos.close();
		}
		catch (IOException e)
		{
			m_MSG = "Could not write file " + e.getMessage();
			e.printStackTrace();
		}
		catch (Exception e) {
			
			e.printStackTrace();
		}

	}

	// Read
	public SaveData getSaveData()
	{
		SaveData SData = new SaveData();
		
		FileInputStream fis;
		
		String STR = "";
		
		// read
		try
		{
			fis =  myContext.openFileInput(this.m_Filename);
			int C = 0;
			while (C >= 0)
			{
				// Reads one byte at a time and casts each byte to a char, building STR until read
				// returns -1.
				C = fis.read();
				if (C >= 0)
				{
					STR += (char)C;
				}
				else
				{
					fis.close();
					break;
				}
			}
		}
		catch (IOException e)
		{
			// If the file cannot be opened, STR keeps what was read so far, "" when nothing was
			// read, and that goes on to the parse step.
			m_MSG = "Could not read file " + e.getMessage();
			e.printStackTrace();
		}

		// parsing
		try
		{
		    // The getters throw on a missing key, so fields read before the failing key keep their
		    // new values and the rest keep SaveData defaults. Example: with "soundeffecton"
		    // missing, m_Version and m_MusicOn are set and the other two stay at their defaults.
		    JSONObject json = new JSONObject( SimpleCrypto.decrypt(this.m_K, STR) );
		    SData.m_Version = json.getString("version");
		    SData.m_MusicOn = json.getBoolean("musicon");
		    SData.m_SoundEffectOn = json.getBoolean("soundeffecton");
		    SData.m_RateDone = json.getBoolean("ratedone");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return SData;
	}
}
