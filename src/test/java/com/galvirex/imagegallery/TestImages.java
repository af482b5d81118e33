/*
 * Test helper that encodes a 40x30 single-colour PNG per call and serves it from a lazily started
 * local HTTP server on a free port. Each image gets a fresh numbered path, so repeated names never
 * collide. Its await loop drives Robolectric's main looper in 100 ms steps, sleeping briefly so
 * real background threads can progress. It fails the test if the condition is still false after
 * 100 rounds.
 */
package com.galvirex.imagegallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Serves one-colour PNGs on 127.0.0.1, and runs the main looper until a loaded image shows.
 */
public final class TestImages {

    /**
     * Width of every served image, with height fixed at 30. Tests compare against it to tell the
     * original file from a resized bitmap.
     */
    public static final int WIDTH = 40;

    /**
     * Static and never stopped in this code, so one server and its port serve every test in the
     * same JVM.
     */
    private static HttpServer server;
    /**
     * Path prefix counter: the first call serves /1/name, the next /2/name, so a name reused with
     * another colour gets its own context.
     */
    private static int served;

    /** The URL, ending in name, of a PNG filled with the colour rgb. */
    public static String url(String name, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] bytes = png.toByteArray();
        if (server == null) {
            // Port 0 makes the system pick a free port, and backlog 0 asks for the default.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        String path = "/" + (++served) + "/" + name;
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The length is known up front, so the body is sent with a fixed Content-Length
                // rather than chunked.
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Advances the main looper, where Picasso and AsyncTask deliver, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each idling 100 ms of looper time and sleeping 20 ms of real time,
        // which is at least 2 seconds of real waiting before giving up.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never held fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
