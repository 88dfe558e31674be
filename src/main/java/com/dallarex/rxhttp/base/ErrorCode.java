package com.dallarex.rxhttp.base;

/**
 * 服务器错误码（BaseResponse.code）。调用处直接比较的还有：3 验证码错误, 4 获取验证码失败,
 * 5 登录失效, 8 用户不存在, 9 设备号错误, 12 不能分享给自己, 16 账号未激活, 17 密码错误,
 * 20 设备未授权, 1004 设备不在线, 1103 命令超时；-1 为本地网络错误（HttpObserver）。
 */
public class ErrorCode {
    public static final int ROOM_NOT_EXIST = 21;
    public static final int DEFAULT_HOUSE_CANNOT_CREATE = 22;
    public static final int CURRENT_HOUSE_CANNOT_DELETE = 23;
    public static final int DEVICE_NO_SAME_TIME = 24;
    public static final int TASK_LIMIT = 25;
    public static final int NEED_AUTHORIZATION = 26;
    public static final Integer REPEAT_DEVNO = 27;
}
