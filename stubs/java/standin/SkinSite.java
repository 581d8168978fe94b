package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the skin website: {@code GET /api/profile/skin?nick=N} answers {@code <folder>/N.png} (wide)
 * or {@code <folder>/N.slim.png} (slim), else 404. Arguments: {@code <port> <folder>}.
 */
public final class SkinSite {

    private SkinSite() {}

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("[skin site] serving " + args[1] + " at http://127.0.0.1:" + args[0]);
    }

    public static HttpServer start(int port, File folder) throws IOException {
        // Port 0 takes any free port, which callers read back through getAddress.
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        site.createContext("/api/profile/skin", exchange -> {
            String nick = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replaceFirst("^nick=", ""), StandardCharsets.UTF_8);
            File wide = new File(folder, nick + ".png"), slim = new File(folder, nick + ".slim.png");
            // When both files exist, the wide one is served and labeled wide.
            if (wide.isFile() || slim.isFile()) {
                byte[] body = Files.readAllBytes((wide.isFile() ? wide : slim).toPath());
                exchange.getResponseHeaders().set("X-Skin-Model", wide.isFile() ? "wide" : "slim");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        site.start();
        return site;
    }
}
