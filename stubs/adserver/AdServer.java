/*
 * Stand-in for the ad server (an ad service is not rebuilt): a plain HTTP server on this machine.
 * GET /ad answers with one placeholder banner, a PNG as wide as the screen (query w) and 35 px
 * high, its click link in the header X-Ad-Link and its id in X-Ad-Id. Every other path (the click
 * links, the store and set-up addresses) answers a short text page.
 * Run: java -cp target/classes adserver.AdServer [port]   (port 8765 by default)
 */
package adserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AdServer {
    public static final int BANNER_HEIGHT = 35;
    private final HttpServer server;
    private int served = 0;

    public AdServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/ad", this::banner);
        server.createContext("/", exchange -> send(exchange, "text/plain",
                ("Ad server stand-in: " + exchange.getRequestURI()).getBytes("UTF-8")));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void banner(HttpExchange exchange) throws IOException {
        int id = ++served;
        int width = 240;
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("w=")) {
                width = Integer.parseInt(pair.substring(2));
            }
        }
        BufferedImage image = new BufferedImage(width, BANNER_HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((id * 0.17f) % 1f, 0.6f, 0.8f));
        g.fillRect(0, 0, width, BANNER_HEIGHT);
        g.setColor(Color.WHITE);
        g.drawString("Ad " + id, 8, 22);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String host = exchange.getRequestHeaders().getFirst("Host");
        exchange.getResponseHeaders().set("X-Ad-Link", "http://" + host + "/click/" + id);
        exchange.getResponseHeaders().set("X-Ad-Id", String.valueOf(id));
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AdServer adServer = new AdServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Ad server stand-in on port " + adServer.getPort());
    }
}
