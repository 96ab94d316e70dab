package app.voice;

import app.transcription.WebhookHandler;

import flow.StateHolder;
import flow.StateHolders;
import functions.NoArgFunction;
import runtime.Checks;
import text.TextCharsets;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public final class WebhookServer {

    /**
     * Binding to this address keeps the port reachable only from the same device.
     */
    public static final InetAddress LOOPBACK_ADDRESS;

    public final NoArgFunction clock;

    public final int maxBodyBytes;

    public final WebhookHandler owner;

    public final int port;

    public volatile ServerSocket serverSocket;

    public final StateHolder status;

    public final StateHolder statusView;

    static {
        try {
            InetAddress byName = InetAddress.getByName("127.0.0.1");
            Checks.checkExpression(byName, "getByName(...)");
            LOOPBACK_ADDRESS = byName;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public WebhookServer(WebhookHandler webhookHandler) {
        SystemClockFunction systemClockFunction = SystemClockFunction.INSTANCE;
        this.port = 8646;
        this.owner = webhookHandler;
        // 8388608 bytes is 8 MiB, the largest Content-Length accepted.
        this.maxBodyBytes = 8388608;
        this.clock = systemClockFunction;
        // Starts as null and later holds the clock's millisecond reading from the latest request
        // that parsed.
        this.status = StateHolders.create(null);
        this.statusView = this.status;
    }

    public final void handleConnection(Socket socket) {
        try {
            // A 10 second read timeout ends a stalled client with an IOException, which drops the
            // connection without a reply.
            socket.setSoTimeout(10000);
            HttpResponse httpResponse;
            try {
                byte[] headerEnd = MultipartParser.CRLF_HEADER_END;
                InputStream inputStream = socket.getInputStream();
                Checks.checkExpression(inputStream, "getInputStream(...)");
                ParsedRequest parsedRequest = MultipartParser.readRequest(inputStream, this.maxBodyBytes);
                // The timestamp is taken only after a request parses, before the handler runs.
                this.status.setValue(this.clock.invoke());
                httpResponse = this.owner.handleRequest(parsedRequest);
            } catch (MalformedRequestException e) {
                String message = e.getMessage();
                httpResponse = new HttpResponse(message == null ? "malformed request" : message, 400);
            } catch (IOException unused) {
                return;
            } catch (PayloadTooLargeException e2) {
                String message2 = e2.getMessage();
                httpResponse = new HttpResponse(message2 == null ? "too large" : message2, 413);
            }
            // A client that has gone away makes the write fail, and that error is ignored.
            try {
                byte[] bytes = httpResponse.body.getBytes(TextCharsets.UTF_8);
                Checks.checkExpression(bytes, "getBytes(...)");
                OutputStream outputStream = socket.getOutputStream();
                int i = httpResponse.status;
                // 200, 401, 405, 413 and 500 get their own reason phrases; any other code is sent
                // as 400 Bad Request. Content-Length is the UTF-8 byte count, so a body é counts
                // 2.
                byte[] bytes2 = ("HTTP/1.1 " + (i != 200 ? i != 401 ? i != 405 ? i != 413 ? i != 500 ? "400 Bad Request" : "500 Internal Server Error" : "413 Content Too Large" : "405 Method Not Allowed" : "401 Unauthorized" : "200 OK") + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(TextCharsets.HEADER_CHARSET);
                Checks.checkExpression(bytes2, "getBytes(...)");
                outputStream.write(bytes2);
                outputStream.write(bytes);
                outputStream.flush();
            } catch (IOException unused2) {
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final void start() {
        try {
            if (this.serverSocket != null) {
                throw new IllegalStateException("already started".toString());
            }
            ServerSocket serverSocket = new ServerSocket(this.port, 4, LOOPBACK_ADDRESS);
            this.serverSocket = serverSocket;
            // A daemon thread does not keep the process alive; the loop stops once serverSocket no
            // longer refers to this socket.
            Thread thread = new Thread(new WebhookTask(this, 0, serverSocket), "voice-webhook");
            thread.setDaemon(true);
            thread.start();
            serverSocket.getLocalPort();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows any throwable, checked or not, without wrapping it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets the compiler accept a checked throwable here; callers write
        // throw rethrow(...) so their branch ends.
        throw (T) thrown;
    }
}
