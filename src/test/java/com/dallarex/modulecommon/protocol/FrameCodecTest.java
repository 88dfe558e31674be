/*
 * Checks the byte layouts that CommandBuilder produces, how ResponseParser reads replies back, and
 * which output form ProtocolCmdBuilder chooses for a device's protocol code. Every test makes only
 * static calls on fixed input and compares exact bytes or parsed fields, so the tests share no
 * state and can run in any order.
 */
package com.dallarex.modulecommon.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dallarex.device.codec.BleCmdParser;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.protocol.ble2.CommandBuilder;
import com.dallarex.modulecommon.protocol.ble2.ResponseParser;
import com.dallarex.modulecommon.protocol.result.ProtocolCmdBuilder;
import com.dallarex.modulecommon.utils.entity.DelayTime;
import com.dallarex.modulecommon.utils.entity.SocketState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Frame building and parsing rules. The protocol has no CRC: frames carry a type byte, and firmware is checked by the 32-bit sum of 0x40. */
@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {

    @Test
    public void firmwareIsCutIntoNumbered20ByteFramesOf16DataBytes() {
        // The image holds 35 bytes whose values equal their positions, so any data byte seen in a
        // frame shows which image offset it came from.
        byte[] image = new byte[35];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        ArrayList<byte[]> frames = CommandBuilder.splitIntoFrames(image);

        // At 16 data bytes a frame, 35 bytes fill two frames and leave 3 bytes for a third frame.
        assertEquals(3, frames.size());
        // The last frame starts with type 0x41, then frame number 2 as two big-endian bytes, then
        // the count 3, then image bytes 32 to 34, then zero padding.
        assertArrayEquals(new byte[]{0x41, 0, 2, 3, 32, 33, 34, 0}, java.util.Arrays.copyOf(frames.get(2), 8));
        // A full frame's count byte reads 16.
        assertEquals(16, frames.get(1)[3]);
        // Frames stay 20 bytes long: a 4-byte header followed by 16 data bytes.
        assertEquals(20, frames.get(1).length);
        // Data starts at offset 4, so offset 5 of the second frame holds image byte 17 (16 + 1).
        assertEquals(17, frames.get(1)[5]);
        // An empty image produces no frames at all, not one empty frame.
        assertTrue(CommandBuilder.splitIntoFrames(new byte[0]).isEmpty());
    }

    @Test
    public void checksumAndDelayGoBigEndianAndComeBackUnsigned() {
        // Only the low 32 bits follow the 0x40 type byte, most significant first, so the 1 above
        // bit 31 is dropped.
        assertArrayEquals(new byte[]{0x40, 0x12, 0x34, 0x56, 0x78}, CommandBuilder.buildTimeCommand(0x112345678L));
        // 300 is 0x012C, sent as the bytes 1 and 44 after switch 2 and the flag byte 1 that `true`
        // becomes.
        assertArrayEquals(new byte[]{0x24, 2, 1, 1, 44}, CommandBuilder.buildDelayCommand(2, true, 300));
        // The seconds come from the last two bytes: 0xFF and 0xFE read as unsigned give 65534
        // rather than a negative number.
        DelayTime delay = ResponseParser.parseDelayTime(new byte[]{0x26, 2, 0, (byte) 0xFF, (byte) 0xFE}, "m");
        assertEquals(65534, delay.getSec());
        assertEquals(2, delay.getSwitchId());
        // A switch byte of -1 makes the parser return null instead of a DelayTime.
        assertNull(ResponseParser.parseDelayTime(new byte[]{0x26, -1, 0, 0, 0}, "m"));
    }

    @Test
    public void firstReportOfTheSecondSwitchKeepsItsOnState() {
        // In the reply {0x01, 2, 1}, a 1 for switch 2 must yield a SocketState whose state is on.
        assertTrue(((SocketState) ResponseParser.parseResponse("FIRST2", new byte[]{0x01, 2, 1})).isState());
    }

    @Test
    public void passwordPacketIsStarThenNameThenHexData() {
        // The packet is '*', then the name's characters, then the hex string turned two digits at
        // a time into bytes: "0A" gives 0x0A and "FB" gives 0xFB.
        assertArrayEquals(new byte[]{'*', 'a', 'b', 'c', 0x0A, (byte) 0xFB}, CommandBuilder.buildPacket("abc", "0AFB"));
    }

    @Test
    public void controlCommandFollowsTheProductCategory() {
        // The same node is reused, and only its protocol code changes between the three checks.
        HomeDataBean.CategoryBean.DatalistBean node = new HomeDataBean.CategoryBean.DatalistBean();
        node.setDevno("N1");
        node.setProtocolCode("DALLAREX009");
        // For this code the command is a BLE envelope, and its first frame carries switch index 2
        // with the flag byte 1.
        assertArrayEquals(new byte[]{1, 2, 1}, BleCmdParser.parseEnvelope(ProtocolCmdBuilder.buildControlCmd(true, node, 2)).getFrames().get(0));

        node.setProtocolCode("DALLAREX001");
        // For this code the command is JSON instead, and `false` turns into the action "Close"
        // with the switch index placed under data.
        com.alibaba.fastjson.JSONObject wifi = JSON.parseObject(ProtocolCmdBuilder.buildControlCmd(false, node, 2));
        assertEquals("Close", wifi.getString("action"));
        assertEquals(2, wifi.getJSONObject("data").getIntValue("switchIndex"));

        node.setProtocolCode("DALLAREX1001");
        // Under this code a call with `true` still produces a "GetSwitchStatus" request rather
        // than an open command.
        assertEquals("GetSwitchStatus", JSON.parseObject(ProtocolCmdBuilder.buildControlCmd(true, node, 2)).getString("action"));
    }
}
