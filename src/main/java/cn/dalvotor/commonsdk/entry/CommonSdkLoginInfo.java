package cn.dalvotor.commonsdk.entry;

/**
 * 登录参数：游戏调用登录时传入，原样交给渠道实现
 */
public class CommonSdkLoginInfo {
}
