/*
 * Loads one opaque 80x40 PNG into two 100x60 ImageViews: from a temp file with a circle crop, and
 * over HTTP from a local HttpServer with rounded corners. It then checks the bitmaps that end up
 * in the views. The server counts its requests, so the test can check that the URL was fetched
 * only once. The loaded() method reads the bitmap back from each view's drawable and returns null
 * until the loader has set one, which is the condition waitUntil polls.
 */
package com.dravovio.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravovio.imageloader.base.ImageLoaderManager;
import com.dravovio.imageloader.base.LoadConfig;
import com.lanmero.shuttlebus.AppTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void loadsFromFileAndHttpWithShape() throws Exception {
        // The same bytes are written to the file and served over HTTP, so both paths start from
        // the same image.
        final byte[] png = png(80, 40);
        File file = File.createTempFile("photo", ".png");
        Files.write(file.toPath(), png);
        // The handler runs on the server's thread, so the count is kept in an AtomicInteger.
        final AtomicInteger served = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/photo.png", exchange -> {
            served.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The content length is the byte length of the PNG.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FrameLayout root = new FrameLayout(activity);
            ImageView fromFile = new ImageView(activity);
            ImageView fromUrl = new ImageView(activity);
            // Both views are 100x60, so their smaller side is 60.
            root.addView(fromFile, new FrameLayout.LayoutParams(100, 60));
            root.addView(fromUrl, new FrameLayout.LayoutParams(100, 60));
            activity.setContentView(root);

            // A circle is cut in a square of the view's smaller side.
            LoadConfig config = ImageLoaderManager.newConfig(activity);
            config.file = file;
            config.circle = true;
            config.scaleType = ImageView.ScaleType.CENTER_CROP;
            config.build().into(fromFile);
            // Round corners keep the view's size.
            config = ImageLoaderManager.newConfig(activity);
            config.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/photo.png";
            config.cornerRadius = 10f;
            config.scaleType = ImageView.ScaleType.CENTER_CROP;
            config.build().into(fromUrl);

            AppTestSupport.waitUntil("both images", () -> loaded(fromFile) != null && loaded(fromUrl) != null);
            // The circle comes back as a 60x60 square, 60 being the view's smaller side.
            assertEquals(60, loaded(fromFile).getWidth());
            assertEquals(60, loaded(fromFile).getHeight());
            // The rounded-corner bitmap keeps the view's full 100x60.
            assertEquals(100, loaded(fromUrl).getWidth());
            assertEquals(60, loaded(fromUrl).getHeight());
            // Exactly one request reaches the server.
            assertEquals(1, served.get());
            // The source PNG is fully opaque, so an alpha channel here comes from the cut-out
            // corners.
            assertTrue(loaded(fromUrl).hasAlpha());
        } finally {
            // The server is stopped in finally, so it is stopped even when an assertion fails.
            server.stop(0);
        }
    }

    /** The bitmap that the loader put into the view, or null before it arrived. */
    private static Bitmap loaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private static byte[] png(int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Every pixel gets the same colour with alpha 0xff, so the image has no transparency.
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, 0xff2060c0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
