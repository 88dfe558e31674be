/*
 * Feeds hand-built reply frames to BleCmdParser's static methods and checks the decoded beans. It
 * also covers frames too short to parse, which give an empty list or a bean whose switch index is
 * -1.
 */
package com.dallarex.device.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dallarex.device.entity.PowerSaveBean;
import com.dallarex.device.entity.SwitchStateBean;
import com.dallarex.device.entity.TimeBean;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Reply parsing rules of the BLE switch protocol. */
public class BleCmdParserTest {

    @Test
    public void switchStatesNeedNineBytesAndAreNumberedFromOne() {
        // Nine bytes yield three states numbered from 1: state 3 on and state 2 off.
        List<SwitchStateBean> states = BleCmdParser.parseSwitchStates("D", "M", new byte[]{0x13, 3, 1, 0, 1, 0, 0, 0, 0}, 5L);
        assertEquals(3, states.size());
        assertEquals(3, (int) states.get(2).getSwitchIndex());
        assertTrue(states.get(2).isState() && !states.get(1).isState());
        // The five-byte frame is too short and yields no states.
        assertTrue(BleCmdParser.parseSwitchStates("D", "M", new byte[]{0x07, 3, 1, 0, 1}, 5L).isEmpty());
    }

    @Test
    public void timerRepeatBitsAreDaysOneToSevenAndTheTypeByteChoosesStartOrEnd() {
        // Repeat byte 0x45 has bits 0, 2 and 6 set, giving days 1, 3 and 7; the result carries
        // 8:15, not 7:30.
        TimeBean end = BleCmdParser.parseTime(new byte[]{0x20, 1, 4, 7, 30, 8, 15, 0x45, 2, 1});
        assertEquals(Arrays.asList(1, 3, 7), end.getRepeat());
        assertEquals(8, end.getHour());
        assertEquals(15, end.getMin());
        assertTrue(end.isActivate());
        // A frame cut short after its second byte gives switch index -1 rather than an exception.
        assertEquals(-1, BleCmdParser.parseTime(new byte[]{0x20, -1}).getSwitchIndex());
    }

    @Test
    public void energySavingLengthComesInSecondsAndIsKeptInMinutes() {
        // Length bytes 0 and 0x96 make 150 seconds, kept as 2 whole minutes.
        PowerSaveBean bean = BleCmdParser.parsePowerSave(new byte[]{0x39, 1, 2, 7, 0, 8, 0, 0, (byte) 0x96, 1, 3, 1});
        assertEquals(2, bean.getDelayTime());
        assertEquals(-1, BleCmdParser.parsePowerSave(new byte[]{0x39, -1}).getSwitchIndex());
        assertEquals("V1.3", BleCmdParser.parseNameString(new byte[]{0x0A, 4, 'V', '1', '.', '3'}));
        assertEquals("SN", BleCmdParser.parseStringPayload(new byte[]{0x36, 20, 'S', 'N'}));
    }
}
