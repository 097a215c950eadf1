// Stand-in for the mod's update server (UDP): it reads the requests the mod's update check sends,
// has each sender repeat its request with a nonce it hands out, then answers Latest or Outdated by
// comparing the request's mod version with its own. Given a message, it sends the message types,
// signed with a key of its own, not the one the mod trusts.
// Start: java -cp stubs.jar example.updatecheck.UpdateServer <version, as 2.0> [port] [message]
package example.updatecheck;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class UpdateServer implements Runnable
{
    private final DatagramSocket socket;
    private final int major;
    private final int minor;
    private final String message;
    private final Map<SocketAddress, Integer> nonces = new HashMap<SocketAddress, Integer>();
    private final Random random = new Random();
    private PrivateKey key;

    /** A server of version on port of the loopback address (0: any free port). */
    public UpdateServer(String version, int port, String message) throws SocketException
    {
        int dot = version.indexOf('.');
        major = Integer.parseInt(version.substring(0, dot));
        minor = Integer.parseInt(version.substring(dot + 1));
        this.message = message;
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws Exception
    {
        UpdateServer server = new UpdateServer(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 59284, args.length > 2 ? args[2] : null);
        System.out.println("update server of version " + args[0] + " on port " + server.getPort());
        server.run();
    }

    public int getPort()
    {
        return socket.getLocalPort();
    }

    public void close()
    {
        socket.close();
    }

    /** Answers requests until closed. */
    @Override
    public void run()
    {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed())
        {
            try
            {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                byte[] reply = answer(new DataInputStream(new ByteArrayInputStream(buffer, 0, packet.getLength())), packet.getSocketAddress());
                if (reply != null)
                {
                    socket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
                }
            }
            catch (IOException e)
            {
                // closed, or a request too short to read
            }
        }
    }

    /** The reply to one request, or null when it is not one. */
    private byte[] answer(DataInputStream in, SocketAddress from) throws IOException
    {
        if (in.readInt() != 1901309091 || in.read() != 1)
        {
            return null;
        }
        int nonce = in.readInt();
        int requestMajor = in.read();
        int requestMinor = in.readUnsignedShort();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(-927401428);
        Integer issued = nonces.remove(from);
        if (issued == null || nonce != issued)
        {
            int fresh = random.nextInt() | 1;
            nonces.put(from, fresh);
            out.write(3);
            out.writeInt(fresh);
        }
        else
        {
            boolean outdated = major > requestMajor || major == requestMajor && minor > requestMinor;
            out.write((outdated ? 1 : 0) + (message != null ? 4 : 0));
            if (message != null)
            {
                out.writeUTF(message);
                out.write(sign(bytes.toByteArray()));
            }
        }
        return bytes.toByteArray();
    }

    /** An Ed25519 signature of data, by this server's own key. */
    private byte[] sign(byte[] data) throws IOException
    {
        try
        {
            if (key == null)
            {
                key = KeyPairGenerator.getInstance("Ed25519").generateKeyPair().getPrivate();
            }
            Signature signer = Signature.getInstance("Ed25519");
            signer.initSign(key);
            signer.update(data);
            return signer.sign();
        }
        catch (GeneralSecurityException e)
        {
            throw new IOException(e);
        }
    }
}
