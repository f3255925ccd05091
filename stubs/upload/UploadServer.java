// Stand-in for the upload server that TakeImageTools posts pictures to (multipart POST, field "file").
// It runs on this machine: it stores the posted file in a folder and answers from what it stored.
//   mvn -q test-compile exec:java -Dexec.mainClass=upload.UploadServer -Dexec.args="8015 target/uploads"
package upload;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {

    private static final Pattern FILE_PART = Pattern.compile("name=\"file\"\\s*;\\s*filename=\"([^\"]+)\"");

    /** starts the server on port, storing into folder; answers {"name","size"} of the stored file */
    public static HttpServer start(int port, final File folder) throws IOException {
        folder.mkdirs();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                answer(exchange, 200, store(exchange, folder).toJSONString());
            } catch (IOException e) {
                answer(exchange, 400, e.getMessage());
            }
        });
        server.start();
        return server;
    }

    private static JSONObject store(HttpExchange exchange, File folder) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            throw new IOException("not multipart");
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(at + 9)).getBytes(StandardCharsets.ISO_8859_1);
        for (int start = indexOf(body, boundary, 0); start >= 0; ) {
            int next = indexOf(body, boundary, start + boundary.length);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            Matcher file = FILE_PART.matcher(new String(body, start, Math.max(0, headerEnd - start), StandardCharsets.ISO_8859_1));
            if (headerEnd > 0 && headerEnd < next && file.find()) {
                File stored = new File(folder, new File(file.group(1)).getName());
                Files.write(stored.toPath(), Arrays.copyOfRange(body, headerEnd + 4, next - 2));
                JSONObject result = new JSONObject();
                result.put("name", stored.getName());
                result.put("size", stored.length());
                return result;
            }
            start = next;
        }
        throw new IOException("no file field");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8015;
        File folder = new File(args.length > 1 ? args[1] : "uploads");
        start(port, folder);
        System.out.println("upload server on http://127.0.0.1:" + port + "/ storing into " + folder.getAbsolutePath());
    }
}
