/*
 * Builds a news item from a JSON object and derives a short preview of the text. When FotoID is
 * non-zero it also downloads and decodes the image in the constructor, which blocks on the
 * network. DataRequest therefore builds these objects on its background thread.
 */
package de.talrimex.tsgonline.classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class News {
    public int id;
    public Date date;
    public String category;
    public String title1;
    public String title2;
    public String content_short;
    public String content_long;
    public Integer imageId;
    public Bitmap image;

    public News(JSONObject obj) {
        try {
            // Parse all normal data
            id = obj.getInt("NewsID");
            date = new SimpleDateFormat("yyyy-MM-dd").parse(obj.getString("Datum"));
            category = obj.getString("NewsArt");
            title1 = obj.getString("Titel1");
            title2 = obj.getString("Titel2");
            // The preview ends at the first period at or after max(length/4, 200). Example: 1000
            // characters gives 250, and a period at index 310 makes content_short the first 311
            // characters. With no period after that point, or text shorter than the limit, indexOf
            // returns -1. content_short then becomes the whole text and equals content_long.
            int min_short_length = obj.getString("Inhalt").length() / 4;
            min_short_length = min_short_length < 200 ? 200 : min_short_length;
            int index_of_point = obj.getString("Inhalt").indexOf(".", min_short_length) + 1;
            index_of_point = index_of_point == 0 ? obj.getString("Inhalt").length() : index_of_point;
            content_short = obj.getString("Inhalt").substring(0, index_of_point);
            content_long = obj.getString("Inhalt");
            imageId = obj.getInt("FotoID");
            image = null;

            // Parse image from server
            if (imageId != 0) {
                String urlTmp = "http://www.sportclub.example/mobile/image_uncompressed.php?id=" + imageId;
                URL urlObj = new URL(urlTmp);

                // HTTP-Request starten
                HttpURLConnection con = (HttpURLConnection) urlObj.openConnection();
                con.setDoInput(true);
                con.connect();

                // Die Antwort dekodieren
                InputStream is = con.getInputStream();
                // decodeStream yields null if the response cannot be decoded as an image, and
                // image then stays null.
                image = BitmapFactory.decodeStream(is);

                if (con != null) {
                    con.disconnect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
