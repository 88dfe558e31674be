/*
 * Reads a device's version details, reads its update status, and asks it to update, each through
 * one short TCP exchange of fixed-size binary frames. The synchronized public methods validate the
 * DeviceInfo and pick the login-handle or credential frame from loginHandle.getVersion(). They try
 * the device IP first and fall back to a Functions.connectToMRServer route when that try is
 * skipped or leaves nResult at -257. Each private helper fills a static byte array, writes it,
 * polls up to five times for the answer and decodes fixed reply offsets into a
 * VersionInfoAndUpdateInfo. Those shared arrays rely on the class lock the public methods hold.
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

public class DeviceVersionInfoAndUpdateEX {
    /**
     * Used in two ways. It is the write length of the credential direct requests and of the MR
     * set-update requests. It is also the reply length on every credential and MR route: no reply
     * is read until this many bytes are available, so a device that answers with fewer bytes is
     * treated like one that never answered.
     */
    private static final int SERVER_RETURN_BUFFER_SIZE = 412;
    private static final int SERVER_RETURN_BUFFER_SIZE_EX = 64;
    /**
     * Length of buffer. Because it equals the 412-byte frame size, each full send or read covers
     * the entire array, and every fixed offset written or decoded below must stay under 412.
     */
    private static final int COMMUNICATIONS_BUFFER_SIZE = 412;
    /**
     * Length of buffer_EX and of every handle-based direct request. The handle-based info and
     * update replies are also read at this full size, while the handle-based set-update reply is
     * read at only 32 bytes.
     */
    private static final int COMMUNICATIONS_BUFFER_SIZE_EX = 256;
    /**
     * Send length for the MR info and update requests, so those transmit only indices 0–255 of the
     * 412-byte buffer. The MR set-update helpers send all 412 bytes instead.
     */
    private static final int MR_COMMUNICATIONS_BUFFER_SIZE = 256;
    /**
     * One array serves every credential and MR helper. Each helper zero-fills it before building
     * its request and again before reading, so bytes from an earlier call, or from the request
     * just sent, never show up as reply fields. The helpers are private and are reached only from
     * the synchronized public methods, which keeps two calls from filling it at the same time.
     */
    private static byte[] buffer = new byte[COMMUNICATIONS_BUFFER_SIZE];
    /**
     * Counterpart of buffer for the three handle-based direct helpers, with the same zero-fill
     * before each request and before each reply read.
     */
    private static byte[] buffer_EX = new byte[COMMUNICATIONS_BUFFER_SIZE_EX];

    /**
     * Returns null when deviceInfo is null or its device ID or port is zero or negative. Returns
     * an object with nResult -273 when the username is null or empty. Neither case touches the
     * network. Past those checks loginHandle must be non-null, because its version is read. The
     * direct result is kept unless the IP test fails or nResult is still -257; in that case the MR
     * result of the same frame family replaces it entirely.
     */
    public static synchronized VersionInfoAndUpdateInfo getVersionInfo(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        VersionInfoAndUpdateInfo vualRet = null;
        if ((deviceInfo != null) && (deviceInfo.getnDevID() > 0)
                && (deviceInfo.getnPort() > 0)) {
            if (deviceInfo.getStrUsername() != null && deviceInfo.getStrUsername().length() > 0) {
                // At or above Functions.SETTING_VERSION the direct request identifies the session
                // by the login handle instead of carrying username and password. Below it, the
                // older credential frame is used on both the direct and the MR route.
                if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                    // Functions.isIpAddress gates the direct try. Any other string, such as a host
                    // name, skips it and leaves null, which forces the MR route; that route is
                    // given getStrDomain() rather than the IP.
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                        // The handle-based direct request needs only the IP, port, login handle
                        // and device ID. The username test above still has to pass before this
                        // point is reached.
                        vualRet = getVersionInfoServerEX(deviceInfo.getStrIP(),
                                deviceInfo.getnPort(),
                                loginHandle, deviceInfo.getnDevID());
                    } else {
                        vualRet = null;
                    }
                    // The direct helpers always return an object, so this test fires on a skipped
                    // try or on -257. That code survives a failed connect, a failed write, a reply
                    // that never reaches full size, a mismatched reply ID, and an error code
                    // outside the mapped ones. Example: a direct reply with status other than 1001
                    // and error 1013 at offset 8 becomes -259, so the MR route is not tried.
                    if (vualRet == null
                            || vualRet.getnResult() == -257) {
                        // The MR helpers receive the domain, the device port and the credentials,
                        // plus null and 0 for the MR server address and port. All of these reach
                        // Functions.connectToMRServer together with the device ID. On this
                        // handle-based branch the MR frame does not carry the login handle; it
                        // carries the password in encrypted form, built inside the helper.
                        vualRet = getVersionInfoMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    }
                } else {
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                        // Older protocol: username and password are copied into the direct frame
                        // with getBytes(), so getStrPassword() must be non-null here as well as
                        // the already checked username.
                        vualRet = getVersionInfoServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                                deviceInfo.getStrUsername(),
                                deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    } else {
                        vualRet = null;
                    }
                    // Same fallback rule as the handle-based branch. The MR credential helper also
                    // sends the password, but leaves its field zero when it is null.
                    if (vualRet == null
                            || vualRet.getnResult() == -257) {
                        // On this branch the login handle is used on neither route; the MR frame
                        // carries the plain credentials next to the domain and port.
                        vualRet = getVersionInfoMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    }
                }
            } else {
                // A null or empty username is answered with -273 before any connection is opened,
                // which lets callers tell it apart from the null returned for a bad device ID or
                // port.
                vualRet = new VersionInfoAndUpdateInfo();
                vualRet.setnResult(-273);
            }
        }
        // null comes only from failed DeviceInfo validation. Every attempted exchange comes back
        // as an object, with -257 when nothing usable arrived from either route.
        return vualRet;
    }

    /**
     * Reads update status with the same validation, frame choice and fallback as getVersionInfo,
     * and the same null and -273 outcomes. The update helpers turn any reply carrying the expected
     * ID into 1019, 1020 or 256. So once the direct route answers with that ID, the MR route is
     * never tried, whatever the status inside the reply.
     */
    public static synchronized VersionInfoAndUpdateInfo getVersionUpdate(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        VersionInfoAndUpdateInfo vualRet = null;
        if ((deviceInfo != null) && (deviceInfo.getnDevID() > 0)
                && (deviceInfo.getnPort() > 0)) {
            if (deviceInfo.getStrUsername() != null && deviceInfo.getStrUsername().length() > 0) {
                if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                        vualRet = getVersionUpdateServerEX(deviceInfo.getStrIP(),
                                deviceInfo.getnPort(),
                                loginHandle, deviceInfo.getnDevID());
                    } else {
                        vualRet = null;
                    }
                    // Example: a direct reply with ID 427 and status 1020 sets nResult 1020, and
                    // this test fails. A device that stays silent for five polls leaves -257, and
                    // the MR update request follows.
                    if (vualRet == null
                            || vualRet.getnResult() == -257) {
                        // The MR update helpers connect with 5000 as the timeout argument, rather
                        // than the 8000 used by the MR info and set helpers.
                        vualRet = getVersionUpdateMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    }
                } else {
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                        // Credential update request. The helper calls getBytes() on the password,
                        // so it must not be null on this path.
                        vualRet = getVersionUpdateServer(deviceInfo.getStrIP(),
                                deviceInfo.getnPort(),
                                deviceInfo.getStrUsername(),
                                deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    } else {
                        vualRet = null;
                    }
                    if (vualRet == null
                            || vualRet.getnResult() == -257) {
                        vualRet = getVersionUpdateMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    }
                }
            } else {
                vualRet = new VersionInfoAndUpdateInfo();
                vualRet.setnResult(-273);
            }
        }
        // Callers should test for null first, then read nResult. 1019, 1020 and 256 come from
        // matched replies and -273 from the username check. -257, or one of the mapped negative
        // codes, covers everything else.
        return vualRet;
    }

    /**
     * Asks the device to apply an update, with the same validation, frame choice and fallback as
     * getVersionInfo. Success on either route is reported as nResult 1021, and no other field of
     * the returned object is filled by the set-update helpers.
     */
    public static synchronized VersionInfoAndUpdateInfo setVersionUpdate(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        VersionInfoAndUpdateInfo vualRet = null;
        if ((deviceInfo != null) && (deviceInfo.getnDevID() > 0)
                && (deviceInfo.getnPort() > 0)) {
            if (deviceInfo.getStrUsername() != null && deviceInfo.getStrUsername().length() > 0) {
                if (loginHandle.getVersion() >= Functions.SETTING_VERSION) {
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {
                        vualRet = setVerionUpdateServerEX(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                                loginHandle, deviceInfo.getnDevID());
                    } else {
                        vualRet = null;
                    }
                    // -257 covers the same failures as in getVersionInfo. A set-update error of
                    // 1011, 1012 or 1013 from the direct route is mapped and returned without
                    // trying MR. On this handle-based branch, -11 or -12 is also mapped and
                    // likewise stops the fallback.
                    if (vualRet == null
                            || vualRet.getnResult() == -257) {
                        // Handle-based branch MR set-update: the password is sent encrypted, and
                        // 412 bytes go each way.
                        vualRet = setVersionUpdateMRServerEX(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    }
                } else {
                    // The credential set-update frame puts 128 where the info frame puts 119. Both
                    // helpers share buffer with the MR helper that may run right after, which is
                    // why every helper rebuilds its request from a zero-filled array.
                    if (Functions.isIpAddress(deviceInfo.getStrIP())) {vualRet = setVerionUpdateServer(deviceInfo.getStrIP(), deviceInfo.getnPort(),
                            deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    } else {
                        vualRet = null;
                    }
                    if (vualRet == null
                            || vualRet.getnResult() == -257) {
                        // Credential MR set-update: plain password at offset 94, and like its
                        // encrypted twin it sends and awaits 412 bytes.
                        vualRet = setVersionUpdateMRServer(deviceInfo.getStrDomain(), deviceInfo.getnPort(), null, 0,
                                deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), deviceInfo.getnDevID());
                    }
                }
            } else {
                vualRet = new VersionInfoAndUpdateInfo();
                vualRet.setnResult(-273);
            }
        }
        return vualRet;
    }

    /**
     * Sends the credential set-update frame straight to the device IP and decodes its 412-byte
     * answer. The result starts at -257, and only a reply whose first int is 228 changes it. Every
     * other outcome therefore tells setVersionUpdate to try the MR route.
     */
    private static VersionInfoAndUpdateInfo setVerionUpdateServer(String strServerIP, int nServerPort,
                                                                  String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        // A new result object per call, returned whether or not any reply arrived, so the caller
        // never receives null from this helper.
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("set server  IP:" + strServerIP + " Port: " + nServerPort);
        // Direct connects pass 2000 as the timeout argument. A null socket skips every step below
        // and returns -257 unchanged.
        socket = Functions.connectToServer(strServerIP, nServerPort,
                2000);
        if (socket != null) {
            try {
                // An unconnected socket returns -257 at once. If getting a stream throws, inStream
                // and socket are nulled; the null inStream then skips the whole exchange, again
                // leaving -257.
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer, (byte) 0);
                // Request layout: the int 128 in bytes 0–3, username from byte 4, password from
                // byte 36, device ID in 68–71, zeros elsewhere. Username and password each have 32
                // bytes before the next field begins. getBytes() uses the platform default
                // charset, so non-ASCII text can take more bytes than it has characters.
                Functions.IntToBytes(128, buffer, 0);
                System.arraycopy(strUsername.getBytes(), 0, buffer, 4,
                        strUsername.getBytes().length);
                System.arraycopy(strPassword.getBytes(), 0, buffer, 36,
                        strPassword.getBytes().length);
                // Written after both strings, so bytes 68–71 hold nDevID even if the password
                // bytes reached into that range.
                Functions.IntToBytes(nDevID, buffer, 68);

                try {
                    // The whole 412-byte array is sent even though the fields end at byte 71; the
                    // zeros from the fill are part of the frame the device receives.
                    outputStream.write(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    // A failed write closes and nulls all three handles. The null inStream then
                    // stops the read loop before its first pass, and the final close block skips
                    // every handle, so the result stays -257.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                // Cleared again so the request bytes still in the array cannot be read back as
                // reply fields if the single read returns fewer bytes than asked.
                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                // At most five polls. If fewer than 412 bytes are available, it sleeps one second
                // and retries, so a silent device costs about five seconds. Once enough bytes are
                // buffered, a single read() call fills the array. An interrupt during the sleep is
                // printed and polling continues. An IOException from available() or read() ends
                // the loop with boRet false.
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                // The reply counts only if its first int is 228, which is the request value 128
                // plus 100. A different ID skips all decoding and leaves -257.
                if (boRet) {
                    // Both header ints are decoded by BytesToInt: bytes 0–3 hold the reply ID and
                    // bytes 4–7 the status, with an error int following at 8 when the status is
                    // not success.
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    if (nID == 228) {
                        // Every direct helper passes false to changeMRParam and every MR helper
                        // passes true, in each case only after the reply ID has matched.
                        Functions.changeMRParam(nDevID, false);
                        // Status 1001 at offset 4 is success and becomes 1021. Any other status
                        // reads the int at offset 8 and maps 1011 to -260, 1012 to -261 and 1013
                        // to -259. Unlisted codes leave -257 and so lead to the MR retry in
                        // setVersionUpdate.
                        if (nMS == 1001) {
                            vualRet.setnResult(1021);
                            int nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 4; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 8] == '\0') {
                                    break;
                                }
                            }
                            byte[] bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 8, bMeesage, 0,
                                    nMeesageLen);
                            String strMeesage = new String(bMeesage);
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // The three closes share one try and run in the order output stream, input stream,
                // socket. Any handle nulled by a failed write is skipped.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Handle-based set-update sent straight to the device IP. The frame carries the device ID and
     * the value from loginHandle.getlHandle() instead of credentials. The whole 256-byte buffer_EX
     * is sent, and only 32 reply bytes are awaited.
     */
    private static VersionInfoAndUpdateInfo setVerionUpdateServerEX(String strServerIP, int nServerPort,
                                                                    LoginHandle loginHandle, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("set server  IP:" + strServerIP + " Port: " + nServerPort);
        socket = Functions.connectToServer(strServerIP, nServerPort,
                2000);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer_EX, (byte) 0);
                // Request layout: 328 in bytes 0–3, device ID in 4–7, the single byte 1 at 8 and
                // the login handle in 9–12. The handle starts at an odd offset because the
                // one-byte field in front of it is not padded.
                Functions.IntToBytes(328, buffer_EX, 0);
                Functions.IntToBytes(nDevID, buffer_EX, 4);
                buffer_EX[8] = 1;
                Functions.IntToBytes(loginHandle.getlHandle(), buffer_EX, 9);
                try {
                    // Sends all 256 bytes of buffer_EX, of which only bytes 0–12 were set.
                    outputStream.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
                    outputStream.flush();
                } catch (IOException e) {
                    // As on the credential route, a write failure closes and nulls the handles so
                    // that no read is attempted.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                // Zero-filled so that any byte the short read does not overwrite is zero rather
                // than a leftover from the request.
                Arrays.fill(buffer_EX, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // Only 32 bytes are required and read here. That is enough to cover the
                        // ID, the status, and either the four message bytes or the error int at
                        // 8–11.
                        if (inStream.available() >= 32) {
                            inStream.read(buffer_EX, 0, 32);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer_EX, 0);
                    int nMS = Functions.BytesToInt(buffer_EX, 4);
                    // Reply ID 428 is the request value 328 plus 100. Success and error handling
                    // follow the credential route, with one extra mapping: an error int of -11 or
                    // -12 becomes -276.
                    if (nID == 428) {
                        Functions.changeMRParam(nDevID, false);
                        if (nMS == 1001) {
                                vualRet.setnResult(1021);
                                int nMeesageLen = 0;
                                for (nMeesageLen = 0; nMeesageLen < 4; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 8] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 8, bMeesage, 0,
                                        nMeesageLen);
                                String strMeesage = new String(bMeesage);
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer_EX, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                // The negative codes -12 and -11 appear only in the three direct
                                // helpers that send the login handle, and all of them map both to
                                // the single result -276.
                                case -12:
                                case -11:
                                    vualRet.setnResult(-276);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Credential set-update sent over the MR route. Ahead of the plain credentials, the frame adds
     * the value 1002, the domain and the device port. The socket comes from
     * Functions.connectToMRServer with 8000 as the timeout argument, and 412 bytes are both
     * written and awaited.
     */
    private static VersionInfoAndUpdateInfo setVersionUpdateMRServer(String strDomain, int nPort, String strMRServer, int nMRServerPort,
                                                                     String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        // strMRServer and nMRServerPort are the values passed by setVersionUpdate, which are null
        // and 0, so this log line prints those.
        System.out.println("MR set server IP:" + strMRServer + " Port: " + nMRServerPort);
        // connectToMRServer also receives nDevID. A null socket returns -257 untouched, and the
        // caller has no further route to try.
        socket = Functions.connectToMRServer(strMRServer, nMRServerPort,
                8000, nDevID);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer, (byte) 0);
                // Request layout: 128 in 0–3, 1002 in 4–7 (passed as a long), domain from 8,
                // device port in 58–61, username from 62, password from 94, device ID in 126–129.
                // The domain has 50 bytes and each credential 32 before the next field starts. A
                // null string leaves its field zero instead of throwing.
                Functions.IntToBytes(128, buffer, 0);
                Functions.IntToBytes(1002L, buffer, 4);
                if (strDomain != null) {
                    System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
                }
                // The device port, already checked to be positive by the public method, sits in
                // 58–61, directly after the 50 domain bytes.
                Functions.IntToBytes(nPort, buffer, 58);
                if (strUsername != null) {
                    System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
                }
                if (strPassword != null) {
                    System.arraycopy(strPassword.getBytes(), 0, buffer, 94, strPassword.getBytes().length);
                }
                // Written last, so 126–129 hold nDevID even if a long password reached that slot.
                Functions.IntToBytes(nDevID, buffer, 126);
                try {
                    // The MR set-update helpers send the whole 412-byte buffer, whereas the MR
                    // info and update helpers send only its first 256 bytes.
                    outputStream.write(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    // Write-failure handling matches the direct helpers: everything is closed and
                    // nulled, and -257 is returned.
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // The same five one-second polls as on the direct route, waiting for a
                        // complete 412-byte reply.
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    // The MR reply uses the same ID, 228, as the direct one; only the flag passed
                    // to changeMRParam differs.
                    if (nID == 228) {
                        Functions.changeMRParam(nDevID, true);
                        if (nMS == 1001) {
                            // Success again maps 1001 to 1021. The error switch below is the
                            // three-code mapping, without the -11 and -12 case of the handle-based
                            // direct helper.
                            vualRet.setnResult(1021);
                            int nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 4; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 8] == '\0') {
                                    break;
                                }
                            }
                            byte[] bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 8, bMeesage, 0,
                                    nMeesageLen);
                            String strMeesage = new String(bMeesage);
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * MR set-update used on the handle-based branch. The frame is that of setVersionUpdateMRServer
     * except for bytes 94–125 and the tail from 130. Those hold a four-byte marker, a newly
     * generated 16-character key and the doubly encrypted password in place of the plain one.
     */
    private static VersionInfoAndUpdateInfo setVersionUpdateMRServerEX(String strDomain, int nPort, String strMRServer, int nMRServerPort,
                                                                       String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("MR set server IP EX:" + strMRServer + " Port: " + nMRServerPort);
        socket = Functions.connectToMRServer(strMRServer, nMRServerPort,
                8000, nDevID);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                // Bytes 0–93 are built exactly as in setVersionUpdateMRServer: 128, 1002, domain,
                // port and username.
                Arrays.fill(buffer, (byte) 0);
                Functions.IntToBytes(128, buffer, 0);
                Functions.IntToBytes(1002L, buffer, 4);
                if (strDomain != null) {
                    System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
                }
                Functions.IntToBytes(nPort, buffer, 58);
                if (strUsername != null) {
                    System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
                }
                // Starts as 112 zero bytes. When the password is null or encryption throws, byPass
                // keeps this length, and the tail copy below writes 100 zeros starting at offset
                // 130.
                byte[] byPass = new byte[112];
                Arrays.fill(byPass, (byte) 0);
                if (strPassword != null) {
                    // marker, random key, then the password encrypted twice
                    buffer[94] = 0x7F;
                    buffer[95] = 0x6F;
                    buffer[96] = 0x5F;
                    buffer[97] = 0x64;
                    // A new key from Functions.getCharAndNumr(16) is made for each request and
                    // written into the frame from offset 98. With one byte per character, it fills
                    // 98–113, right up to the ciphertext at 114.
                    String strKey = Functions.getCharAndNumr(16);
                    System.arraycopy(strKey.getBytes(), 0, buffer, 98, strKey.getBytes().length);
                    try {
                        // The password is encrypted first with the bytes of
                        // LoginHelperEX.randomkey and then with the new key, so recovering it
                        // needs the new key first and randomkey second. The first 12 ciphertext
                        // bytes take 114–125. An exception from encrypt is printed and leaves
                        // byPass as the zero array.
                        byPass = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelperEX.randomkey.getBytes()), strKey.getBytes());
                        System.arraycopy(byPass, 0, buffer, 114, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Functions.IntToBytes(nDevID, buffer, 126);
                // The device ID keeps its slot at 126–129, so the ciphertext is split around it
                // and resumes at 130. Example: a 32-byte ciphertext puts its bytes 0–11 at 114–125
                // and its bytes 12–31 at 130–149.
                System.arraycopy(byPass, 12, buffer, 130, byPass.length - 12);
                try {
                    /** write(byte[] buffer, int offset, int count) -- Writes at most {@code count} bytes from the byte array {@code buffer} starting at position {@code offset} to this stream. */
                    outputStream.write(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // Waits the same five polls for a full 412-byte reply. From here on,
                        // decoding is identical to setVersionUpdateMRServer.
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    if (nID == 228) {
                        // Passes true, as every MR helper does, only once the 228 ID has matched.
                        Functions.changeMRParam(nDevID, true);
                        if (nMS == 1001) {
                            vualRet.setnResult(1021);
                            int nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 4; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 8] == '\0') {
                                    break;
                                }
                            }
                            byte[] bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 8, bMeesage, 0,
                                    nMeesageLen);
                            String strMeesage = new String(bMeesage);
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Credential version query sent straight to the device IP. The frame is the credential
     * set-update layout with 119 in place of 128. A reply with ID 219 and status 1001 gives
     * nResult 256 and fills seven text fields and two numbers from fixed offsets.
     */
    private static VersionInfoAndUpdateInfo getVersionInfoServer(String strServerIP, int nServerPort,
                                                                 String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("get server IP:" + strServerIP + " Port: " + nServerPort);
        socket = Functions.connectToServer(strServerIP, nServerPort,
                2000);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer, (byte) 0);
                // Request layout: 119 in 0–3, username from 4, password from 36, device ID in
                // 68–71. Both strings must be non-null, since getBytes() is called on each.
                Functions.IntToBytes(119, buffer, 0);
                System.arraycopy(strUsername.getBytes(), 0, buffer, 4,
                        strUsername.getBytes().length);
                System.arraycopy(strPassword.getBytes(), 0, buffer, 36,
                        strPassword.getBytes().length);
                Functions.IntToBytes(nDevID, buffer, 68);

                try {
                    outputStream.write(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                // Polls exactly as the set-update helper does, requiring all 412 reply bytes
                // before a single read.
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    // Reply ID 219 is the request value 119 plus 100. Any other ID leaves -257,
                    // and getVersionInfo then tries the MR route.
                    if (nID == 219) {
                        Functions.changeMRParam(nDevID, false);
                        // Only status 1001 fills the fields. Otherwise the int at offset 8 is
                        // mapped through the three-code switch, and unlisted values keep -257.
                        if (nMS == 1001) {
                            // Success layout: a 64-byte field at 8, 10 bytes at 72, 64 at 82, 10
                            // at 146, 64 at 156, 10 at 220, one byte at 230, an int at 231–234,
                            // and 32 bytes at 235–266. Example: 8 + 64 = 72, 72 + 10 = 82 and 82 +
                            // 64 = 146, so each field starts where the previous one ends.
                            vualRet.setnResult(256);
                            int nMeesageLen = 0;
                            // Each text field is read up to its first NUL within the field width,
                            // and the loop count becomes the length. A field with no NUL yields
                            // its whole 64 bytes, and a field starting with NUL yields an empty
                            // string. Example: bytes '2','.','1',0 give length 3 and the string
                            // "2.1".
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 8] == '\0') {
                                    break;
                                }
                            }
                            byte[] bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 8, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrAPPVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 72] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 72, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrAPPVersionDate(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 82] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 82, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrKelVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 146] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 146, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrKelVersionDate(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 156] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 156, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrHWVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 220] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 220, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrHWVersionDate(new String(bMeesage));

                            // The signed byte at 230 is widened with sign extension, so raw values
                            // 0x80–0xFF arrive as -128 to -1.
                            vualRet.setnDeviceVersionUpdateInformation((int) buffer[230]);
                            // The int at 231 begins at an unaligned offset and is decoded by the
                            // same BytesToInt used for the header fields.
                            vualRet.setnDeviceVersionUpdate(Functions.BytesToInt(buffer, 231));
                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 235] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 235, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrDeviceNewVersionName(new String(bMeesage));
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                // Reached whether or not decoding happened. Handles left non-null by a successful
                // write are closed here in output, input, socket order.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Handle-based version query sent straight to the device IP. The frame matches the
     * handle-based set-update one except for 319 at offset 0, and the full 256-byte reply must
     * arrive before it is read.
     */
    private static VersionInfoAndUpdateInfo getVersionInfoServerEX(String strServerIP, int nServerPort,
                                                                   LoginHandle loginHandle, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("get server IP:" + strServerIP + " Port: " + nServerPort);
        socket = Functions.connectToServer(strServerIP, nServerPort,
                2000);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer_EX, (byte) 0);
                Functions.IntToBytes(319, buffer_EX, 0);
                Functions.IntToBytes(nDevID, buffer_EX, 4);
                buffer_EX[8] = 1;
                Functions.IntToBytes(loginHandle.getlHandle(), buffer_EX, 9);

                try {
                    outputStream.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer_EX, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // All 256 bytes must be available. A shorter answer never passes this
                        // test, and the call ends with -257 after five polls.
                        if (inStream.available() >= COMMUNICATIONS_BUFFER_SIZE_EX) {
                            inStream.read(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer_EX, 0);
                    int nMS = Functions.BytesToInt(buffer_EX, 4);
                    // 419 is the request value 319 plus 100. On a mismatch, getVersionInfo retries
                    // over MR.
                    if (nID == 419) {
                        Functions.changeMRParam(nDevID, false);
                        if (nMS == 1001) {
                                vualRet.setnResult(256);
                                int nMeesageLen = 0;
                                // Byte 8 of a success reply holds a one-byte field, so the first
                                // text field starts at 9 rather than 8.
                                int nType = (int)buffer_EX[8];
                                // Handle-based layout: 32-byte fields at 9, 51 and 93 alternate
                                // with 10-byte fields at 41, 83 and 125. Then come byte 135, an
                                // int at 136–139 and a 32-byte field at 140–171. Example: 9 + 32 =
                                // 41 and 41 + 10 = 51. The version text fields are half the
                                // 64-byte width used in the credential reply.
                                for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 9] == '\0') {
                                        break;
                                    }
                                }
                                byte[] bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 9, bMeesage, 0,
                                        nMeesageLen);
                                vualRet.setStrAPPVersion(new String(bMeesage));

                                nMeesageLen = 0;
                                for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 41] == '\0') {
                                        break;
                                    }
                                }
                                bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 41, bMeesage, 0,
                                        nMeesageLen);
                                vualRet.setStrAPPVersionDate(new String(bMeesage));

                                nMeesageLen = 0;
                                for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 51] == '\0') {
                                        break;
                                    }
                                }
                                bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 51, bMeesage, 0,
                                        nMeesageLen);
                                vualRet.setStrKelVersion(new String(bMeesage));

                                nMeesageLen = 0;
                                for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 83] == '\0') {
                                        break;
                                    }
                                }
                                bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 83, bMeesage, 0,
                                        nMeesageLen);
                                vualRet.setStrKelVersionDate(new String(bMeesage));

                                nMeesageLen = 0;
                                for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 93] == '\0') {
                                        break;
                                    }
                                }
                                bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 93, bMeesage, 0,
                                        nMeesageLen);
                                vualRet.setStrHWVersion(new String(bMeesage));

                                nMeesageLen = 0;
                                for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 125] == '\0') {
                                        break;
                                    }
                                }
                                bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 125, bMeesage, 0,
                                        nMeesageLen);
                                vualRet.setStrHWVersionDate(new String(bMeesage));

                                // Same sign-extending widening as in the credential reply, here
                                // applied to byte 135.
                                vualRet.setnDeviceVersionUpdateInformation((int) buffer_EX[135]);
                                vualRet.setnDeviceVersionUpdate(Functions.BytesToInt(buffer_EX, 136));
                                nMeesageLen = 0;
                                for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                    if ((char) buffer_EX[nMeesageLen + 140] == '\0') {
                                        break;
                                    }
                                }
                                bMeesage = new byte[nMeesageLen];
                                Arrays.fill(bMeesage, (byte) 0);
                                System.arraycopy(buffer_EX, 140, bMeesage, 0,
                                        nMeesageLen);
                                vualRet.setStrDeviceNewVersionName(new String(bMeesage));
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer_EX, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                // Offset 8 is read as an int on error but as a one-byte field on
                                // success; only the status at offset 4 decides which reading
                                // applies. Both -11 and -12 become -276.
                                case -12:
                                case -11:
                                    vualRet.setnResult(-276);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Credential version query over the MR route. The frame is the MR set-update layout with 119
     * in place of 128, and the connect timeout argument is 8000. A reply with ID 219 is decoded
     * with the offsets used by getVersionInfoServer.
     */
    private static VersionInfoAndUpdateInfo getVersionInfoMRServer(String strDomain, int nPort, String strMRServer, int nMRServerPort,
                                                                   String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("MR get server IP:" + strMRServer + " Port: " + nMRServerPort);
        socket = Functions.connectToMRServer(strMRServer, nMRServerPort,
                8000, nDevID);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer, (byte) 0);
                Functions.IntToBytes(119, buffer, 0);
                Functions.IntToBytes(1002L, buffer, 4);
                if (strDomain != null) {
                    System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
                }
                Functions.IntToBytes(nPort, buffer, 58);
                if (strUsername != null) {
                    System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
                }
                if (strPassword != null) {
                    System.arraycopy(strPassword.getBytes(), 0, buffer, 94, strPassword.getBytes().length);
                }
                Functions.IntToBytes(nDevID, buffer, 126);
                try {
                    // Only the first 256 of the 412 buffer bytes are sent. The last request field,
                    // the device ID, ends at 129 and so is included.
                    outputStream.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // The request is 256 bytes, but the reply must reach the full 412 before
                        // it is read.
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    if (nID == 219) {
                        // Passes true, where getVersionInfoServer passes false for the same reply
                        // ID. The decoding that follows is identical.
                        Functions.changeMRParam(nDevID, true);
                        if (nMS == 1001) {
                            vualRet.setnResult(256);
                            int nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 8] == '\0') {
                                    break;
                                }
                            }
                            byte[] bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 8, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrAPPVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 72] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 72, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrAPPVersionDate(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 82] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 82, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrKelVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 146] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 146, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrKelVersionDate(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 156] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 156, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrHWVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 220] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 220, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrHWVersionDate(new String(bMeesage));

                            vualRet.setnDeviceVersionUpdateInformation((int) buffer[230]);
                            vualRet.setnDeviceVersionUpdate(Functions.BytesToInt(buffer, 231));
                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 235] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 235, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrDeviceNewVersionName(new String(bMeesage));
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * MR version query used on the handle-based branch. The request is the getVersionInfoMRServer
     * frame carrying the encrypted password block of setVersionUpdateMRServerEX. The reply is read
     * and decoded with the 412-byte credential layout, not the handle-based one.
     */
    private static VersionInfoAndUpdateInfo getVersionInfoMRServerEX(String strDomain, int nPort, String strMRServer, int nMRServerPort,
                                                                     String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("MR get server IP EX:" + strMRServer + " Port: " + nMRServerPort);
        socket = Functions.connectToMRServer(strMRServer, nMRServerPort,
                8000, nDevID);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                // The header matches getVersionInfoMRServer; only bytes 94–125 and the tail from
                // 130 differ.
                Arrays.fill(buffer, (byte) 0);
                Functions.IntToBytes(119, buffer, 0);
                Functions.IntToBytes(1002L, buffer, 4);
                if (strDomain != null) {
                    System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
                }
                Functions.IntToBytes(nPort, buffer, 58);
                if (strUsername != null) {
                    System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
                }
                // The same 112-byte zero default as setVersionUpdateMRServerEX, copied from offset
                // 130 when no ciphertext was produced.
                byte[] byPass = new byte[112];
                Arrays.fill(byPass, (byte) 0);
                if (strPassword != null) {
                    // marker, random key, then the password encrypted twice
                    buffer[94] = 0x7F;
                    buffer[95] = 0x6F;
                    buffer[96] = 0x5F;
                    buffer[97] = 0x64;
                    String strKey = Functions.getCharAndNumr(16);
                    System.arraycopy(strKey.getBytes(), 0, buffer, 98, strKey.getBytes().length);
                    try {
                        byPass = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelperEX.randomkey.getBytes()), strKey.getBytes());
                        System.arraycopy(byPass, 0, buffer, 114, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Functions.IntToBytes(nDevID, buffer, 126);
                // With only 256 bytes sent, the tail copied from 130 is transmitted up to index
                // 255, which is at most 126 bytes. The 100-byte zero default ends at 229.
                System.arraycopy(byPass, 12, buffer, 130, byPass.length - 12);
                try {
                    /** write(byte[] buffer, int offset, int count) -- Writes at most {@code count} bytes from the byte array {@code buffer} starting at position {@code offset} to this stream. */
                    outputStream.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // Reply length and offsets match getVersionInfoMRServer, so this helper
                        // differs from it only in how the password travels.
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    if (nID == 219) {
                        Functions.changeMRParam(nDevID, true);
                        if (nMS == 1001) {
                            vualRet.setnResult(256);
                            int nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 8] == '\0') {
                                    break;
                                }
                            }
                            byte[] bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 8, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrAPPVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 72] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 72, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrAPPVersionDate(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 82] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 82, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrKelVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 146] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 146, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrKelVersionDate(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 156] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 156, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrHWVersion(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 10; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 220] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 220, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrHWVersionDate(new String(bMeesage));

                            vualRet.setnDeviceVersionUpdateInformation((int) buffer[230]);
                            vualRet.setnDeviceVersionUpdate(Functions.BytesToInt(buffer, 231));
                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                if ((char) buffer[nMeesageLen + 235] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer, 235, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrDeviceNewVersionName(new String(bMeesage));
                        } else {
                            // error code
                            switch (Functions.BytesToInt(buffer, 8)) {
                                case 1011:
                                    vualRet.setnResult(-260);
                                    break;
                                case 1012:
                                    vualRet.setnResult(-261);
                                    break;
                                case 1013:
                                    vualRet.setnResult(-259);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Credential update-status query sent straight to the device IP: 127 at offset 0 with the
     * credential layout, and reply ID 227. Any reply with that ID counts as an answer. Its status
     * 1019 or 1020 is copied into nResult, anything else becomes 256, and then every field is
     * decoded.
     */
    private static VersionInfoAndUpdateInfo getVersionUpdateServer(String strServerIP, int nServerPort,
                                                                   String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("get server IP:" + strServerIP + " Port: " + nServerPort);
        socket = Functions.connectToServer(strServerIP, nServerPort,
                2000);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer, (byte) 0);
                // Request layout: 127 in 0–3, then username at 4, password at 36 and device ID at
                // 68, the same slots as the other credential frames.
                Functions.IntToBytes(127, buffer, 0);
                System.arraycopy(strUsername.getBytes(), 0, buffer, 4,
                        strUsername.getBytes().length);
                System.arraycopy(strPassword.getBytes(), 0, buffer, 36,
                        strPassword.getBytes().length);
                Functions.IntToBytes(nDevID, buffer, 68);

                try {
                    outputStream.write(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                // The usual five one-second polls for a full 412-byte reply.
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    // The error switch runs only when this ID does not match, reading the int at
                    // offset 8 of the unrecognised frame. Example: an unmatched frame with 1012 at
                    // offset 8 returns -261. Because that is not -257, getVersionUpdate does not
                    // try the MR route.
                    if (nID == 227) {
                        Functions.changeMRParam(nDevID, false);
                        // Unlike the info and set helpers, no status here counts as failure. 1019
                        // and 1020 pass through unchanged, and every other value, including 1001,
                        // becomes 256.
                        if (nMS == 1019) {
                            vualRet.setnResult(1019);
                        } else if (nMS == 1020) {
                            vualRet.setnResult(1020);
                        } else {
                            vualRet.setnResult(256);
                        }
                        // Layout: the int at 8–11 goes to setnOldVersionNum, followed by a 32-byte
                        // field at 12 and a 20-byte field at 44. The int at 64–67 goes to
                        // setnNewVersionNum, followed by a 32-byte field at 68, a 20-byte field at
                        // 100 and a 64-byte field at 120–183. Example: 12 + 32 = 44, 44 + 20 = 64
                        // and 64 + 4 = 68.
                        vualRet.setnOldVersionNum(Functions.BytesToInt(buffer, 8));
                        int nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 12] == '\0') {
                                break;
                            }
                        }
                        byte[] bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 12, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrOldVersionName(new String(bMeesage));

                        nMeesageLen = 0;
                        // The 20-byte fields also stop at the first NUL; 20 bytes without one are
                        // taken whole.
                        for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 44] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 44, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrOldVersionUpdateTime(new String(bMeesage));

                        vualRet.setnNewVersionNum(Functions.BytesToInt(buffer, 64));
                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 68] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 68, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionName(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 100] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 100, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionUpdateTime(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 120] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 120, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionFunction(new String(bMeesage));
                    } else {
                        // error code
                        switch (Functions.BytesToInt(buffer, 8)) {
                            case 1011:
                                vualRet.setnResult(-260);
                                break;
                            case 1012:
                                vualRet.setnResult(-261);
                                break;
                            case 1013:
                                vualRet.setnResult(-259);
                                break;
                            default:
                                break;
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Handle-based update-status query sent straight to the device IP: 327 at offset 0, the device
     * ID, the byte 1 and the login handle. The 256-byte reply must carry ID 427. Status handling
     * follows getVersionUpdateServer, and the unmatched-ID path also maps -11 and -12 to -276.
     */
    private static VersionInfoAndUpdateInfo getVersionUpdateServerEX(String strServerIP, int nServerPort,
                                                                     LoginHandle loginHandle, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("get server IP:" + strServerIP + " Port: " + nServerPort);
        socket = Functions.connectToServer(strServerIP, nServerPort,
                2000);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer_EX, (byte) 0);
                Functions.IntToBytes(327, buffer_EX, 0);
                Functions.IntToBytes(nDevID, buffer_EX, 4);
                buffer_EX[8] = 1;
                // The login handle goes in 9–12, as in the other handle-based frames.
                Functions.IntToBytes(loginHandle.getlHandle(), buffer_EX, 9);

                try {
                    outputStream.write(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer_EX, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // Needs the complete 256-byte reply, as the handle-based info helper does.
                        if (inStream.available() >= COMMUNICATIONS_BUFFER_SIZE_EX) {
                            inStream.read(buffer_EX, 0, COMMUNICATIONS_BUFFER_SIZE_EX);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer_EX, 0);
                    int nMS = Functions.BytesToInt(buffer_EX, 4);
                    // 427 is the request value 327 plus 100.
                    if (nID == 427) {
                        Functions.changeMRParam(nDevID, false);
                        if (nMS == 1019) {
                            vualRet.setnResult(1019);
                        } else if (nMS == 1020) {
                            vualRet.setnResult(1020);
                        } else {
                            vualRet.setnResult(256);
                        }
                            int nMeesageLen = 0;
                            // A one-byte field at 8 pushes each later field one byte past its
                            // position in the credential reply: ints at 9 and 65, text at 13, 45,
                            // 69, 101 and 121. Example: 13 + 32 = 45, 45 + 20 = 65 and 65 + 4 =
                            // 69. The last field ends at 184, inside the 256 bytes read.
                            int nType = (int) buffer_EX[8];
                            vualRet.setnOldVersionNum(Functions.BytesToInt(buffer_EX, 9));
                            for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                if ((char) buffer_EX[nMeesageLen + 13] == '\0') {
                                    break;
                                }
                            }
                            byte[] bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer_EX, 13, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrOldVersionName(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                                if ((char) buffer_EX[nMeesageLen + 45] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer_EX, 45, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrOldVersionUpdateTime(new String(bMeesage));

                            // The second version int sits at 65–68, one byte later than the 64 of
                            // the credential reply.
                            vualRet.setnNewVersionNum(Functions.BytesToInt(buffer_EX, 65));
                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                                if ((char) buffer_EX[nMeesageLen + 69] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer_EX, 69, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrNewVersionName(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                                if ((char) buffer_EX[nMeesageLen + 101] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer_EX, 101, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrNewVersionUpdateTime(new String(bMeesage));

                            nMeesageLen = 0;
                            for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                                if ((char) buffer_EX[nMeesageLen + 121] == '\0') {
                                    break;
                                }
                            }
                            bMeesage = new byte[nMeesageLen];
                            Arrays.fill(bMeesage, (byte) 0);
                            System.arraycopy(buffer_EX, 121, bMeesage, 0,
                                    nMeesageLen);
                            vualRet.setStrNewVersionFunction(new String(bMeesage));
                    } else {
                        // error code
                        switch (Functions.BytesToInt(buffer_EX, 8)) {
                            case 1011:
                                vualRet.setnResult(-260);
                                break;
                            case 1012:
                                vualRet.setnResult(-261);
                                break;
                            case 1013:
                                vualRet.setnResult(-259);
                                break;
                            // On a frame with an unexpected ID, an int of -11 or -12 at offset 8
                            // gives -276, as in the other handle-based direct helpers.
                            case -12:
                            case -11:
                                vualRet.setnResult(-276);
                                break;
                            default:
                                break;
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * Credential update-status query over the MR route, connecting with 5000 as the timeout
     * argument. It sends the first 256 bytes of the MR frame with 127 at offset 0. It decodes a
     * 412-byte reply exactly as getVersionUpdateServer does, but passes true to changeMRParam.
     */
    private static VersionInfoAndUpdateInfo getVersionUpdateMRServer(String strDomain, int nPort, String strMRServer, int nMRServerPort,
                                                                     String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("MR get server IP:" + strMRServer + " Port: " + nMRServerPort);
        socket = Functions.connectToMRServer(strMRServer, nMRServerPort,
                5000, nDevID);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer, (byte) 0);
                Functions.IntToBytes(127, buffer, 0);
                Functions.IntToBytes(1002L, buffer, 4);
                if (strDomain != null) {
                    System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
                }
                Functions.IntToBytes(nPort, buffer, 58);
                if (strUsername != null) {
                    System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
                }
                if (strPassword != null) {
                    System.arraycopy(strPassword.getBytes(), 0, buffer, 94, strPassword.getBytes().length);
                }
                Functions.IntToBytes(nDevID, buffer, 126);
                try {
                    // 256 bytes go out; the device ID at 126–129 is the last field set.
                    outputStream.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }


                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        // As on every credential and MR route, nothing is read until 412 bytes are
                        // available.
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    // Same rule as the direct credential helper: a matching 227 always yields
                    // 1019, 1020 or 256, and only a mismatched ID reaches the error switch.
                    if (nID == 227) {
                        Functions.changeMRParam(nDevID, true);
                        if (nMS == 1019) {
                            vualRet.setnResult(1019);
                        } else if (nMS == 1020) {
                            vualRet.setnResult(1020);
                        } else {
                            vualRet.setnResult(256);
                        }
                        vualRet.setnOldVersionNum(Functions.BytesToInt(buffer, 8));
                        int nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 12] == '\0') {
                                break;
                            }
                        }
                        byte[] bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 12, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrOldVersionName(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 44] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 44, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrOldVersionUpdateTime(new String(bMeesage));

                        vualRet.setnNewVersionNum(Functions.BytesToInt(buffer, 64));
                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 68] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 68, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionName(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 100] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 100, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionUpdateTime(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 120] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 120, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionFunction(new String(bMeesage));
                    } else {
                        // error code
                        switch (Functions.BytesToInt(buffer, 8)) {
                            case 1011:
                                vualRet.setnResult(-260);
                                break;
                            case 1012:
                                vualRet.setnResult(-261);
                                break;
                            case 1013:
                                vualRet.setnResult(-259);
                                break;
                            default:
                                break;
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return vualRet;
    }

    /**
     * MR update-status query used on the handle-based branch. It sends the
     * getVersionUpdateMRServer frame with the encrypted password block of
     * setVersionUpdateMRServerEX and uses 5000 as the timeout argument. The reply is read with the
     * credential layout under ID 227.
     */
    private static VersionInfoAndUpdateInfo getVersionUpdateMRServerEX(String strDomain, int nPort, String strMRServer, int nMRServerPort,
                                                                       String strUsername, String strPassword, int nDevID) {
        Socket socket = null;
        InputStream inStream = null;
        OutputStream outputStream = null;
        VersionInfoAndUpdateInfo vualRet = new VersionInfoAndUpdateInfo();
        vualRet.setnResult(-257);
        System.out.println("MR get server IP EX:" + strMRServer + " Port: " + nMRServerPort);
        socket = Functions.connectToMRServer(strMRServer, nMRServerPort,
                5000, nDevID);
        if (socket != null) {
            try {
                if (!socket.isConnected()) {
                    return vualRet;
                }
                outputStream = socket.getOutputStream();
                inStream = socket.getInputStream();
            } catch (IOException e) {
                inStream = null;
                socket = null;
            }
            if (inStream != null) {
                Arrays.fill(buffer, (byte) 0);
                Functions.IntToBytes(127, buffer, 0);
                Functions.IntToBytes(1002L, buffer, 4);
                if (strDomain != null) {
                    System.arraycopy(strDomain.getBytes(), 0, buffer, 8, strDomain.getBytes().length);
                }
                Functions.IntToBytes(nPort, buffer, 58);
                if (strUsername != null) {
                    System.arraycopy(strUsername.getBytes(), 0, buffer, 62, strUsername.getBytes().length);
                }
                byte[] byPass = new byte[112];
                Arrays.fill(byPass, (byte) 0);
                if (strPassword != null) {
                    // marker, random key, then the password encrypted twice
                    buffer[94] = 0x7F;
                    buffer[95] = 0x6F;
                    buffer[96] = 0x5F;
                    buffer[97] = 0x64;
                    String strKey = Functions.getCharAndNumr(16);
                    System.arraycopy(strKey.getBytes(), 0, buffer, 98, strKey.getBytes().length);
                    try {
                        // The same two-step encryption as the other MR helpers on the handle-based
                        // branch. The block from 94 onward is rebuilt from a new key on each call.
                        byPass = Functions.encrypt(Functions.encrypt(strPassword.getBytes(), LoginHelperEX.randomkey.getBytes()), strKey.getBytes());
                        System.arraycopy(byPass, 0, buffer, 114, 12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Functions.IntToBytes(nDevID, buffer, 126);
                // The same split as the other encrypted MR frames: ciphertext bytes from index 12
                // onward start at offset 130, and only indices up to 255 are sent.
                System.arraycopy(byPass, 12, buffer, 130, byPass.length - 12);
                try {
                    /** write(byte[] buffer, int offset, int count) -- Writes at most {@code count} bytes from the byte array {@code buffer} starting at position {@code offset} to this stream. */
                    outputStream.write(buffer, 0, MR_COMMUNICATIONS_BUFFER_SIZE);
                    outputStream.flush();
                } catch (IOException e) {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    outputStream = null;
                    if (inStream != null) {
                        try {
                            inStream.close();
                        } catch (IOException e1) {
                        }
                    }
                    inStream = null;
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e1) {
                        }
                    }
                    socket = null;
                }

                Arrays.fill(buffer, (byte) 0);
                boolean boRet = false;
                // Five polls, one second apart, for the full 412-byte reply.
                for (int i = 0; i < 5 && inStream != null; i++) {
                    try {
                        if (inStream.available() >= SERVER_RETURN_BUFFER_SIZE) {
                            inStream.read(buffer, 0, SERVER_RETURN_BUFFER_SIZE);
                            boRet = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
                if (boRet) {
                    int nID = Functions.BytesToInt(buffer, 0);
                    int nMS = Functions.BytesToInt(buffer, 4);
                    // Decoding below matches getVersionUpdateMRServer field for field.
                    if (nID == 227) {
                        Functions.changeMRParam(nDevID, true);
                        if (nMS == 1019) {
                            vualRet.setnResult(1019);
                        } else if (nMS == 1020) {
                            vualRet.setnResult(1020);
                        } else {
                            vualRet.setnResult(256);
                        }
                        // The int at 8–11 and the one at 64–67 feed setnOldVersionNum and
                        // setnNewVersionNum, with the text fields between and after them as in the
                        // credential reply.
                        vualRet.setnOldVersionNum(Functions.BytesToInt(buffer, 8));
                        int nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 12] == '\0') {
                                break;
                            }
                        }
                        byte[] bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 12, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrOldVersionName(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 44] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 44, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrOldVersionUpdateTime(new String(bMeesage));

                        vualRet.setnNewVersionNum(Functions.BytesToInt(buffer, 64));
                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 32; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 68] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 68, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionName(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 20; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 100] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 100, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionUpdateTime(new String(bMeesage));

                        nMeesageLen = 0;
                        for (nMeesageLen = 0; nMeesageLen < 64; nMeesageLen++) {
                            if ((char) buffer[nMeesageLen + 120] == '\0') {
                                break;
                            }
                        }
                        bMeesage = new byte[nMeesageLen];
                        Arrays.fill(bMeesage, (byte) 0);
                        System.arraycopy(buffer, 120, bMeesage, 0,
                                nMeesageLen);
                        vualRet.setStrNewVersionFunction(new String(bMeesage));
                    } else {
                        // error code
                        switch (Functions.BytesToInt(buffer, 8)) {
                            case 1011:
                                vualRet.setnResult(-260);
                                break;
                            case 1012:
                                vualRet.setnResult(-261);
                                break;
                            case 1013:
                                vualRet.setnResult(-259);
                                break;
                            default:
                                break;
                        }
                    }
                }
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The returned object is never null. getVersionUpdate passes it back whatever its code,
        // since no route follows the MR try.
        return vualRet;
    }
}
