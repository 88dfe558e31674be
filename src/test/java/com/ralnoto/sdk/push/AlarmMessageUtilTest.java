/*
 * Fetches alarm messages and pictures from a local AlarmServer whose key is also given to
 * NVCryptor. Device 1001 raises three motion alarms at times 1000, 2000 and 3000, each carrying
 * the same PNG. The test then checks the newest-first list, the list for a time window, a single
 * large picture, and the result code for a wrong password.
 */
package com.ralnoto.sdk.push;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallarex.stub.camera.AlarmServer;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.NVCryptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmMessageUtilTest {
	@Test
	public void listMoreAndPicture() throws Exception {
		// One random key is shared by the server and NVCryptor; with different keys the two could
		// not read each other's messages.
		byte[] key = Functions.getCharAndNumr(16).getBytes();
		AlarmServer server = new AlarmServer(0, key);
		NVCryptor.setKey(key);
		PushMessageUtils.setAlarmServers("127.0.0.1");
		// The port is a static field, so the value set here carries over to every later call in
		// the process.
		AlarmMessageUtil._nAlarmPort = server.port();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 4×3 PNG, so the picture bytes the server returns decode as an image.
		ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
		server.addDevice(1001, "admin", "pw123");
		for (int i = 1; i <= 3; i++) {
			server.raise(1001, 1, "motion " + i, 1000L * i, png.toByteArray());
		}
		AlarmPicInfo q = new AlarmPicInfo();
		q.setDeviceID(1001);
		q.setStrUserName("admin");
		q.setStrPassword("pw123");
		q.setMaxCount(2);
		q.setlLastFreshTime(1000L);
		ArrayList<AlarmPicReturnInfo> list = AlarmMessageUtil.AlarmMessageGetting(q, null);
		// From three alarms, after last refresh time 1000 and capped at 2, two come back, led by
		// the newest one, "motion 3".
		assertEquals(2, list.size());
		assertEquals("motion 3", list.get(0).getStrMsg());
		q.setStartTime(0);
		q.setEndTime(2000L);
		list = AlarmMessageUtil.AlarmMessageGetMore(q, null);
		assertEquals(1, list.size());
		// The window 0 to 2000 returns a single entry, alarm id 1.
		assertEquals(1, list.get(0).getnAID());
		q.setSaveID(2);
		AlarmLargePicInfo pic = AlarmMessageUtil.AlarmMessageGetAlarmImage(q, null);
		assertEquals(1, pic.getnResult());
		// nResult 1 here means the picture was found; the returned save id matches the requested
		// 2.
		assertEquals(2, pic.getnSaveID());
		q.setStrPassword("bad");
		// A wrong password still gives a list, whose first entry carries the error code instead of
		// an alarm.
		assertEquals(AlarmMessageUtil.RESULT_GET_ALARM_CODE_PASSWORD_ERROR, AlarmMessageUtil.AlarmMessageGetting(q, null).get(0).getnResult());
		server.stop();
	}
}
