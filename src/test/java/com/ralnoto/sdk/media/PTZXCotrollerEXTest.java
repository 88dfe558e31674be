package com.ralnoto.sdk.media;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dallarex.stub.camera.Camera;
import com.ralnoto.sdk.tools.Functions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PTZXCotrollerEXTest {
	@Test
	public void presetPointDirectAndOverRelay() throws Exception {
		// LoginHelperEX and the camera are given the same random key, so they can talk to each
		// other.
		LoginHelperEX.randomkey = Functions.getCharAndNumr(16);
		Camera cam = new Camera(0, 1001, "admin", "pw123", LoginHelperEX.randomkey);
		Functions.setMRServer("127.0.0.1", cam.port());
		LoginHandle h = new LoginHandle();
		h.setnDeviceID(1001);
		h.setnPort(cam.port());
		h.setStrLanIP("127.0.0.1");
		h.setStrUsername("admin");
		h.setStrPassword("pw123");
		assertEquals(256, PTZXCotrollerEX.setPTZXPoint(h, 3, 1, 1001));
		h.setVersion(Functions.SETTING_VERSION);
		h.setStrLanIP("127.0.0.2");
		assertEquals(256, PTZXCotrollerEX.setPTZXPoint(h, 4, 2, 1001));
		// Preset 3 holds 1 and preset 4 holds 2: the second argument is the key and the third is
		// the value.
		assertEquals(1, (int) cam.presets.get(3));
		assertEquals(2, (int) cam.presets.get(4));
		// A null handle gives -274.
		assertEquals(-274, PTZXCotrollerEX.setPTZXPoint(null, 1, 1, 1001));
		cam.stop();
	}
}
