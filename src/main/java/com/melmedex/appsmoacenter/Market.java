/*
 * Holds public static String labels, one per market channel; none of the fields are final, so any
 * code can reassign them.
 */
package com.melmedex.appsmoacenter;

public class Market
{
	public static String Google = "Google";
	public static String Tstore = "Tstore";
	public static String Olleh = "Olleh";
	public static String Uplus = "Uplus";
	public static String GetJar = "GetJar";
	
	public static String Hami = "Hami";
	
	public static String ChinaMobile = "ChinaMob";
	public static String ChinaTelecom = "ChinaTele";
	public static String ChinaUnicom = "ChinaUni";

}
