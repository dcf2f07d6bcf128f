// Plain stand-in for the SQL Server that DDGlobal.connectDB reaches: not a database, it only
// answers the JDBC driver's TDS pre-login and login, then reads and drops whatever comes until
// the client closes (see README).
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class SqlServerStandIn {

	private static final int PRELOGIN = 0x12, LOGIN7 = 0x10, REPLY = 0x04, LAST_PACKET = 0x01;

	// VERSION option at offset 11, length 6; ENCRYPTION at offset 17, length 1; terminator;
	// then the version and ENCRYPT_NOT_SUP
	private static final byte[] PRELOGIN_REPLY = { 0x00, 0x00, 0x0B, 0x00, 0x06, 0x01, 0x00, 0x11, 0x00, 0x01,
			(byte) 0xFF, 0x10, 0x00, 0x00, 0x00, 0x00, 0x00, 0x02 };

	private static final String PROGRAM_NAME = "SqlServerStandIn";

	public static void main(String[] args) throws IOException {
		ServerSocket server = start(Integer.parseInt(args[0]));
		System.out.println("SQL Server stand-in on " + server.getLocalSocketAddress());
	}

	/**
	 * Listens on 127.0.0.1:port (0 for a free port) until the returned socket is closed.
	 */
	public static ServerSocket start(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					Socket client = server.accept();
					Thread connection = new Thread(() -> answer(client));
					connection.setDaemon(true);
					connection.start();
				}
			} catch (IOException closed) {
			}
		}).start();
		return server;
	}

	private static void answer(Socket client) {
		try (Socket socket = client) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] header = new byte[8];
			while (true) {
				in.readFully(header);
				in.readFully(new byte[(((header[2] & 0xFF) << 8) | (header[3] & 0xFF)) - header.length]);
				boolean last = (header[1] & LAST_PACKET) != 0;
				if (last && header[0] == PRELOGIN) {
					send(out, PRELOGIN_REPLY);
				} else if (last && header[0] == LOGIN7) {
					send(out, loginReply());
				}
			}
		} catch (IOException closed) {
		}
	}

	// A LOGINACK token followed by a DONE token
	private static byte[] loginReply() {
		byte[] name = PROGRAM_NAME.getBytes(StandardCharsets.UTF_16LE);
		int length = 1 + 4 + 1 + name.length + 4;
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		reply.writeBytes(new byte[] { (byte) 0xAD, (byte) length, (byte) (length >> 8), 0x01, 0x74, 0x00, 0x00, 0x04,
				(byte) PROGRAM_NAME.length() });
		reply.writeBytes(name);
		reply.writeBytes(new byte[] { 0x01, 0x00, 0x00, 0x00 });
		reply.write(0xFD);
		reply.writeBytes(new byte[12]);
		return reply.toByteArray();
	}

	private static void send(OutputStream out, byte[] payload) throws IOException {
		int length = 8 + payload.length;
		out.write(new byte[] { REPLY, LAST_PACKET, (byte) (length >> 8), (byte) length, 0, 0, 1, 0 });
		out.write(payload);
		out.flush();
	}
}
