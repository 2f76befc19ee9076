/*
 * Stand-in for a network ESC/POS printer (a device): a TCP listener on this machine that saves
 * the bytes of each print job, one connection each, to a file.
 * Run: java stubs/printer/NetworkPrinter.java PORT FILE
 */
package printer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class NetworkPrinter implements Closeable {
    private final ServerSocket server;
    private final Path file;

    public NetworkPrinter(int port, Path file) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.file = file;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Waits for one print job and returns its bytes, once also appended to the file. */
    public byte[] receive() throws IOException {
        try (Socket client = server.accept()) {
            byte[] job = client.getInputStream().readAllBytes();
            Files.write(file, job, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            return job;
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws IOException {
        NetworkPrinter printer = new NetworkPrinter(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("printer listening on 127.0.0.1:" + printer.getPort());
        while (true) {
            System.out.println(printer.receive().length + " bytes printed, saved in " + args[1]);
        }
    }
}
