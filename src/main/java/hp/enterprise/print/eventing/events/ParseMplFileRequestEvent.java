/*
 * Request to parse an MPL from either a File or an InputStream with a name; the unused source
 * stays null, so handlers must check which one is set. getMpl creates an Mpl from getMplName on
 * first call, unless setMpl supplied one, and returns that same instance afterwards.
 */
package hp.enterprise.print.eventing.events;

import android.text.TextUtils;

import hp.enterprise.print.mpl.Mpl;

import java.io.File;
import java.io.InputStream;

@SuppressWarnings("unused")
public class ParseMplFileRequestEvent {

    private File mplFile;
    private InputStream inputStream;
    private String mplName;
    private Mpl mpl;

    public ParseMplFileRequestEvent(File mplFile) {
        this.mplFile = mplFile;
    }

    public ParseMplFileRequestEvent(InputStream stream, String name) {
        inputStream = stream;
        mplName = name;
    }

    public void setMpl(Mpl mpl) { this.mpl = mpl; }

    public Mpl getMpl() { if (this.mpl == null) { this.mpl = new Mpl(this.getMplName()); } return this.mpl; }

    public File getMplFile() {
        return mplFile;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    /**
     * Prefers the given name, then the file's name, else an empty string. Example: the stream
     * constructor with a null name gives ""; the file constructor for report.mpl gives
     * "report.mpl".
     */
    public String getMplName() {
        String name = "";
        if (!TextUtils.isEmpty(mplName)) {
            name = mplName;
        } else if (mplFile != null) {
            name = mplFile.getName();
        }
        return name;
    }

}
