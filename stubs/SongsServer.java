/*
 * Stand-in for the game's web service, not the real server: it answers the app's song-list request
 * from the small catalogue stubs/songs.tsv, on loopback only.
 * Run from the project root: java stubs/SongsServer.java PORT
 * Each request is printed as one line: its path and query.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SongsServer
{
    public static void main(String[] args) throws Exception
    {
        // One song a line: country, its tags joined by commas, one placeholder lyric line.
        List<String[]> catalogue = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of("stubs/songs.tsv")))
        {
            if (!line.isBlank())
            {
                catalogue.add(line.split("\t"));
            }
        }

        // A plain socket server: the JDK's HttpServer refuses the bar that joins the key types in the app's query.
        try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress()))
        {
            while (true)
            {
                try (Socket client = server.accept())
                {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    String firstLine = in.readLine();
                    if (firstLine == null)
                    {
                        continue;
                    }
                    String[] requestLine = firstLine.split(" ");
                    String header;
                    while ((header = in.readLine()) != null && !header.isEmpty())
                    {
                        // The headers are not needed.
                    }
                    System.out.println(requestLine[1]);
                    String[] pathQuery = requestLine[1].split("\\?", 2);
                    String json = pathQuery[0].equals("/GameWS/api/Home/GetSongsList")
                            ? answer(catalogue, pathQuery.length > 1 ? pathQuery[1] : "") : null;
                    byte[] body = (json == null ? "Not found" : json).getBytes(StandardCharsets.UTF_8);
                    OutputStream out = client.getOutputStream();
                    out.write(((json == null ? "HTTP/1.1 404 Not Found" : "HTTP/1.1 200 OK")
                            + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                    out.write(body);
                    out.flush();
                }
            }
        }
    }

    private static String answer(List<String[]> catalogue, String rawQuery)
    {
        Map<String, String> query = new HashMap<>();
        for (String pair : rawQuery.split("&"))
        {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
        }
        String country = query.getOrDefault("country", "");
        String keyTypes = query.getOrDefault("keyTypeList", "");

        // A song matches when it is of the country and its tags hold every key type asked for.
        List<String> songs = new ArrayList<>();
        for (String[] song : catalogue)
        {
            List<String> tags = Arrays.asList(song[1].toLowerCase().split(","));
            if (song[0].equalsIgnoreCase(country)
                    && tags.containsAll(Arrays.asList(keyTypes.toLowerCase().split("\\|"))))
            {
                songs.add('"' + song[2].replace("\\", "\\\\").replace("\"", "\\\"") + '"');
            }
        }
        return songs.isEmpty()
                ? "{\"scode\":1,\"sdesc\":\"No songs for country " + country + " and key types " + keyTypes + ".\",\"songsList\":[]}"
                : "{\"scode\":0,\"sdesc\":\"OK\",\"songsList\":[" + String.join(",", songs) + "]}";
    }
}
