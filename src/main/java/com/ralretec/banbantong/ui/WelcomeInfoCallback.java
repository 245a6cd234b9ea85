/*
 * Processes the app configuration fetched on the welcome screen. parseResult stores the arrears
 * status, platform type and version info in preferences, then records the welcome picture id and
 * URL. It may also start a download of that picture into the welcome directory. The download
 * writes to id.tmp, and WelcomePictureDownloadCallback renames the file to id.png.
 * WelcomeActivity's downloading flag keeps a second download from starting while one runs.
 */
package com.ralretec.banbantong.ui;

import android.content.Context;
import android.text.TextUtils;

import com.renvovan.BanbantongApp;
import com.ralretec.banbantong.AppException;
import com.ralretec.banbantong.api.model.AppConfig;
import com.ralretec.banbantong.api.model.PromptStatus;
import com.ralretec.banbantong.task.HttpClient2;
import com.ralretec.banbantong.task.RequestTask2;
import com.ralretec.banbantong.storage.local.AppPreferences;
import com.ralretec.banbantong.storage.local.UserPreferences;

import java.io.File;
import java.io.IOException;

final class WelcomeInfoCallback extends RequestTask2 {
	
	final WelcomeActivity activity;
	private final Context context;
	
	WelcomeInfoCallback(WelcomeActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	protected Object parseResult(String result) throws AppException {
		
		AppConfig config = com.alibaba.fastjson.JSON.parseObject(result, AppConfig.class);
		
		//用户欠费信息
		if(config.getStatus()==0){
			// Status 0 stores an empty arrears value.
			UserPreferences.getInstance().setUserArrearsJson("",false);
		}else{
			// Any other status is saved together with its prompts as PromptStatus JSON.
			PromptStatus promptStatus=new PromptStatus();
			promptStatus.setStatus(config.getStatus());
			promptStatus.setPrompts(config.getPrompts());
			UserPreferences.getInstance().setUserArrearsJson(com.alibaba.fastjson.JSON.toJSONString(promptStatus),false);
		}
		AppPreferences appPreferences = AppPreferences.getInstance();
		// Platform types -1 and 0 leave the stored value unchanged; a value such as 2 is saved.
		if(config.getInterPlatformType() != -1 && config.getInterPlatformType() != 0){
			appPreferences.setInterPlatformType(config.getInterPlatformType(), false);
		}
		appPreferences.setVersionInfo(config);
		String pictureId = config.getWelPicId();
		String pictureUrl = config.getWelPicUrl();
		UserPreferences.getInstance().setWelcomePictureId(pictureId);
		UserPreferences.getInstance().setWelcomePictureUrl(pictureUrl);
		// A download starts only when both id and URL are set and no download is running.
		if(!TextUtils.isEmpty(pictureId) && !TextUtils.isEmpty(pictureUrl) && !activity.isWelcomePictureDownloading()) {
			String welcomeDir = BanbantongApp.getInstance().getWelcomeDir();
			// The id is appended to welcomeDir as it is. If welcomeDir has no trailing separator,
			// the path lies beside the directory and isInsideDir rejects it.
			String baseFileName = welcomeDir + pictureId;
			File pictureFile = new File(baseFileName + ".png");
			// Both the final .png and the temporary .tmp must resolve inside the welcome
			// directory. With directory /w/, the id "../x" resolves to /x.png and is refused. The
			// download also runs only when no regular .png file exists yet.
			if(isInsideDir(welcomeDir, baseFileName + ".png") && isInsideDir(welcomeDir, baseFileName + ".tmp")
					&& (!pictureFile.isFile() || !pictureFile.exists())) {
				// The flag is set before the download begins so a repeated parse does not start a
				// second one. The download callback clears it.
				WelcomeActivity.markWelcomePictureDownloading(true);
				HttpClient2.downloadFile(context, pictureUrl, 
						baseFileName + ".tmp", new WelcomePictureDownloadCallback(this, baseFileName));
			}
		}
		return super.parseResult(result);
	}
	
	/**
	 * Resolves both paths canonically and checks that the target starts with the directory plus a
	 * separator. For example, directory /w gives prefix /w/, so /w2/a.png is rejected. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
