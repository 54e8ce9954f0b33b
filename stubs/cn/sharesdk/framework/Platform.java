package cn.sharesdk.framework;

/** Stand-in for ShareSDK's Platform (a sign-in/share service): types only, as the share callback interface names them. */
public abstract class Platform {
	public static class ShareParams {
	}
}
