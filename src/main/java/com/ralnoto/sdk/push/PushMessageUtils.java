package com.ralnoto.sdk.push;

public class PushMessageUtils {
	// the alarm-message server hosts; the list is not in the tree, the app sets it
	private static String[] alarmServers = new String[0];

	public static void setAlarmServers(String... hosts) {
		alarmServers = hosts;
	}

	public static String getAlarmServerByIndex(int index) {
		return index >= 0 && index < alarmServers.length ? alarmServers[index] : null;
	}
}
