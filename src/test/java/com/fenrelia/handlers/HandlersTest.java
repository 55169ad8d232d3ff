/*
 * Robolectric tests that send numbered requests to KYPlatform.handle and check two things: the
 * string it returns, and the payload that the Callbacks recorder later holds for the same code.
 * Before every test, start() initialises the platform with a new activity and this test's
 * Callbacks. Image requests read PNG or JPEG files that image() writes into the temporary folder.
 * Their arguments are JSON strings built by request().
 */
package com.fenrelia.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.fenrelia.Callbacks;
import com.fenrelia.KYPlatform;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {

    /**
     * JUnit gives each test a new empty directory and deletes it afterwards, so files written by
     * one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Callbacks calls = new Callbacks();
    private final KYPlatform platform = KYPlatform.getInstance();

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume before it is handed to the
        // platform.
        platform.init(Robolectric.buildActivity(Activity.class).setup().get(), calls);
    }

    /** A width x height image whose left `red` columns are red and the rest blue. */
    private String image(String name, int width, int height, int red, Bitmap.CompressFormat format) throws Exception {
        // ARGB_8888 keeps each pixel's exact colour, so a PNG decodes back to exactly Color.RED
        // and Color.BLUE. JPEG is lossy, so the JPEG test checks only sizes.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, x < red ? Color.RED : Color.BLUE);
            }
        }
        File file = new File(folder.getRoot(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 100, out);
        }
        return file.getPath();
    }

    /**
     * Arguments alternate key and value, so an odd count throws ArrayIndexOutOfBoundsException on
     * pairs[i + 1]. A key that is not a String throws ClassCastException.
     */
    private static String request(Object... pairs) throws Exception {
        JSONObject json = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json.toString();
    }

    @Test
    public void cropCutsTheImageIntoPiecesThatMeetAtTheScales() throws Exception {
        String path = image("map.png", 10, 6, 3, Bitmap.CompressFormat.PNG);
        // The call answers {"result":1} at once, while the list of written files arrives through
        // the callback for 802. A scale of 0.3333 on a 10-pixel width puts the cut at column 3 (10
        // × 0.3333 = 3.333), giving pieces 3 and 7 wide. With no scaleY, every piece keeps the
        // full height of 6.
        assertEquals("{\"result\":1}", platform.handle(802, request("path", path, "scaleX", new JSONArray("[0.3333]"))));

        JSONObject result = new JSONObject(calls.data(802));
        assertEquals(1, result.getInt("result"));
        JSONArray paths = new JSONArray(result.getString("filePaths"));
        // Each piece is written beside the source file, under the source's base name plus "_" and
        // its index.
        assertEquals(new File(folder.getRoot(), "map_0.png").getPath(), paths.getString(0));
        assertEquals(new File(folder.getRoot(), "map_1.png").getPath(), paths.getString(1));
        Bitmap left = BitmapFactory.decodeFile(paths.getString(0));
        Bitmap right = BitmapFactory.decodeFile(paths.getString(1));
        assertEquals(3, left.getWidth());
        assertEquals(7, right.getWidth());
        assertEquals(6, right.getHeight());
        // (2, 5) is the last red column in the bottom row, and the right piece's (0, 0) is source
        // column 3, the first blue one.
        assertEquals(Color.RED, left.getPixel(2, 5));
        assertEquals(Color.BLUE, right.getPixel(0, 0));
    }

    @Test
    public void cropWithoutScalesCutsNothing() throws Exception {
        // With both scale lists empty the answer is 0, although a.png is not a file that exists.
        assertEquals("{\"result\":0}", platform.handle(802, request("path", "a.png", "scaleX", new JSONArray(), "scaleY", new JSONArray())));
        assertEquals(0, new JSONObject(calls.data(802)).getInt("result"));
    }

    @Test
    public void captureIsRescaledInPlace() throws Exception {
        String path = image("shot.jpg", 8, 8, 4, Bitmap.CompressFormat.JPEG);
        // "4*2" is read as width*height. The file at the same path is replaced, which is why
        // decoding path afterwards yields 4 by 2.
        platform.handle(805, request("path", path, "size", "4*2", "fileSize", 2000, "sleep", 1));

        assertEquals(1, new JSONObject(calls.data(805)).getInt("result"));
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertEquals(4, bitmap.getWidth());
        assertEquals(2, bitmap.getHeight());
    }

    @Test
    public void captureWithoutAFileFails() throws Exception {
        // An empty path answers -3, while a path to a file that does not exist answers -2.
        platform.handle(805, request("path", ""));
        assertEquals(-3, new JSONObject(calls.data(805)).getInt("result"));

        platform.handle(805, request("path", new File(folder.getRoot(), "never.jpg").getPath(), "count", 2, "sleep", 1));
        assertEquals(-2, new JSONObject(calls.data(805)).getInt("result"));
        calls.assertNone();
    }

    @Test
    public void diskInfoCountsTheBlocksOfSystemAndExternalStorage() throws Exception {
        String system = Environment.getRootDirectory().getPath();
        // The arguments are total blocks, free blocks and available blocks. availCount must equal
        // the available count (20), not the free count (30). total and available are those counts
        // times BLOCK_SIZE.
        ShadowStatFs.registerStats(system, 100, 30, 20);
        JSONObject info = new JSONObject(platform.handle(16, "system"));
        assertEquals(system, info.getString("path"));
        assertEquals(100, info.getLong("blockCount"));
        assertEquals(20, info.getLong("availCount"));
        assertEquals(100L * ShadowStatFs.BLOCK_SIZE, info.getLong("total"));
        assertEquals(20L * ShadowStatFs.BLOCK_SIZE, info.getLong("available"));
        assertEquals(0, info.getInt("type"));

        // An empty argument selects external storage, which is only read here after its state is
        // set to mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String external = Environment.getExternalStorageDirectory().getPath();
        ShadowStatFs.registerStats(external, 50, 10, 5);
        info = new JSONObject(platform.handle(16, ""));
        assertEquals(external, info.getString("path"));
        assertEquals(50L * ShadowStatFs.BLOCK_SIZE, info.getLong("total"));
    }

    @Test
    public void deviceIdIsTheSameOnEveryCall() {
        // A null argument is accepted, and the id must be non-empty and the same on a second call.
        String id = platform.handle(18, null);
        assertNotEquals("", id);
        assertEquals(id, platform.handle(18, null));
    }
}
