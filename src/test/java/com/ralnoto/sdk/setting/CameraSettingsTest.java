package com.ralnoto.sdk.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dallarex.stub.camera.Camera;
import com.ralnoto.sdk.custom.DeviceInfo;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelperEX;
import com.ralnoto.sdk.tools.Functions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraSettingsTest {
	private Camera cam;
	private DeviceInfo dev;
	/**
	 * oldLogin keeps its defaults; only exLogin gets SETTING_VERSION and a handle in start.
	 */
	private final LoginHandle oldLogin = new LoginHandle(), exLogin = new LoginHandle();

	@Before
	public void start() throws Exception {
		// A new key per test, shared with that test's camera.
		LoginHelperEX.randomkey = Functions.getCharAndNumr(16);
		cam = new Camera(0, 1001, "admin", "pw123", LoginHelperEX.randomkey);
		// The relay is aimed at the same camera port, so either route reaches the same device.
		Functions.setMRServer("127.0.0.1", cam.port());
		dev = new DeviceInfo();
		dev.setnDevID(1001);
		dev.setnPort(cam.port());
		dev.setStrUsername("admin");
		dev.setStrPassword("pw123");
		dev.setStrIP("127.0.0.1");
		dev.setStrDomain("cam1001.example");
		exLogin.setVersion(Functions.SETTING_VERSION);
		exLogin.setlHandle(77);
	}

	@After
	public void stop() throws Exception {
		// Runs even when a test fails, so every camera is stopped and its port released.
		cam.stop();
	}

	@Test
	public void recordSettingDirectOldProtocol() {
		// The arguments are auto record true, alarm record false, full-record option 2 and frame
		// size 20; the getter checks each one. The audio and 720 flags are not passed in and come
		// from the camera.
		assertEquals(256, DeviceRecordSettingEX.setRecordSetting(dev, true, false, 2, 20, 1000, oldLogin).getnResult());
		RecordInfo r = DeviceRecordSettingEX.getRecordSetting(dev, oldLogin);
		assertEquals(256, r.getnResult());
		assertTrue(r.isbAutoRecord());
		assertFalse(r.isbAlarmRecord());
		assertEquals(2, r.getnFullRecordOP());
		assertEquals(20, r.getnFrameSize());
		assertTrue(r.isAudioEnable());
		assertTrue(r.is720Enable() && !r.isQCIFEnable());
		dev.setStrPassword("wrong");
		// The old protocol reports a wrong password as -261.
		assertEquals(-261, DeviceRecordSettingEX.getRecordSetting(dev, oldLogin).getnResult());
	}

	@Test
	public void dateTimeDirectAndOverRelay() {
		// Time zone index 8 with the zone enabled, sent over LAN with the extended login.
		assertEquals(256, DeviceDateTimeSettingEX.setDateTime(dev, "2024-06-01 12:00:00", 1, true, 8, exLogin).getnResult());
		DateTimeInfo d = DeviceDateTimeSettingEX.getDateTime(dev, exLogin);
		assertEquals("2024-06-01 12:00:00", d.getStrTime());
		assertEquals(8, d.getnTimeZoneIndex());
		assertTrue(d.isTimeZoneEnable());
		// With no IP, the call goes through the relay; the camera's own tzOn and tzIndex fields
		// confirm it landed.
		dev.setStrIP(null);
		assertEquals(256, DeviceDateTimeSettingEX.setDateTime(dev, "2024-06-02 13:00:00", 0, true, 9, exLogin).getnResult());
		assertTrue(cam.tzOn);
		assertEquals(9, cam.tzIndex);
		// The time set over the relay can be read back with the old protocol.
		assertEquals("2024-06-02 13:00:00", DeviceDateTimeSettingEX.getDateTime(dev, oldLogin).getStrTime());
	}

	@Test
	public void accountOverRelayAndDirect() {
		dev.setStrIP("127.0.0.2");
		AccountInfo a = DeviceAccountMessageSettingEX.setAccountMessage(dev, "owner", "n3wpass", 1, exLogin);
		assertEquals(256, a.getnResult());
		// The new password shows up on the camera itself.
		assertEquals("n3wpass", cam.pwd);
		dev.setStrIP("127.0.0.1");
		// The device's credentials must match the new account, or the next calls would fail to log
		// in.
		dev.setStrUsername("owner");
		dev.setStrPassword("n3wpass");
		assertEquals("owner", DeviceAccountMessageSettingEX.getAccountMessage(dev, oldLogin).getStrUserName());
		assertEquals(256, DeviceAccountMessageSettingEX.setAccountMessage(dev, "admin", "pw9", 1, exLogin).getnResult());
		assertEquals("pw9", DeviceAccountMessageSettingEX.getAccountMessage(dev, exLogin).getStrPassword());
		// An empty user name gives -273.
		assertEquals(-273, DeviceAccountMessageSettingEX.setAccountMessage(dev, "", "x", 1, exLogin).getnResult());
	}

	@Test
	public void alarmAndPromptSettings() {
		AlarmAndPromptInfo s = DeviceAlarmAndPromptSettingEX.setAlarmAndPropmt(dev, true, true, true, true, false, 2, false, 0, true, 0,
				1, 1, 8, 0, 0, 18, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				Arrays.asList(1, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1), exLogin);
		assertEquals(256, s.getnResult());
		AlarmAndPromptInfo g = DeviceAlarmAndPromptSettingEX.getAlarmAndPropmt(dev, oldLogin);
		assertEquals(256, g.getnResult());
		assertTrue(g.isbAlarmVoiceSwitch() && g.isbVoicePromptsMainSwitch() && g.isbMainAlarmSwitch() && g.isbPIRAlarmSwitch());
		assertFalse(g.isbMotionAlarmSwitch());
		assertEquals(2, g.getnLanguage());
		assertEquals(8, g.getStarthour1());
		assertEquals(18, g.getEndhour1());
		// The twelve area flags are read back into this static list, not into the returned info.
		assertEquals(Arrays.asList(1, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1), DeviceAlarmAndPromptSettingEX.ServerAlarmAreaList);
		dev.setStrIP("127.0.0.2");
		dev.setStrMRServer("127.0.0.1");
		dev.setnMRPort(cam.port());
		// Switching one-key alarm off over the relay leaves mainAlarm at 1001; switching it on
		// leaves 1000.
		assertEquals(256, DeviceAlarmAndPromptSettingEX.setOneKeyAlarmSetting(dev, false, exLogin));
		assertEquals(1001, cam.mainAlarm);
	}

	@Test
	public void domainOnlyDeviceIsSetOverTheRelay() {
		dev.setStrIP(null);
		dev.setStrMRServer("127.0.0.1");
		dev.setnMRPort(cam.port());
		assertEquals(256, DeviceAlarmAndPromptSettingEX.setOneKeyAlarmSetting(dev, true, exLogin));
		assertEquals(1000, cam.mainAlarm);
		assertEquals(256, DeviceAccountMessageSettingEX.setAccountMessage(dev, "owner", "n3wpass", 1, exLogin).getnResult());
		assertEquals("n3wpass", cam.pwd);
	}

	@Test
	public void relaySettingWithVoiceOffSendsTheAlarmSwitch() {
		dev.setStrIP(null);
		AlarmAndPromptInfo s = DeviceAlarmAndPromptSettingEX.setAlarmAndPropmt(dev, false, false, true, true, false, 2, false, 0, true, 0,
				1, 1, 8, 0, 0, 18, 30, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
				Arrays.asList(1, 1, 0, 0, 0, 1, 1, 0, 0, 0, 0, 1), exLogin);
		assertEquals(256, s.getnResult());
		// Even with voice prompts off, the relay write sets the camera's main alarm to 1000.
		assertEquals(1000, cam.mainAlarm);
	}

	@Test
	public void sdCardFormat() {
		cam.diskRemain = 5;
		// Format answers 1001, and afterwards the free space equals the full disk size.
		assertEquals(1001, DeviceSDCardFormatSettingEX.setSDCardFormat(dev, exLogin));
		assertEquals(cam.diskSize, cam.diskRemain);
	}

	@Test
	public void versionInfoAndUpdate() {
		VersionInfoAndUpdateInfo v = DeviceVersionInfoAndUpdateEX.getVersionInfo(dev, oldLogin);
		assertEquals("V1.0.3", v.getStrAPPVersion());
		assertEquals(1, v.getnDeviceVersionUpdateInformation());
		assertEquals("V1.1.0", v.getStrDeviceNewVersionName());
		VersionInfoAndUpdateInfo u = DeviceVersionInfoAndUpdateEX.getVersionUpdate(dev, exLogin);
		assertEquals(256, u.getnResult());
		// The update on offer, V1.1.0, is reported as number 110.
		assertEquals(110, u.getnNewVersionNum());
		assertEquals("motion zones", u.getStrNewVersionFunction());
		// Starting the update answers 1021. Afterwards the camera reports 1019 to an update query
		// and V1.1.0 as its version.
		assertEquals(1021, DeviceVersionInfoAndUpdateEX.setVersionUpdate(dev, exLogin).getnResult());
		assertEquals(1019, DeviceVersionInfoAndUpdateEX.getVersionUpdate(dev, oldLogin).getnResult());
		assertEquals("V1.1.0", DeviceVersionInfoAndUpdateEX.getVersionInfo(dev, exLogin).getStrAPPVersion());
	}
}
