/*
 * Opens the record file from app-private storage and walks it with an XmlPullParser, taking the
 * application_locales attribute of the first locales start tag it meets. A missing file returns ""
 * at once without deleting anything. Parse or read errors keep whatever value was read so far, the
 * stream is closed on every path, and an empty result then deletes the record.
 */
package app.storage;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

// Reads the app locales AppCompat recorded before API 33 (appcompat's AppLocalesStorageHelper):
// the language tags of the record file, or "" when there are none; an empty record is deleted.
public abstract class LocaleStorage {
    private static final String RECORD_FILE = "androidx.appcompat.app.AppCompatDelegate.application_locales_record_file";

    public static String readLocales(Context context) {
        String appLocales = "";
        FileInputStream fis;
        try {
            fis = context.openFileInput(RECORD_FILE);
        } catch (FileNotFoundException e) {
            return appLocales;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fis, "UTF-8");
            int outerDepth = parser.getDepth();
            int type;
            // The loop ends at END_DOCUMENT or at an end tag back at the starting depth; END_TAG
            // and TEXT events are skipped, so only start tags reach the name check.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && (type != XmlPullParser.END_TAG || parser.getDepth() > outerDepth)) {
                if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                    continue;
                }
                if (parser.getName().equals("locales")) {
                    appLocales = parser.getAttributeValue(null, "application_locales");
                    break;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // An unreadable record gives no locales.
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
                // Nothing to do.
            }
        }
        if (appLocales.isEmpty()) {
            context.deleteFile(RECORD_FILE);
        }
        return appLocales;
    }
}
