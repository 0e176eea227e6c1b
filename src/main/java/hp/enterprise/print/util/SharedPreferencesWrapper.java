package hp.enterprise.print.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Set;

import javax.inject.Inject;

public class SharedPreferencesWrapper
{
    @Inject
    public SharedPreferencesWrapper(){}

    /**
     * Gets a string value, or the default if the file and/or the value don't exist.
     */
    public String getString(Context context, String prefFile, String key, String default_)
    {
        SharedPreferences prefs = (prefFile != null ? getSharedPreferences(context, prefFile) : getSharedPreferences(context , null));
        return prefs.getString(key, default_);
    }

    /**
     * Gets an int value, or the default if the file and/or the value don't exist.
     */
    public int getInt(Context context, String prefFile, String key, int default_)
    {
        SharedPreferences prefs = (prefFile != null ? getSharedPreferences(context, prefFile) : getSharedPreferences(context , null));
        return prefs.getInt(key, default_);
    }

    /**
     * Gets a Float value, or the default if the file and/or the value don't exist.
     */
    public float getFloat(Context context, String prefFile, String key, float default_)
    {
        SharedPreferences prefs = (prefFile != null ? getSharedPreferences(context, prefFile) : getSharedPreferences(context , null));
        return prefs.getFloat(key, default_);
    }

    /**
     * Clear all values of a SharedPreferences file and commit the changes.
     */
    public void clearFile(Context context, String prefsFile)
    {
        Editor edit = getEditor(context, prefsFile);
        edit.clear();
        edit.commit();
    }

    /**
     * Store a string value in persisted preferences.
     */
    public void putString(Context context, String prefsFile, String key, String val)
    {
        Editor edit = getEditor(context, prefsFile);
        edit.putString(key, val);
        edit.commit();
    }

    /**
     * Store an int value in persisted preferences.
     */
    public void putInt(Context context, String prefsFile, String key, int val)
    {
        Editor edit = getEditor(context, prefsFile);
        edit.putInt(key, val);
        edit.commit();
    }

    /**
     * Store an float value in persisted preferences.
     */
    public void putFloat(Context context, String prefsFile, String key, float val)
    {
        Editor edit = getEditor(context, prefsFile);
        edit.putFloat(key, val);
        edit.commit();
    }

    /**
     * Store an boolean value in persisted preferences.
     */
    public void putBoolean(Context context, String prefsFile, String key, Boolean val)
    {
        Editor edit = getEditor(context, prefsFile);
        edit.putBoolean(key, val);
        edit.commit();
    }

    public boolean containsKey(Context context , String prefsFile, String key)
    {
        SharedPreferences prefs = (prefsFile != null ? getSharedPreferences(context, prefsFile) : getSharedPreferences(context , null));
        return prefs.contains(key);
    }


    public boolean getBoolean(Context context, String prefsFile, String key, Boolean default_)
    {
        SharedPreferences prefs = (prefsFile != null ? getSharedPreferences(context, prefsFile) : getSharedPreferences(context , null));
        return prefs.getBoolean(key, default_);
    }

    public Set<String> getStringSet(Context context, String prefsFile, String key, Set<String> default_)
    {
        SharedPreferences prefs = (prefsFile != null ? getSharedPreferences(context, prefsFile) : getSharedPreferences(context , null));
        return prefs.getStringSet(key, default_);
    }

    public void putStringSet(Context context , String prefsFile, String key, Set<String> val)
    {
        Editor edit = getEditor(context, prefsFile);
        edit.putStringSet(key, val);
        edit.commit();
    }

    /**
     * Store a set of string value in persisted preferences.
     */
    public void putStrings(Context context, String prefsFile, Bundle bundleOfStrings)
    {
        Editor edit = getEditor(context, prefsFile);

        for(String key : bundleOfStrings.keySet())
        {
            String val = bundleOfStrings.getString(key);
            edit.putString(key, val);
        }

        edit.commit();
    }

    private SharedPreferences.Editor getEditor(Context context, String prefFile)
    {
        SharedPreferences prefs = getSharedPreferences(context, prefFile);
        return prefs.edit();
    }

    private SharedPreferences getSharedPreferences(Context context, String prefFile)
    {
        return (prefFile != null ? context.getSharedPreferences(prefFile, Context.MODE_PRIVATE) : PreferenceManager.getDefaultSharedPreferences(context));
    }
}
