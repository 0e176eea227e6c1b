/*
 * Fetches MPL data over HTTP or from a local file and records the outcome on the given Mpl: a
 * status code and, when a source was opened, a Reader. Neither method returns or throws; callers
 * read the code from the Mpl afterwards. Codes 200 and 404 are the HTTP ones, while 600 and above
 * lie outside the HTTP status range, so they cannot be confused with a server reply.
 */
package hp.enterprise.print.mpl;

import android.support.annotation.NonNull;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class MplReaderClient {

    public static final int SUCCESS = HttpURLConnection.HTTP_OK;
    public static final int URL_NOT_FOUND_EXCEPTION = HttpURLConnection.HTTP_NOT_FOUND;

    public static final int NO_SERVICE_ENDPOINT = 600;
    public static final int FILE_NOT_FOUND_EXCEPTION = 601;
    public static final int CANNOT_READ_FILE = 602;
    public static final int IO_EXCEPTION = 603;
    public static final int XML_PARSE_ERROR = 604;
    public static final int NO_SOURCE_DATA = 605;
    public static final int NO_PRINTERS_FOUND = 606;
    public static final int NO_PRINTERS_FILE_FOUND = 607;

    public static final int UNKNOWN_ERROR = 700;

    private static final String HTTP_USER_AGENT = "User-Agent";
    private static final String USER_AGENT_ANDROID = "Android";
    private static final String HTTP_PROTOCOL = "http://";
    private static final String HTTPS_PROTOCOL = "https://";

    private OkHttpClient mHttpClient;

    @Inject
    public MplReaderClient(OkHttpClient httpClient) {
        mHttpClient = httpClient;
    }

    protected void doGetRequest(@NonNull String urlText, @NonNull Mpl mpl) {
        try {
            if (!urlText.isEmpty()) {
                if (!urlText.startsWith(HTTP_PROTOCOL) && !urlText.startsWith(HTTPS_PROTOCOL)) {
                    urlText = HTTP_PROTOCOL + urlText;
                }
                HttpUrl url = HttpUrl.parse(urlText);
                if (url != null) {
                    Request request = new Request.Builder()
                            .url(url)
                            .header(HTTP_USER_AGENT, USER_AGENT_ANDROID)
                            .build();
                    Response response = mHttpClient.newCall(request).execute();
                    // The status and the body reader are both stored even for non-200 replies, so
                    // the caller must check the code before trusting the reader. The body is left
                    // open for the parser to read and close.
                    mpl.setResponseCode(response.code());
                    mpl.setReader(response.body().charStream());
                } else {
                    Timber.e("Invalid URL: " + urlText);
                    mpl.setResponseCode(IO_EXCEPTION);
                }
            } else {
                Timber.e("URL is empty!");
                mpl.setResponseCode(URL_NOT_FOUND_EXCEPTION);
            }

        } catch (IOException | IllegalStateException e) {
            Timber.e(e, "Could not connect to URL: " + urlText);
            mpl.setResponseCode(IO_EXCEPTION);
        }
    }

    protected void doFileRequest(File file, Mpl mpl) {
        try {
            // The reader is set before the code, so a FileNotFoundException leaves the reader
            // unchanged and sets only 601.
            mpl.setReader(new FileReader(file));
            mpl.setResponseCode(SUCCESS);
        } catch (FileNotFoundException e) {
            Timber.e(e, "Could not find file: " + file);
            mpl.setResponseCode(FILE_NOT_FOUND_EXCEPTION);
        }
    }
}
