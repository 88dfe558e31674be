/*
 * Sends a format-SD-card request to a device over a raw TCP socket and returns the integer status
 * the device reports. The public entry point checks the device record, then compares the login
 * handle's version with Functions.SETTING_VERSION to pick a packet family: newer devices get a
 * compact packet carrying the login handle, older ones a packet carrying username and password. In
 * each family a direct connection is tried first when the stored IP is an address, and a relayed
 * connection is the fallback. Three senders share one static buffer and the fourth uses buffer_EX,
 * and the only public method is static synchronized, so calls through it never touch those buffers
 * concurrently.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.tools.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

public class DeviceSDCardFormatSettingEX {
    /**
     * Number of bytes written for every relayed request in both relay variants, even though buffer
     * itself holds 412.
     */
    private static final int MR_COMMUNICATIONS_BUFFER_SIZE = 256;
    /**
     * Size of buffer, and also the length of the legacy direct request, which is written in full
     * with its zero padding.
     */
    private static final int COMMUNICATIONS_BUFFER_SIZE = 412;
    /**
     * Size of buffer_EX; the handle-based direct request is always sent as exactly this many
     * bytes.
     */
    private static final int COMMUNICATIONS_BUFFER_SIZE_EX = 256;

    /**
     * Reply length awaited by the legacy direct sender and by both relay senders; nothing is
     * parsed until at least this many bytes are available.
     */
    private static final int SERVER_RETURN_BUFFER_SIZE = 412;
    /**
     * Reply length awaited by the handle-based direct sender, which is smaller than its 256-byte
     * request.
     */
    private static final int SERVER_RETURN_BUFFER_SIZE_EX = 32;

    /**
     * Scratch space for both request and reply in three senders; each one zero-fills it before
     * building a packet and again before reading, so bytes from an earlier call never end up in a
     * field.
     */
    private static byte[] buffer = new byte[COMMUNICATIONS_BUFFER_SIZE];
    /**
     * Used only by setSDCardFormatServerEX, for both its request and its reply.
     */
    private static byte[] buffer_EX = new byte[COMMUNICATIONS_BUFFER_SIZE_EX];

    /**
     * Returns 0 without any network traffic when devInfo is null, the device ID or port is not
     * positive, or the username is null or empty. Otherwise it returns the status from whichever
     * attempt ran last. lh must be non-null once those checks pass, because its version is read
     * unconditionally.
     */
    public static synchronized int setSDCardFormat(DeviceInfo devInfo, LoginHandle lh) {
        int iResult = 0;
        if(null == devInfo){
            return iResult;
        }
        if (devInfo.getnDevID() <= 0) {
            return iResult;
        } else if (devInfo.getnPort() <= 0) {
            return iResult;
        } else if ((devInfo.getStrUsername() == null) || devInfo.getStrUsername().equals("") || (devInfo.getStrUsername().length() <= 0)) {
            return iResult;
        }
        // The version picks the packet family. For example, a version at or above SETTING_VERSION
        // uses the handle-based pair, so the direct path sends no password at all.
        if (lh.getVersion() >= Functions.SETTING_VERSION) {
            // The direct attempt runs only when getStrIP holds an IP address; otherwise iResult
            // stays 0 and the relay below is used.
            if(Functions.isIpAddress(devInfo.getStrIP())){
                iResult = setSDCardFormatServerEX(devInfo.getStrIP(), devInfo.getnPort(), lh, (int)devInfo.getnDevID());
            }
            // Both -1 (no connection or the send failed) and 0 (no reply or an unexpected header)
            // lead to the relay. A device that itself reports 0 or -1 at reply offset 4 also leads
            // to the relay, since those values look the same here.
            if ((iResult == -1) || (iResult == 0)) {
                // The domain and the device port travel inside the relay packet, while the host
                // and host-port arguments are passed as null and 0.
                iResult = setSDCardFormatMRServerEX(devInfo.getStrDomain(), devInfo.getnPort(), null, 0, devInfo.getStrUsername(), devInfo.getStrPassword(), (int)devInfo.getnDevID());
            }
        } else {

            if(Functions.isIpAddress(devInfo.getStrIP())){
                iResult = setSDCardFormatServer(devInfo.getStrIP(), devInfo.getnPort(), devInfo.getStrUsername(), devInfo.getStrPassword(), (int)devInfo.getnDevID());
            }
            // Same fallback rule as the newer branch: a result of -1 or 0 from the direct attempt,
            // or no direct attempt at all, sends the request through the relay.
            if ((iResult == -1) || (iResult == 0)) {
                iResult = setSDCardFormatMRServer(devInfo.getStrDomain(), devInfo.getnPort(), null, 0, devInfo.getStrUsername(), devInfo.getStrPassword(), (int)devInfo.getnDevID());
            }
        }
        return iResult;
    }

    /**
     * Legacy direct request. It returns -1 when no usable socket or stream is obtained or the send
     * fails. After a successful send it returns 0 when no full reply arrives or the header is not
     * 241, and otherwise the status integer at reply offset 4.
     */
    private static int setSDCardFormatServer(String ipaddress, int port, String username, String password, int devID) {
        // Holds -1 through every failure before the request goes out; once the request has been
        // sent, the result becomes 0 or the device's status.
        int socket_state = -1;
        System.out.println("set server IP:" + ipaddress + " Port: " + port);
        Socket socket = Functions.connectToServer(ipaddress, port, 2000);
        // A null socket from Functions.connectToServer skips everything below, so the method
        // returns -1 without touching buffer.
        if (socket != null) {
            boolean socket_ok = false;
            OutputStream socket_out = null;
            InputStream socket_in = null;
            try {
                // A socket that reports itself not connected ends the method at once with -1.
                socket_ok = socket.isConnected();
                if (!socket_ok) {
                    return socket_state;
                }
                socket_out = socket.getOutputStream();
                socket_in = socket.getInputStream();
                socket_ok = true;
            } catch (IOException e2) {
                // Failing to obtain either stream leaves socket_ok false, so nothing is sent and
                // -1 is returned.
                socket_ok = false;
            }
            if (socket_ok) {
                // Zeroing pads the credential fields: a string shorter than its slot is followed
                // by zero bytes.
                Arrays.fill(buffer, (byte) 0);
                int socket_cmd = 141;
                Functions.IntToBytes(socket_cmd, buffer, 0);
                // The username is copied from offset 4 up to the password slot at 36, a 32-byte
                // slot; the platform default charset decides how many bytes it takes.
                System.arraycopy(username.getBytes(), 0, buffer, 4, username.getBytes().length);
                // The password slot runs from 36 up to the device ID at 68.
                System.arraycopy(password.getBytes(), 0, buffer, 36, password.getBytes().length);
                // The device ID sits at 68; everything after it up to byte 411 stays zero but is
                // still sent.
                Functions.IntToBytes(devID, buffer, 68);
                try {
                    socket_out.write(buffer, 0, COMMUNICATIONS_BUFFER_SIZE);
                    socket_out.flush();
                } catch (IOException e1) {
                    // A failed send closes the output stream, the input stream and the socket in
                    // that order, ignores any close errors, and returns -1.
                    if (socket_out != null) {
                        try {
                            socket_out.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_out = null;
                    if (socket_in != null) {
                        try {
                            socket_in.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_in = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                    }
                    socket = null;
                    return socket_state;
                }
                // Cleared again so that a short or missing reply leaves zeros, not the request's
                // own bytes, in the header position.
                Arrays.fill(buffer, (byte) 0);
                boolean DataReady = false;
                // Availability is checked up to five times with a one-second sleep after each
                // miss, so the wait is about five seconds at most. For example, if only 100 bytes
                // ever arrive, all five checks fail, DataReady stays false and the result is 0.
                for (int j = 0; j < 5; j++) {
                    try {
                        // A single read call is issued only after available() reports at least a
                        // full reply.
                        if (socket_in.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            socket_in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            DataReady = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep is printed and polling moves on to the next
                                // check.
                                e.printStackTrace();
                            }
                            continue;
                        }
                    } catch (IOException e) {
                        // An I/O error while polling stops the loop with DataReady still false,
                        // which yields 0.
                        e.printStackTrace();
                        break;
                    }
                }
                if (DataReady) {
                    int protocol_cmd = 241;
                    socket_cmd = Functions.BytesToInt(buffer, 0);
                    // The reply counts only when its first integer equals 241; the status is then
                    // read from offset 4 and may itself be any value, including 0 or -1.
                    if (socket_cmd == protocol_cmd) {
                        socket_state = Functions.BytesToInt(buffer, 4);
                    } else {
                        // Any other header is treated like no reply.
                        socket_state = 0;
                    }
                } else {
                    socket_state = 0;
                }

                // The streams and the socket are closed after every request that was sent, whether
                // or not a reply arrived.
                try {
                    if (socket_out != null) {
                        socket_out.close();
                    }
                    if (socket_in != null) {
                        socket_in.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }
        return socket_state;
    }

    /**
     * Handle-based direct request. It sends 256 bytes of buffer_EX and expects a 32-byte reply
     * headed by 441, with the status at offset 4. Return values follow the legacy direct sender:
     * -1 before the request is out, 0 for a missing or mismatched reply, and otherwise the device
     * status.
     */
    private static int setSDCardFormatServerEX(String ipaddress, int port, LoginHandle lh, int devID) {
        int socket_state = -1;
        System.out.println("set server IP:" + ipaddress + " Port: " + port);
        Socket socket = Functions.connectToServer(ipaddress, port, 2000);
        if (socket != null) {
            boolean socket_ok = false;
            OutputStream socket_out = null;
            InputStream socket_in = null;
            try {
                socket_ok = socket.isConnected();
                if (!socket_ok) {
                    return socket_state;
                }
                socket_out = socket.getOutputStream();
                socket_in = socket.getInputStream();
                socket_ok = true;
            } catch (IOException e2) {
                socket_ok = false;
            }
            if (socket_ok) {
                Arrays.fill(buffer_EX, (byte) 0);
                int socket_cmd = 341;
                Functions.IntToBytes(socket_cmd, buffer_EX, 0);
                Functions.IntToBytes(devID, buffer_EX, 4);
                // Byte 8 is set to 1, and the login handle follows directly at the unaligned
                // offset 9.
                buffer_EX[8] = 1;
                Functions.IntToBytes(lh.getlHandle(), buffer_EX, 9);
                try {
                    // All 256 bytes are written, so everything after the handle goes out as zeros.
                    socket_out.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
                    socket_out.flush();
                } catch (IOException e1) {
                    if (socket_out != null) {
                        try {
                            socket_out.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_out = null;
                    if (socket_in != null) {
                        try {
                            socket_in.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_in = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                    }
                    socket = null;
                    return socket_state;
                }
                // Cleared before reading so a missing reply cannot be mistaken for the request's
                // header.
                Arrays.fill(buffer_EX, (byte) 0);
                boolean DataReady = false;
                for (int j = 0; j < 5; j++) {
                    try {
                        // Waits for 32 bytes, not the 412 that the other senders expect.
                        if (socket_in.available() >= SERVER_RETURN_BUFFER_SIZE_EX) {
                            socket_in.read(buffer_EX, 0, SERVER_RETURN_BUFFER_SIZE_EX);
                            DataReady = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (DataReady) {
                    // This path expects a reply header of 441 instead of 241.
                    int protocol_cmd = 441;
                    socket_cmd = Functions.BytesToInt(buffer_EX, 0);
                    if (socket_cmd == protocol_cmd) {
                        socket_state = Functions.BytesToInt(buffer_EX, 4);
                    } else {
                        socket_state = 0;
                    }
                } else {
                    socket_state = 0;
                }

                // Closes the connection the same way as the legacy sender, after the reply has
                // been judged.
                try {
                    if (socket_out != null) {
                        socket_out.close();
                    }
                    if (socket_in != null) {
                        socket_in.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }
        return socket_state;
    }

    /**
     * Legacy relayed request. It connects through Functions.connectToMRServer with 8000 and the
     * device ID as extra arguments, then sends the first 256 bytes of buffer. That outer packet
     * holds the target domain, the device port, the credentials and the device ID, with 141 nested
     * at offset 130. The reply is judged exactly as on the legacy direct path.
     */
    private static int setSDCardFormatMRServer(String domain, int port, String ipaddress, int hostport, String username, String password, int devID) {
        int socket_state = -1;
        System.out.println("MR set server IP:" + ipaddress + " Port: " + hostport);
        // The connection uses the host arguments; the domain and device port go only into the
        // packet.
        Socket socket = Functions.connectToMRServer(ipaddress, hostport, (int) 8000, devID);
        if (socket != null) {
            boolean socket_ok = false;
            OutputStream socket_out = null;
            InputStream socket_in = null;
            try {
                socket_ok = socket.isConnected();
                if (!socket_ok) {
                    return socket_state;
                }
                socket_out = socket.getOutputStream();
                socket_in = socket.getInputStream();
                socket_ok = true;
            } catch (IOException e2) {
                socket_ok = false;
            }
            if (socket_ok) {
                Arrays.fill(buffer, (byte) 0);
                int socket_cmd = 881;
                Functions.IntToBytes(socket_cmd, buffer, 0);
                // A fixed long value follows the outer command at offset 4.
                Functions.IntToBytes(1002L, buffer, 4);
                // A null domain leaves the 50-byte domain slot from 8 to 58 all zero.
                if (domain != null) {
                    System.arraycopy(domain.getBytes(), 0, buffer, 8, domain.getBytes().length);
                }
                // This is the device port passed in, not hostport.
                Functions.IntToBytes(port, buffer, 58);
                // The username slot runs from 62 to 94; a null username leaves it zero.
                if (username != null) {
                    System.arraycopy(username.getBytes(), 0, buffer, 62, username.getBytes().length);
                }
                // The password slot runs from 94 to the device ID at 126; a null password leaves
                // it zero.
                if (password != null) {
                    System.arraycopy(password.getBytes(), 0, buffer, 94, password.getBytes().length);
                }
                Functions.IntToBytes(devID, buffer, 126);

                // The same value the legacy direct sender writes at offset 0 is placed at 130,
                // after the device ID.
                int subCMD = 141;
                Functions.IntToBytes(subCMD, buffer, 130);
                try {
                    // Only 256 bytes go out, so all the fields written above, which end at byte
                    // 133, are included.
                    socket_out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
                    socket_out.flush();
                } catch (IOException e1) {
                    if (socket_out != null) {
                        try {
                            socket_out.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_out = null;
                    if (socket_in != null) {
                        try {
                            socket_in.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_in = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                    }
                    socket = null;
                    return socket_state;
                }
                Arrays.fill(buffer, (byte) 0);
                boolean DataReady = false;
                for (int j = 0; j < 5; j++) {
                    try {
                        // The reply awaited is 412 bytes, even though the request is only 256.
                        if (socket_in.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            socket_in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            DataReady = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (DataReady) {
                    // The relay reply is checked against the same header as the legacy direct
                    // reply.
                    int protocol_cmd = 241;
                    socket_cmd = Functions.BytesToInt(buffer, 0);
                    if (socket_cmd == protocol_cmd) {
                        socket_state = Functions.BytesToInt(buffer, 4);
                    } else {
                        socket_state = 0;
                    }
                } else {
                    socket_state = 0;
                }

                try {
                    if (socket_out != null) {
                        socket_out.close();
                    }
                    if (socket_in != null) {
                        socket_in.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }
        return socket_state;
    }

    /**
     * Relayed request for newer devices. It uses the same outer layout as setSDCardFormatMRServer,
     * but in place of the plain password it writes four marker bytes, a random string and a
     * password encrypted twice. The first pass encrypts with LoginHelperEX.randomkey and the
     * second with that random string. The reply is judged like the other relay, with header 241
     * and status at offset 4.
     */
    private static int setSDCardFormatMRServerEX(String domain, int port, String ipaddress, int hostport, String username, String password, int devID) {
        int socket_state = -1;
        System.out.println("MR set server IP:" + ipaddress + " Port: " + hostport);
        Socket socket = Functions.connectToMRServer(ipaddress, hostport, (int) 8000, devID);
        if (socket != null) {
            boolean socket_ok = false;
            OutputStream socket_out = null;
            InputStream socket_in = null;
            try {
                socket_ok = socket.isConnected();
                if (!socket_ok) {
                    return socket_state;
                }
                socket_out = socket.getOutputStream();
                socket_in = socket.getInputStream();
                socket_ok = true;
            } catch (IOException e2) {
                socket_ok = false;
            }
            if (socket_ok) {
                Arrays.fill(buffer, (byte) 0);
                int socket_cmd = 881;
                Functions.IntToBytes(socket_cmd, buffer, 0);
                Functions.IntToBytes(1002L, buffer, 4);
                if (domain != null) {
                    System.arraycopy(domain.getBytes(), 0, buffer, 8, domain.getBytes().length);
                }
                Functions.IntToBytes(port, buffer, 58);
                if (username != null) {
                    System.arraycopy(username.getBytes(), 0, buffer, 62, username.getBytes().length);
                }
                // crc starts as 112 zero bytes, so the tail copy further down has data even when
                // password is null.
                byte[] crc = new byte[112];
                Arrays.fill(crc, (byte) 0);
                // With a null password, bytes 94 to 125 stay zero and only zeros from crc are
                // copied at offset 216.
                if (password != null) {
                    // password field: marker bytes, random key, then the first 12 bytes of the encrypted password
                    buffer[94] = 0x7f;
                    buffer[95] = 0x6f;
                    buffer[96] = 0x5f;
                    buffer[97] = (byte) 0x64;
                    // The generated string is copied from offset 98; sixteen single-byte
                    // characters end at 113, just before the encrypted bytes at 114.
                    String rand = Functions.getCharAndNumr(16);
                    System.arraycopy(rand.getBytes(), 0, buffer, 98, rand.getBytes().length);
                    try {
                        // The first pass uses LoginHelperEX.randomkey; its output is then
                        // encrypted again with the random string, which is also written
                        // unencrypted at 98.
                        byte[] enc = Functions.encrypt(password.getBytes(), LoginHelperEX.randomkey.getBytes());
                        crc = Functions.encrypt(enc, rand.getBytes());
                        // Only 12 bytes fit between offset 114 and the device ID at 126; the rest
                        // of crc is placed at offset 216.
                        System.arraycopy(crc, 0, buffer, 114, 12);
                    } catch (Exception e) {
                        // If either encrypt call throws, the error is printed, crc keeps its zero
                        // bytes, and the request is still sent.
                        e.printStackTrace();
                    }
                }
                Functions.IntToBytes(devID, buffer, 126);

                int subCMD = 141;
                // Same nested value at 130 as in the legacy relay packet.
                Functions.IntToBytes(subCMD, buffer, 130);

                // remainder of the encrypted password
                System.arraycopy(crc, 12, buffer, 216, crc.length - 12);

                try {
                    // As in the legacy relay, exactly 256 bytes of buffer are written.
                    socket_out.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
                    socket_out.flush();
                } catch (IOException e1) {
                    if (socket_out != null) {
                        try {
                            socket_out.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_out = null;
                    if (socket_in != null) {
                        try {
                            socket_in.close();
                        } catch (IOException e) {
                        }
                    }
                    socket_in = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                        }
                    }
                    socket = null;
                    return socket_state;
                }
                Arrays.fill(buffer, (byte) 0);
                boolean DataReady = false;
                for (int j = 0; j < 5; j++) {
                    try {
                        // Waits for a 412-byte reply, the same as the legacy relay.
                        if (socket_in.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            socket_in.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            DataReady = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (DataReady) {
                    // A header of 241 is required here too, even though this request carries the
                    // encrypted password.
                    int protocol_cmd = 241;
                    socket_cmd = Functions.BytesToInt(buffer, 0);
                    if (socket_cmd == protocol_cmd) {
                        socket_state = Functions.BytesToInt(buffer, 4);
                    } else {
                        socket_state = 0;
                    }
                } else {
                    socket_state = 0;
                }

                // Closes the streams and the socket once the reply has been judged; a failure
                // while closing is printed and does not change the result.
                try {
                    if (socket_out != null) {
                        socket_out.close();
                    }
                    if (socket_in != null) {
                        socket_in.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }
        }
        // Returns -1, 0 or the device status, as described for the legacy relay.
        return socket_state;
    }

}
