// Part of the stand-in for the app's backend server, which can't be had here (see BackendServer).
package backend;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import redis.clients.jedis.Jedis;

/**
 * The backend's Redis: the real redis-server (Debian's package) started on 127.0.0.1 at a free port
 * with the password the app's own code gives, where the app writes the passenger's position and reads
 * a trip's driver track and running fare. config/redisConfiguration answers its address. It stops
 * with the JVM.
 */
class RedisServer {

    /** The password the app's Jedis calls authenticate with. */
    static final String PASSWORD = "REDIS_PASSWORD";

    private final Process process;
    final int port;

    private RedisServer(Process process, int port) {
        this.process = process;
        this.port = port;
    }

    static RedisServer start() throws IOException {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File dir = Files.createTempDirectory("redis").toFile();
        Process process = new ProcessBuilder("redis-server", "--port", String.valueOf(port), "--bind", "127.0.0.1",
                "--requirepass", PASSWORD, "--save", "", "--appendonly", "no", "--dir", dir.getPath())
                .redirectErrorStream(true).redirectOutput(new File(dir, "redis.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return new RedisServer(process, port);
            } catch (IOException e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IOException("redis-server did not start", e);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                    Thread.currentThread().interrupt();
                    throw new IOException(ie);
                }
            }
        }
    }

    /** A connection to database db, signed in. */
    Jedis open(int db) {
        Jedis jedis = new Jedis("127.0.0.1", port);
        jedis.auth(PASSWORD);
        jedis.select(db);
        return jedis;
    }

    void stop() {
        process.destroy();
    }
}
