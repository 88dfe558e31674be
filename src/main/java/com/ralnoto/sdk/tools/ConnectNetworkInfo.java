/*
 * Holds a carrier code (1 to 4) and a connection code (10 to 16) for one connection, and combines
 * the two into a single detail code from 20 to 47. Callers set both values through the setters,
 * then pass an instance to getNetworkDetail. That method picks the carrier block first and the
 * connection value inside it. Each carrier owns seven consecutive detail codes, so each pair maps
 * to one code, and an unlisted carrier or connection falls to an unknown code.
 */
package com.ralnoto.sdk.tools;

public class ConnectNetworkInfo {
	/*
	 * 未知运营商
	 */
	public static final int OPERATOR_TYPE_UNKNOWN = 4;
	/*
	 * 中国移动
	 */
	public static final int OPERATOR_TYPE_CHINA_MOBILE = 1;
	/*
	 * 中国联通
	 */
	public static final int OPERATOR_TYPE_CHINA_UNICOM = 2;
	/*
	 * 中国电信
	 */
	public static final int OPERATOR_TYPE_CHINA_TELECOM = 3;

	/*
	 * 未知网络
	 */
	public static final int NETWORK_TYPE_MOBILE_UNKNOWN = 16;
	/*
	 * 无网络
	 */
	public static final int NETWORK_TYPE_NO_CONNECT = 15;
	/*
	 * wifi网络
	 */
	public static final int NETWORK_TYPE_WIFI = 10;
	/*
	 * 移动网络
	 */
	public static final int NETWORK_TYPE_MOBILE = 11;
	/*
	 * 4G
	 */
	public static final int NETWORK_TYPE_MOBILE_4G = 12;
	/*
	 * 3G
	 */
	public static final int NETWORK_TYPE_MOBILE_3G = 13;
	/*
	 * 2G
	 */
	public static final int NETWORK_TYPE_MOBILE_2G = 14;

	/**
	 * 未知运营商,未知网络，无网络，wifi，移动网络，4G，3G，2G
	 */
	public static final int UNKNOWN_OPERATOR_MOBILE_UNKNOWN = 47;
	/**
	 * The unknown-carrier block spans 41 to 47, from WiFi lowest through mobile, 4G, 3G, 2G and no
	 * connection to unknown network highest; the three named carrier blocks below repeat this
	 * order.
	 */
	public static final int UNKNOWN_OPERATOR_NO_CONNECT = 46;
	public static final int UNKNOWN_OPERATOR_2G = 45;
	public static final int UNKNOWN_OPERATOR_3G = 44;
	public static final int UNKNOWN_OPERATOR_4G = 43;
	public static final int UNKNOWN_OPERATOR_MOBILE = 42;
	public static final int UNKNOWN_OPERATOR_WIFI = 41;

	/*
	 * 中国移动：未知网络，无网络，2G，3G，4G，移动网络，wifi
	 */
	public static final int CHINA_MOBILE_MOBILE_UNKNOWN = 26;
	/**
	 * Occupies 20 to 26, directly below the China Unicom block that starts at 27.
	 */
	public static final int CHINA_MOBILE_NO_CONNECT = 25;
	public static final int CHINA_MOBILE_2G = 24;
	public static final int CHINA_MOBILE_3G = 23;
	public static final int CHINA_MOBILE_4G = 22;
	public static final int CHINA_MOBILE_MOBILE = 21;
	public static final int CHINA_MOBILE_WIFI = 20;

	/*
	 * 中国联通：未知网络，无网络，2G，3G，4G，移动网络，wifi
	 */
	public static final int CHINA_UNICOM_MOBILE_UNKNOWN = 33;
	public static final int CHINA_UNICOM_NO_CONNECT = 32;
	public static final int CHINA_UNICOM_2G = 31;
	public static final int CHINA_UNICOM_3G = 30;
	public static final int CHINA_UNICOM_4G = 29;
	public static final int CHINA_UNICOM_MOBILE = 28;
	public static final int CHINA_UNICOM_WIFI = 27;

	/*
	 * 中国电信：未知网络，无网络，2G，3G，4G，移动网络，wifi
	 */
	public static final int CHINA_TELECOM_MOBILE_UNKNOWN = 40;
	public static final int CHINA_TELECOM_NO_CONNECT = 39;
	public static final int CHINA_TELECOM_2G = 38;
	public static final int CHINA_TELECOM_3G = 37;
	public static final int CHINA_TELECOM_4G = 36;
	public static final int CHINA_TELECOM_MOBILE = 35;
	public static final int CHINA_TELECOM_WIFI = 34;

	/**
	 * Starts as the unknown carrier, so an instance whose operator is never set maps into the 41
	 * to 47 block.
	 */
	private int mOperatorType = OPERATOR_TYPE_UNKNOWN;
	/**
	 * Starts as unknown network, so an instance with neither field set yields detail 47.
	 */
	private int mNetworkType = NETWORK_TYPE_MOBILE_UNKNOWN;

	public int getOperatorType() {
		return mOperatorType;
	}

	/**
	 * Stores any int without a range check; getNetworkDetail treats values other than 1, 2 or 3 as
	 * an unknown carrier.
	 */
	public void setOperatorType(int operatorType) {
		this.mOperatorType = operatorType;
	}

