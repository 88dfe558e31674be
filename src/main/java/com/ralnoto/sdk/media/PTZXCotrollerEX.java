/*
 * Sends a PTZX point command (an action and a point number) for a logged-in device and reports
 * whether the other side confirmed it. setPTZXPoint increments a shared request counter. It then
 * picks one of two request layouts by comparing the handle's version with
 * Functions.SETTING_VERSION. Each layout first tries a direct connection to the handle's LAN
 * address and port, and only when that returns -257 does it retry through an MR server. Every
 * helper builds its request in the one static buffer, sends it, and polls for a fixed-size reply
 * for about five seconds. It returns 256 when a reply with the expected codes arrives, -257 when
 * connecting, opening the streams or sending fails without a confirming reply, and otherwise 0.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.tools.Functions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

class PTZXCotrollerEX
{
  private static final int COMMUNICATIONS_BUFFER_SIZE_EX = 256;
  private static final int SERVER_RETURN_BUFFER_SIZE_EX = 32;
  /**
   * Incremented on every setPTZXPoint call and passed down as the request ID. The helpers compare
   * it with their ID before connecting and again before sending, so a call overtaken by a newer
   * one stops without sending.
   */
  private static int m_nPTZXID = 0;
  /**
   * Shared by all four helpers for both the outgoing request and the reply; 412 bytes fits the
   * largest request (the MR server layouts). Each helper zero-fills it before building a request
   * and again before reading, so no bytes of the previous message remain.
   */
  private static byte[] buffer = new byte[412];
  private static byte[] buffer_EX = new byte[256];
  
  /**
   * A null handle gives -274 with no network I/O, though the counter has already been incremented.
   * Example: a handle whose version is at least SETTING_VERSION goes to setPTZXConfigFromServerEX;
   * if that returns -257, the same request ID is passed to setPTZXConfigFromMRServerEX, while 0 or
   * 256 is returned as is.
   */
  public static int setPTZXPoint(LoginHandle handle, int nPoint, int nAction, int nMRServerID)
  {
    m_nPTZXID += 1;
    int result;
    if (handle == null)
    {
      result = -274;
    }
    else if (handle.getVersion() >= Functions.SETTING_VERSION)
    {
      result = setPTZXConfigFromServerEX(handle, nPoint, nAction, m_nPTZXID);
      if (result == -257) {
        result = setPTZXConfigFromMRServerEX(handle, nPoint, nAction, m_nPTZXID, nMRServerID);
      }
    }
    else
    {
      result = setPTZXConfigFromServer(handle, nPoint, nAction, m_nPTZXID);
      if (result == -257) {
        result = setPTZXConfigFromMRServer(handle, nPoint, nAction, m_nPTZXID, nMRServerID);
      }
    }
    return result;
  }
  
  /**
   * Connects through Functions.connectToMRServer with nMRServerID and sends the 412-byte request
   * with the credentials as raw string bytes. A failed connect or stream setup yields -257, which
   * setPTZXPoint returns without trying anything further.
   */
  private static int setPTZXConfigFromMRServer(LoginHandle handle, int nPoint, int nAction, int nRequestID, int nMRServerID)
  {
    OutputStream outputStream = null;
    InputStream inputStream = null;
    int status = 0;
    // Checked before connecting, so a request already overtaken by a newer call returns 0 without
    // opening a socket.
    if (m_nPTZXID == nRequestID)
    {
      Socket socket = Functions.connectToMRServer(null, 0, 8000, nMRServerID);
      if (socket == null)
      {
        status = -257;
      }
      else
      {
        try
        {
          if (socket.isConnected())
          {
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
          }
          else
          {
            status = -257;
          }
        }
        catch (IOException e)
        {
          // Closes what was opened and sets the socket to null, so the send block is skipped and
          // the final cleanup has nothing left to close.
          status = -257;
          if (outputStream != null)
          {
            try
            {
              outputStream.close();
            }
            catch (IOException e1) {}
          }
          outputStream = null;
          inputStream = null;
          try
          {
            socket.close();
          }
          catch (IOException e1) {}
          socket = null;
        }
        // Checked again after connecting; if a newer call started meanwhile, this one closes its
        // socket without sending and returns 0.
        if ((m_nPTZXID == nRequestID) && (status == 0))
        {
          // Request layout: command 129 at 0, 1002 at 4, domain bytes at 8, port at 58, username
          // at 62, password at 94, action at 126, point at 130, device ID at 134. The spacing
          // leaves 50 bytes for the domain and 32 each for the username and password.
          Arrays.fill(buffer, (byte)0);
          Functions.IntToBytes(129, buffer, 0);
          Functions.IntToBytes(1002L, buffer, 4);
          if (handle.getStrDomain() != null) {
            System.arraycopy(handle.getStrDomain().getBytes(), 0, buffer, 8, handle.getStrDomain().getBytes().length);
          }
          Functions.IntToBytes(handle.getnPort(), buffer, 58);
          if (handle.getStrUsername() != null) {
            System.arraycopy(handle.getStrUsername().getBytes(), 0, buffer, 62, handle.getStrUsername().getBytes().length);
          }
          if (handle.getStrPassword() != null) {
            System.arraycopy(handle.getStrPassword().getBytes(), 0, buffer, 94, handle.getStrPassword().getBytes().length);
          }
          Functions.IntToBytes(nAction, buffer, 126);
          Functions.IntToBytes(nPoint, buffer, 130);
          Functions.IntToBytes(handle.getnDeviceID(), buffer, 134);
          try
          {
            // The whole 412-byte buffer is sent; bytes past offset 137 are the zeroes from the
            // fill above.
            outputStream.write(buffer, 0, 412);
            outputStream.flush();
          }
          catch (IOException e)
          {
            try
            {
              outputStream.close();
              inputStream.close();
            }
            catch (IOException e1)
            {
              e1.printStackTrace();
            }
            status = -257;
          }
          Arrays.fill(buffer, (byte)0);
          // wait up to five seconds for the reply
          boolean received = false;
          // Polls available() once a second for five rounds. The read happens only when a whole
          // 64-byte reply is buffered, so a partial reply counts as none and the status stays 0.
          // An interrupted sleep is printed and polling continues.
          for (int retry = 0; retry < 5; retry++)
          {
            try
            {
              if (inputStream.available() >= 64)
              {
                inputStream.read(buffer, 0, 64);
                received = true;
                break;
              }
            }
            catch (IOException e)
            {
              e.printStackTrace();
              break;
            }
            try
            {
              Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
          }
          if (received)
          {
            int command = Functions.BytesToInt(buffer, 0);
            int resultCode = Functions.BytesToInt(buffer, 4);
            // Both codes must match, command 229 and result 1001; any other reply leaves the
            // status at 0.
            if ((command == 229) && (resultCode == 1001)) {
              status = 256;
            }
          }
        }
        // Runs on every path after a socket was returned, closing whichever of the streams and
        // socket are still set.
        try
        {
          if (outputStream != null) {
            outputStream.close();
          }
          if (inputStream != null) {
            inputStream.close();
          }
          if (socket != null) {
            socket.close();
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return status;
  }
  
  /**
   * Same connection, request-ID checks, reply handling and field layout as
   * setPTZXConfigFromMRServer, except for the password slot, which carries a random key and an
   * encrypted password instead of the plain password bytes.
   */
  private static int setPTZXConfigFromMRServerEX(LoginHandle handle, int nPoint, int nAction, int nRequestID, int nMRServerID)
  {
    OutputStream outputStream = null;
    InputStream inputStream = null;
    int status = 0;
    if (m_nPTZXID == nRequestID)
    {
      Socket socket = Functions.connectToMRServer(null, 0, 8000, nMRServerID);
      if (socket == null)
      {
        status = -257;
      }
      else
      {
        try
        {
          if (socket.isConnected())
          {
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
          }
          else
          {
            status = -257;
          }
        }
        catch (IOException e)
        {
          status = -257;
          if (outputStream != null)
          {
            try
            {
              outputStream.close();
            }
            catch (IOException e1) {}
          }
          outputStream = null;
          inputStream = null;
          try
          {
            socket.close();
          }
          catch (IOException e1) {}
          socket = null;
        }
        if ((m_nPTZXID == nRequestID) && (status == 0))
        {
          Arrays.fill(buffer, (byte)0);
          Functions.IntToBytes(129, buffer, 0);
          Functions.IntToBytes(1002L, buffer, 4);
          if (handle.getStrDomain() != null) {
            System.arraycopy(handle.getStrDomain().getBytes(), 0, buffer, 8, handle.getStrDomain().getBytes().length);
          }
          Functions.IntToBytes(handle.getnPort(), buffer, 58);
          if (handle.getStrUsername() != null) {
            System.arraycopy(handle.getStrUsername().getBytes(), 0, buffer, 62, handle.getStrUsername().getBytes().length);
          }
          // Starts as 112 zero bytes so that, with no password or a failed encryption, the copy at
          // offset 138 still has 100 bytes to move and sends zeros there.
          byte[] signedPassword = new byte[112];
          Arrays.fill(signedPassword, (byte)0);
          if (handle.getStrPassword() != null)
          {
            // fixed prefix, followed by the random key and the encrypted password
            buffer[94] = Byte.MAX_VALUE;
            buffer[95] = 111;
            buffer[96] = 95;
            buffer[97] = 100;
            // A new key for every request. Its bytes go in from offset 98, which leaves 16 bytes
            // before the encrypted part at 114.
            String randomKey = Functions.getCharAndNumr(16);
            System.arraycopy(randomKey.getBytes(), 0, buffer, 98, randomKey.getBytes().length);
            try
            {
              // The password is encrypted twice, first with LoginHelperEX.randomkey and then with
              // this request's key, which also travels in the request itself.
              byte[] encryptedOnce = Functions.encrypt(handle.getStrPassword().getBytes(), LoginHelperEX.randomkey.getBytes());
              signedPassword = Functions.encrypt(encryptedOnce, randomKey.getBytes());
              // Only 12 bytes fit between 114 and the action field at 126. For example, a 32-byte
              // result puts 12 bytes at 114 to 125, and the copy after the device ID puts the
              // other 20 at 138 to 157.
              System.arraycopy(signedPassword, 0, buffer, 114, 12);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          Functions.IntToBytes(nAction, buffer, 126);
          Functions.IntToBytes(nPoint, buffer, 130);
          Functions.IntToBytes(handle.getnDeviceID(), buffer, 134);
          // the rest of the encrypted password follows the request fields
          System.arraycopy(signedPassword, 12, buffer, 138, signedPassword.length - 12);
          try
          {
            outputStream.write(buffer, 0, 412);
            outputStream.flush();
          }
          catch (IOException e)
          {
            try
            {
              outputStream.close();
              inputStream.close();
            }
            catch (IOException e1)
            {
              e1.printStackTrace();
            }
            status = -257;
          }
          Arrays.fill(buffer, (byte)0);
          // wait up to five seconds for the reply
          boolean received = false;
          // Same five one-second polls for a complete 64-byte reply as in
          // setPTZXConfigFromMRServer.
          for (int retry = 0; retry < 5; retry++)
          {
            try
            {
              if (inputStream.available() >= 64)
              {
                inputStream.read(buffer, 0, 64);
                received = true;
                break;
              }
            }
            catch (IOException e)
            {
              e.printStackTrace();
              break;
            }
            try
            {
              Thread.sleep(1000L);
            }
            catch (InterruptedException e)
            {
              e.printStackTrace();
            }
          }
          if (received)
          {
            int command = Functions.BytesToInt(buffer, 0);
            int resultCode = Functions.BytesToInt(buffer, 4);
            if ((command == 229) && (resultCode == 1001)) {
              status = 256;
            }
          }
        }
        try
        {
          if (outputStream != null) {
            outputStream.close();
          }
          if (inputStream != null) {
            inputStream.close();
          }
          if (socket != null) {
            socket.close();
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return status;
  }
  
  /**
   * Connects straight to the handle's LAN IP and port. It returns -257 at once when
   * Functions.connectToServer gives no socket, and -257 from here is what makes setPTZXPoint fall
   * back to the MR server.
   */
  private static int setPTZXConfigFromServer(LoginHandle handle, int nPoint, int nAction, int nRequestID)
  {
    Socket socket = null;
    int status = 0;
    if (m_nPTZXID == nRequestID)
    {
      Socket connectedSocket = Functions.connectToServer(handle.getStrLanIP(), handle.getnPort(), 2000);
      if (connectedSocket == null) {
        return -257;
      }
      OutputStream outputStream = null;
      InputStream inputStream;
      try
      {
        if (connectedSocket.isConnected())
        {
          outputStream = connectedSocket.getOutputStream();
          inputStream = connectedSocket.getInputStream();
          // The socket is kept in both branches so the cleanup at the end closes it even when it
          // is not connected.
          socket = connectedSocket;
          status = 0;
        }
        else
        {
          inputStream = null;
          outputStream = null;
          socket = connectedSocket;
          status = -257;
        }
      }
      catch (IOException e)
      {
        if (outputStream != null)
        {
          try
          {
            outputStream.close();
          }
          catch (IOException e1) {}
        }
        try
        {
          connectedSocket.close();
        }
        catch (IOException e1) {}
        status = -257;
        inputStream = null;
        outputStream = null;
      }
      if ((m_nPTZXID == nRequestID) && (status == 0))
      {
        // Layout: command 129 at 0, username at 4, password at 36 (32 bytes each), action at 68,
        // point at 72, device ID at 76. 256 bytes are sent and a 64-byte reply is awaited.
        Arrays.fill(buffer, (byte)0);
        Functions.IntToBytes(129, buffer, 0);
        if (handle.getStrUsername() != null) {
          System.arraycopy(handle.getStrUsername().getBytes(), 0, buffer, 4, handle.getStrUsername().getBytes().length);
        }
        if (handle.getStrPassword() != null) {
          System.arraycopy(handle.getStrPassword().getBytes(), 0, buffer, 36, handle.getStrPassword().getBytes().length);
        }
        Functions.IntToBytes(nAction, buffer, 68);
        Functions.IntToBytes(nPoint, buffer, 72);
        Functions.IntToBytes(handle.getnDeviceID(), buffer, 76);
        try
        {
          outputStream.write(buffer, 0, 256);
          outputStream.flush();
        }
        catch (IOException e)
        {
          try
          {
            outputStream.close();
            inputStream.close();
          }
          catch (IOException e1)
          {
            e1.printStackTrace();
          }
          status = -257;
        }
        Arrays.fill(buffer, (byte)0);
        // wait up to five seconds for the reply
        boolean received = false;
        for (int retry = 0; retry < 5; retry++)
        {
          try
          {
            if (inputStream.available() >= 64)
            {
              inputStream.read(buffer, 0, 64);
              received = true;
              break;
            }
          }
          catch (IOException e)
          {
            e.printStackTrace();
            break;
          }
          try
          {
            Thread.sleep(1000L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        if (received)
        {
          int command = Functions.BytesToInt(buffer, 0);
          int resultCode = Functions.BytesToInt(buffer, 4);
          // Same success test as the MR variants: command 229 with result 1001 gives 256, and
          // anything else leaves 0.
          if ((command == 229) && (resultCode == 1001)) {
            status = 256;
          }
        }
      }
      try
      {
        if (outputStream != null) {
          outputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
        if (socket != null) {
          socket.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return status;
  }
  
  /**
   * Same connection handling as setPTZXConfigFromServer, but the request carries no username or
   * password. The device is identified by its device ID and the handle value from getlHandle.
   */
  private static int setPTZXConfigFromServerEX(LoginHandle handle, int nPoint, int nAction, int nRequestID)
  {
    Socket socket = null;
    int status = 0;
    if (m_nPTZXID == nRequestID)
    {
      Socket connectedSocket = Functions.connectToServer(handle.getStrLanIP(), handle.getnPort(), 2000);
      if (connectedSocket == null) {
        return -257;
      }
      OutputStream outputStream = null;
      InputStream inputStream;
      try
      {
        if (connectedSocket.isConnected())
        {
          outputStream = connectedSocket.getOutputStream();
          inputStream = connectedSocket.getInputStream();
          socket = connectedSocket;
          status = 0;
        }
        else
        {
          inputStream = null;
          outputStream = null;
          socket = connectedSocket;
          status = -257;
        }
      }
      catch (IOException e)
      {
        if (outputStream != null)
        {
          try
          {
            outputStream.close();
          }
          catch (IOException e1) {}
        }
        try
        {
          connectedSocket.close();
        }
        catch (IOException e1) {}
        status = -257;
        inputStream = null;
        outputStream = null;
      }
      if ((m_nPTZXID == nRequestID) && (status == 0))
      {
        Arrays.fill(buffer, (byte)0);
        // Layout: command 329 at 0, device ID at 4, a single byte 1 at 8, handle value at 9,
        // action at 13, point at 17. Every int after offset 8 sits at an odd offset because of
        // that one-byte field.
        Functions.IntToBytes(329, buffer, 0);
        Functions.IntToBytes(handle.getnDeviceID(), buffer, 4);
        buffer[8] = 1;
        Functions.IntToBytes(handle.getlHandle(), buffer, 9);
        Functions.IntToBytes(nAction, buffer, 13);
        Functions.IntToBytes(nPoint, buffer, 17);
        try
        {
          outputStream.write(buffer, 0, 256);
          outputStream.flush();
        }
        catch (IOException e)
        {
          try
          {
            outputStream.close();
            inputStream.close();
          }
          catch (IOException e1)
          {
            e1.printStackTrace();
          }
          status = -257;
        }
        Arrays.fill(buffer, (byte)0);
        // wait up to five seconds for the reply
        boolean received = false;
        for (int retry = 0; retry < 5; retry++)
        {
          try
          {
            // This variant waits for a 32-byte reply rather than a 64-byte one.
            if (inputStream.available() >= 32)
            {
              inputStream.read(buffer, 0, 32);
              received = true;
              break;
            }
          }
          catch (IOException e)
          {
            e.printStackTrace();
            break;
          }
          try
          {
            Thread.sleep(1000L);
          }
          catch (InterruptedException e)
          {
            e.printStackTrace();
          }
        }
        if (received)
        {
          int command = Functions.BytesToInt(buffer, 0);
          int resultCode = Functions.BytesToInt(buffer, 4);
          // Success here is command 429 with result 1001, not the 229 that the other three helpers
          // check for.
          if ((command == 429) && (resultCode == 1001)) {
            status = 256;
          }
        }
      }
      try
      {
        if (outputStream != null) {
          outputStream.close();
        }
        if (inputStream != null) {
          inputStream.close();
        }
        if (socket != null) {
          socket.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return status;
  }
}
