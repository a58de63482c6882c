/*
 * Robolectric tests of the database and the JSON parsers. The first adds favourites and a
 * downloaded wallpaper, then checks lookups, deletion and that onClear empties favourites while
 * the download stays. The second feeds each parser good and badly typed JSON and checks the
 * defaults.
 */
package com.tallelio.wallpapers.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.tallelio.wallpapers.hd.db.dao.ItemDAO;
import com.tallelio.wallpapers.hd.db.dao.WallpaperInfoDAO;
import com.tallelio.wallpapers.hd.db.factory.HelperFactory;
import com.tallelio.wallpapers.hd.db.tables.Item;
import com.tallelio.wallpapers.hd.db.tables.WallpaperInfoItem;
import com.tallelio.wallpapers.hd.model.DirName;
import com.tallelio.wallpapers.hd.model.RingtoneInfo;
import com.tallelio.wallpapers.hd.model.WallpaperInfo;
import com.tallelio.wallpapers.hd.model.WallpaperRating;
import com.tallelio.wallpapers.hd.utils.JsonParserDir;
import com.tallelio.wallpapers.hd.utils.JsonParserRingtoneInfo;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperInfo;
import com.tallelio.wallpapers.hd.utils.JsonParserWallpaperRating;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    public void favouritesTableAddFindDeleteAndClearKeepsDownloads() throws Exception {
        ItemDAO items = HelperFactory.getHelper().getItemDAO();
        WallpaperInfoDAO infos = HelperFactory.getHelper().getWallpaperInfoDAO();
        items.create(new Item(101, "Sunset"));
        items.create(new Item(-7, "Bells"));
        infos.create(new WallpaperInfoItem("101.jpg", "Sunset", "Orange sky", "sun", "2016-01-02", "2016-02-03", 523456, 4.5, 10, 3));

        // Rows get generated ids from 1, so id 1 is the first row, wallpaper 101, and id 3 does
        // not exist after two inserts.
        assertEquals(101, items.getItem(1).getWallpaperId());
        assertNull(items.getItem(3));
        // getItemByName takes the wallpaper id, here the negative -7.
        assertEquals(1, items.getItemByName(-7).size());
        // Deletes by wallpaper id, leaving only the -7 row.
        items.deleteItem(101);
        assertTrue(items.getItemByName(101).isEmpty());
        assertEquals(1, items.getAllItems().size());

        // onClear empties the favourites table; the wallpaper-info row below survives it.
        HelperFactory.getHelper().onClear();
        assertTrue(items.getAllItems().isEmpty());
        // That table is looked up by file name "101.jpg"; its display name "Sunset" finds nothing.
        List<WallpaperInfoItem> downloaded = infos.getItemByName("101.jpg");
        assertEquals(1, downloaded.size());
        assertEquals("Sunset", downloaded.get(0).getWallpaperName());
        assertTrue(infos.getItemByName("Sunset").isEmpty());
        infos.deleteItem("101.jpg");
        assertTrue(infos.getItemByName("101.jpg").isEmpty());
    }

    @Test
    public void parsersReadTheirJsonAndDefaultABadField() throws Exception {
        List<WallpaperRating> page = JsonParserWallpaperRating.parseJSON(new JSONArray(
                "[{\"id\":5,\"preview\":\"http://h/p/5.png\"},{\"id\":\"six\",\"preview\":7}]"));
        assertEquals(5, page.get(0).getId());
        assertEquals("http://h/p/5.png", page.get(0).getPreview());
        // The second element's bad fields fall back: "six" as id gives 0, while the number 7 as
        // preview is read as the string "7".
        assertEquals(0, page.get(1).getId());
        assertEquals("7", page.get(1).getPreview());
        try {
            // An element that is not an object throws JSONException instead of being skipped.
            JsonParserWallpaperRating.parseJSON(new JSONArray("[1]"));
            fail("a non-object element must throw");
        } catch (JSONException expected) {
        }

        WallpaperInfo info = JsonParserWallpaperInfo.parseJSON(new JSONObject(
                "{\"id\":101,\"name\":\"Sunset\",\"size\":\"big\",\"image\":\"http://h/i/101.png\",\"image_name\":\"101.png\"}"));
        assertEquals("Sunset", info.getName());
        // "big" is no number, so size is 0; tags, missing from the JSON, comes back as "".
        assertEquals(0, info.getSize());
        assertEquals("101.png", info.getImageName());
        assertEquals("", info.getTags());

        RingtoneInfo ringtone = JsonParserRingtoneInfo.parseJSON(new JSONObject("{\"id\":7,\"file\":\"http://h/r/7.mp3\"}"));
        assertEquals("http://h/r/7.mp3", ringtone.getFile());
        // A missing downloads field gives 0.
        assertEquals(0, ringtone.getDownloads());

        Context context = RuntimeEnvironment.getApplication();
        // Reads the named file through the context: wp.json holds two dirs with "Cats" first, and
        // a missing file gives an empty list rather than an error.
        List<DirName> dirs = JsonParserDir.parseJSON(context, "wp.json");
        assertEquals(2, dirs.size());
        assertEquals("Cats", dirs.get(0).getDescription());
        assertTrue(JsonParserDir.parseJSON(context, "missing.json").isEmpty());
    }
}