	public int getNetworkType() {
		return mNetworkType;
	}

	/**
	 * Also unchecked; getNetworkDetail turns a value that is not one of the listed connection
	 * codes into the block's unknown-network code.
	 */
	public void setNetworkType(int networkType) {
		this.mNetworkType = networkType;
	}

	@Override
	public String toString() {
		// Example output for a China Unicom 3G connection: "operatorType = 2 networkType = 13".
		return "operatorType = " + mOperatorType + " networkType = "
				+ mNetworkType;
	}

	/**
	 * Reads the operator and network of the argument, not of this instance, so callers may pass
	 * this or any other object.
	 */
	public int getNetworkDetail(ConnectNetworkInfo connectNetworkInfo) {
		// Stays -1 only when the argument is null; every non-null input gets a code from 20 to 47.
		int connectNetworkDetail = -1;

		if (connectNetworkInfo != null) {
			int operatorType = connectNetworkInfo.getOperatorType();
			int networkType = connectNetworkInfo.getNetworkType();
			// Example: operator 2 skips this branch and matches China Unicom, where network 13
			// selects CHINA_UNICOM_3G and returns 30.
			if (operatorType == OPERATOR_TYPE_CHINA_MOBILE) {
				switch (networkType) {
				case NETWORK_TYPE_WIFI:
					connectNetworkDetail = CHINA_MOBILE_WIFI;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					connectNetworkDetail = CHINA_MOBILE_MOBILE_UNKNOWN;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					connectNetworkDetail = CHINA_MOBILE_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					connectNetworkDetail = CHINA_MOBILE_2G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					connectNetworkDetail = CHINA_MOBILE_3G;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					connectNetworkDetail = CHINA_MOBILE_4G;
					break;
				case NETWORK_TYPE_MOBILE:
					connectNetworkDetail = CHINA_MOBILE_MOBILE;
					break;
				// Any network value not listed above, such as 0, is reported as China Mobile with
				// unknown network (26).
				default:
					connectNetworkDetail = CHINA_MOBILE_MOBILE_UNKNOWN;
					break;
				}
			} else if (operatorType == OPERATOR_TYPE_CHINA_UNICOM) {
				switch (networkType) {
				case NETWORK_TYPE_WIFI:
					connectNetworkDetail = CHINA_UNICOM_WIFI;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					connectNetworkDetail = CHINA_UNICOM_MOBILE_UNKNOWN;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					connectNetworkDetail = CHINA_UNICOM_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					connectNetworkDetail = CHINA_UNICOM_2G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					connectNetworkDetail = CHINA_UNICOM_3G;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					connectNetworkDetail = CHINA_UNICOM_4G;
					break;
				case NETWORK_TYPE_MOBILE:
					connectNetworkDetail = CHINA_UNICOM_MOBILE;
					break;
				default:
					connectNetworkDetail = CHINA_UNICOM_MOBILE_UNKNOWN;
					break;
				}
			} else if (operatorType == OPERATOR_TYPE_CHINA_TELECOM) {
				switch (networkType) {
				case NETWORK_TYPE_WIFI:
					connectNetworkDetail = CHINA_TELECOM_WIFI;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					connectNetworkDetail = CHINA_TELECOM_MOBILE_UNKNOWN;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					connectNetworkDetail = CHINA_TELECOM_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					connectNetworkDetail = CHINA_TELECOM_2G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					connectNetworkDetail = CHINA_TELECOM_3G;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					connectNetworkDetail = CHINA_TELECOM_4G;
					break;
				case NETWORK_TYPE_MOBILE:
					connectNetworkDetail = CHINA_TELECOM_MOBILE;
					break;
				default:
					connectNetworkDetail = CHINA_TELECOM_MOBILE_UNKNOWN;
					break;
				}
			} else {
				// Reached for operator 4 and for any other value, including 0 or negatives, so no
				// carrier code is rejected.
				switch (networkType) {
				case NETWORK_TYPE_WIFI:
					connectNetworkDetail = UNKNOWN_OPERATOR_WIFI;
					break;
				case NETWORK_TYPE_MOBILE_UNKNOWN:
					connectNetworkDetail = UNKNOWN_OPERATOR_MOBILE_UNKNOWN;
					break;
				case NETWORK_TYPE_NO_CONNECT:
					connectNetworkDetail = UNKNOWN_OPERATOR_NO_CONNECT;
					break;
				case NETWORK_TYPE_MOBILE_2G:
					connectNetworkDetail = UNKNOWN_OPERATOR_2G;
					break;
				case NETWORK_TYPE_MOBILE_3G:
					connectNetworkDetail = UNKNOWN_OPERATOR_3G;
					break;
				case NETWORK_TYPE_MOBILE_4G:
					connectNetworkDetail = UNKNOWN_OPERATOR_4G;
					break;
				case NETWORK_TYPE_MOBILE:
					connectNetworkDetail = UNKNOWN_OPERATOR_MOBILE;
					break;
				default:
					connectNetworkDetail = UNKNOWN_OPERATOR_MOBILE_UNKNOWN;
					break;
				}
			}
		}
		// Returns the combined code; the fields of both objects are left unchanged.
		return connectNetworkDetail;
	}
}
