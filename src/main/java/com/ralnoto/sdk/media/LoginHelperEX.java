package com.ralnoto.sdk.media;

public class LoginHelperEX {
	// first-pass key for every password, shared with the camera firmware; its value is not in the tree, the app sets it
	public static String randomkey;
}
