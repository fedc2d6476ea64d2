/*
 * Wraps one report call in a Runnable: run() picks a method on the shared SrvMessageManager by the
 * stored type, passing a null second argument for business reports and -1L for device reports.
 */
package com.tencent.android.tpush.service.report;

import android.content.Context;

import com.tencent.android.tpush.logging.TLogger;

/**
 * 上报任务，按上报类型执行对应的上报
 */
class ReportTask implements Runnable {
    
    final SrvMessageManager messageManager;
	
	Context context;

	int reportType;

	/**
	 * 创建上报任务
	 * 
	 * @param messageManager 执行上报的消息管理器
	 * @param context
	 * @param reportType 1 上报业务数据，2 上报设备信息
	 */
	public ReportTask(SrvMessageManager messageManager, Context context, int reportType) {
	    this.messageManager = messageManager;
		this.context = context;
		this.reportType = reportType;
	}

	@Override
	public void run() {
		// A type other than 1 or 2 only logs a warning, so run() ends without throwing and nothing
		// is reported.
		switch (reportType) {
		case 1:
		    messageManager.reportBusiness(context, null);
			break;
		case 2:
		    messageManager.reportDevice(context, -1L);
			break;
		default:
			TLogger.warn("SrvMessageManager", "unknown report type");
		}
	}
}
