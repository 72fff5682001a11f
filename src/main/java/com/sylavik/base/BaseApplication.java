/*
 * Application subclass whose two hooks fill the shared library settings: initResource delegates to
 * AppResource and initConstant to AppConfig.
 */
package com.sylavik.base;

import com.sylavik.config.AppConfig;
import com.sylavik.config.AppResource;

import tsou.lib.base.TsouApplication;

/**
 * @ClassName: BaseApplication
 * @Description:APP初始化数据全放到这里
 */
public class BaseApplication extends TsouApplication {

	@Override
	protected void initResource() {
		AppResource.initResource();		
	}

	@Override
	protected void initConstant() {
		AppConfig.initConstants();
	}
}
