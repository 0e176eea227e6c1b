/*
 * Wraps a char array so its contents can be overwritten when no longer needed. invalidate writes
 * 'x' over every element and drops the reference. After that, getValue and getString return null
 * and size returns 0.
 */
package hp.enterprise.print.util;

public class SecuredString
{
    private char[] mData;

    /**
     * Stores the caller's array reference without copying, so invalidate also overwrites the
     * caller's array, and getValue exposes it for writing.
     */
    public SecuredString(char[] data)
    {
        mData = data;
    }

    public SecuredString(String data)
    {
        mData = data.toCharArray();
    }

    public char[] getValue()
    {
        return mData;
    }

    public String getString()
    {
        return mData == null ? null : new String(mData);
    }

    public void invalidate()
    {
        if (mData != null)
        {
            for (int i = 0; i < mData.length; i++)
            {
                mData[i] = 'x';
            }
            mData = null;
        }
    }

    public int size()
    {
        return (mData == null ? 0 : mData.length);
    }
}
