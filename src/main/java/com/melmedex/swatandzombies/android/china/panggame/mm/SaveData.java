/*
 * Mutable settings holder for FileIOManager; its defaults apply when loading fails: music and
 * sound on, not rated.
 */
package com.melmedex.swatandzombies.android.china.panggame.mm;

//
//Internal Save Class
//
public class SaveData {
	public String m_Version = "";
	
	public boolean m_MusicOn = true;
	public boolean m_SoundEffectOn = true;
	
	public boolean m_RateDone = false;


	//
	//Constructor
	//
	public SaveData()
	{
	}
	
}
