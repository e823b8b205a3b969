/*
 * Keeps one process-wide application Context for code that has no Activity. init stores the
 * application context of whatever it is given, and getContext returns null until init has run.
 */
package cn.dalvotor.control.util;

import android.content.Context;

/**
 * 保存应用的 ApplicationContext，供不持有 Activity 的工具类使用
 */
public final class ContextManager {
	private static final ContextManager instance = new ContextManager();
	private Context context;

	private ContextManager() {
	}

	public static ContextManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
