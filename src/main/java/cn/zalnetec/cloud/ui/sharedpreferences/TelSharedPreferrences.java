/*
 * Keeps call-related configuration in the private file "butelconnect_miji_config", with each
 * setting chosen by one of the int constants below. String settings go through
 * saveConfig(Context,int,String) and getConfig, and the two int settings go through the int
 * overload and getConfigInt. Every write uses commit, which finishes synchronously before
 * returning, and isFirstTimeRun keeps its own "runned" flag in the same file.
 */
package cn.zalnetec.cloud.ui.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class TelSharedPreferrences {
	private static final String NAME = "butelconnect_miji_config";
	
	/**
	 * Values 0 to 5, 8 and 9 are string settings and 6 and 7 are int settings; each is stored
	 * under a key spelled like its constant name.
	 */
	public static final int VIDEO_ABILITY = 0;
	public static final int UP_BANDWIDTH = 1;
	public static final int DOWN_BANDWIDTH = 2;
	public static final int ECHOTAIL_TIME = 3;
	public static final int NPS_URL = 4;
	public static final int NUBE_NUMBER = 5;
	
	public static final int RESOLUTION_RATIO = 6;
	public static final int BIT_STREAM = 7;
	
	public static final int PASS_WORD = 8;
	public static final int APP_KEY = 9;
	
	public static void saveConfig(Context context, int type, String value)
	{
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only the string types have a case here, so RESOLUTION_RATIO, BIT_STREAM or any other
		// number leaves the file untouched.
		switch(type)
		{
		case VIDEO_ABILITY:
		{
			editor.putString("VIDEO_ABILITY", value);
			editor.commit();
		}
			break;
		case UP_BANDWIDTH:
		{
			editor.putString("UP_BANDWIDTH", value);
			editor.commit();
		}
			break;
		case DOWN_BANDWIDTH:
		{
			editor.putString("DOWN_BANDWIDTH", value);
			editor.commit();
		}
			break;
		case ECHOTAIL_TIME:
		{
			editor.putString("ECHOTAIL_TIME", value);
			editor.commit();
		}
			break;
		case NPS_URL:
		{
			editor.putString("NPS_URL", value);
			editor.commit();
		}
			break;
		case NUBE_NUMBER:
		{
			editor.putString("NUBE_NUMBER", value);
			editor.commit();
		}
			break;
		case PASS_WORD:
		{
			editor.putString("PASS_WORD", value);
			editor.commit();
		}
			break;
		case APP_KEY:
		{
			editor.putString("APP_KEY", value);
			editor.commit();
		}
			break;
		}
	}
	
	public static String getConfig(Context context, int type)
	{
		SharedPreferences sharedPreferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE); 
		// Returned as is when the type has no case, so an unknown type cannot be told apart from
		// an unset one.
		String result = "";
		switch(type)
		{
		case VIDEO_ABILITY:
		{
			result = sharedPreferences.getString("VIDEO_ABILITY","");
		}
			break;
		case UP_BANDWIDTH:
		{
			result = sharedPreferences.getString("UP_BANDWIDTH","");
		}
			break;
		case DOWN_BANDWIDTH:
		{
			result = sharedPreferences.getString("DOWN_BANDWIDTH","");
		}
			break;
		case ECHOTAIL_TIME:
		{
			result = sharedPreferences.getString("ECHOTAIL_TIME","");
		}
			break;
		case NPS_URL:
		{
			result = sharedPreferences.getString("NPS_URL","");
		}
			break;
		case NUBE_NUMBER:
		{
			result = sharedPreferences.getString("NUBE_NUMBER","");
		}
			break;
		case PASS_WORD:
		{
			result = sharedPreferences.getString("PASS_WORD","");
		}
			break;
		case APP_KEY:
		{
			result = sharedPreferences.getString("APP_KEY","");
		}
			break;
		}
		return result;
	}
	
	public static boolean isFirstTimeRun(Context context){ 
		SharedPreferences sharedPref = context.getSharedPreferences(NAME, Context.MODE_PRIVATE); 
		// Reads the flag and sets it in one call: the first call returns true and stores true, and
		// every later call returns false until the file is cleared.
		boolean isRunned = sharedPref.getBoolean("runned", false); 
		if(isRunned){ 
			return false; 
		}else{ 
			SharedPreferences.Editor editor = sharedPref.edit(); 
			editor.putBoolean("runned", true); 
			editor.commit(); 
			return true; 
		} 
	} 
	
	public static void saveConfig(Context context, int type, int value)
	{
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		switch(type)
		{
		case RESOLUTION_RATIO:
		{
			editor.putInt("RESOLUTION_RATIO", value);
			editor.commit();
		}
			break;
		case BIT_STREAM:
		{
			editor.putInt("BIT_STREAM", value);
			editor.commit();
		}
			break;
		}
	}
	
	public static int getConfigInt(Context context, int type)
	{
		SharedPreferences sharedPreferences=context.getSharedPreferences(NAME, Context.MODE_PRIVATE); 
		// Kept for types that have no case, so -1 signals an unknown type; the two known types
		// default to 1 and 800 when unset.
		int result = -1;
		switch(type)
		{
		case RESOLUTION_RATIO:
		{
			result = sharedPreferences.getInt("RESOLUTION_RATIO",1);
		}
			break;
		case BIT_STREAM:
		{
			result = sharedPreferences.getInt("BIT_STREAM",800);
		}
			break;
		}
		return result;
	}
}
