/*
 * First step that works out the SDK user id. It then either routes to the edit-info or rank page,
 * or loads user info on a shared background thread. initUser runs from onActivityCreated, picks
 * the id from the "userId" argument or the session, and passes the session's UserInfo to
 * handleUserInfo. When that info is unusable, runLoadTask starts or reuses the static
 * InitDataThread and rebinds it to this fragment's activity, dialog and finish task. It runs that
 * task directly if the thread has already ended.
 */
package com.alnevio.single.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alnevio.service.SocialService;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.domain.SdkUser;
import com.alnevio.single.domain.UserInfo;
import com.alnevio.single.util.LocalizedStrings;
import com.alnevio.single.util.StringUtils;

public class InitFragment extends BaseFragment implements DialogInterface.OnCancelListener
{

	public static void startLoading(int userId)
	{

		// A thread starts only when none is alive; this constructor takes just the user id.
		if (loadThread == null || !loadThread.isAlive())
		{
			loadThread = new InitDataThread(userId);

			loadThread.start();

		}

	}

	Runnable onLoadFinished = new InitFinishRunnable(this);

	public ViewGroup createView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState)
	{
		return null;
	}

	/**
	 * The field is static, so one thread is shared by every instance and outlives a recreated
	 * fragment.
	 */
	static InitDataThread loadThread;
	ProgressDialog loadingDialog;
	SdkSession userManager;
	private int userId = 0;

	void handleUserInfo(UserInfo userInfo)
	{
		// For usable info this activity finishes and SocialService starts. A blank or null
		// nickname, or a blank avatar, then opens EditInfoFragment; otherwise the rank page opens.
		if (userInfo != null && userInfo.getUserId() > 0)
		{
			CharSequence nickname = userInfo.getNickName();
			String avatar = userInfo.getHeadUrl();
			activity.finish();
			activity.startService(new Intent(activity, SocialService.class));
			userManager.setCheckNetwork(true);

			if (StringUtils.isBlank(nickname == null ? null : nickname + "") || StringUtils.isBlank(avatar))
			{
				startPage(activity, EditInfoFragment.class);
			}
			else
			{
				openRankPage();
			}
		}
		else
		{
			loadingDialog.show();
			runLoadTask();
		}

	}

	void initUser()
	{
		userManager = SdkSession.getInstance();
		Bundle arguments = this.getArguments();
		int userIdTemp = 0;
		if (arguments != null)
		{
			userIdTemp = arguments.getInt("userId", 0);
		}
		// 登录接口传过来的userInfo.getUserId() <= 0是错误的
		SdkUser user = userManager.getUser();
		if (user != null)
		{
			userId = user.getSdkUserId();
		}

		if (userIdTemp <= 0 && userId <= 0)
		{
			Toast.makeText(activity, LocalizedStrings.getString("init_socia_data_err"), Toast.LENGTH_SHORT).show();
			activity.finish();
		}
		else
		{
			// A positive argument id that differs from the session's id wins: session info is
			// cleared, the service stops, and a new SdkUser is stored. For example, session id 5
			// and argument 7 give userId 7 with null info, which leads to a load.
			if (userIdTemp > 0 && userId != userIdTemp)
			{
				userManager.setUserInfo(null);
				// 关闭服务
				activity.stopService(new Intent(activity, SocialService.class));
				userId = userIdTemp;
				SdkUser userTemp = new SdkUser();
				userTemp.setSdkUserId(userId);
				userManager.setUser(userTemp);
			}

			loadingDialog = new ProgressDialog(activity);
			loadingDialog.setOnCancelListener(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(LocalizedStrings.getString("loading"));
			handleUserInfo(userManager.getUserInfo());

		}

	}

	private void openRankPage()
	{
		startPage(activity, RankCastFragment.class);

	}

	// 开始读取用户信息
	private void runLoadTask()
	{
		// && binds tighter than ||, so a thread is made when none exists or when the old one is
		// both dead and no longer running, and only while session info is still null.
		if (loadThread == null || !loadThread.isAlive() && !loadThread.running)
		{

			if (userManager.getUserInfo() == null)
			{
				loadThread = new InitDataThread(userId, activity, loadingDialog, onLoadFinished);
				loadThread.start();
			}
		}

		if (loadThread != null)
		{
			// 追踪线程
			trackThread(loadThread);

			// 更新线程参数,线程运行结束执行任务
			loadThread.setActivity(activity);
			loadThread.setProgressDialog(loadingDialog);
			loadThread.setUserId(userId);
			loadThread.setSuccessTask(onLoadFinished);
			// The check is made while holding the thread's lock. If the thread has already ended,
			// the finish task runs here instead.
			synchronized (loadThread)
			{
				// 线程已结束时直接执行任务
				if (!loadThread.isAlive())
				{
					onLoadFinished.run();
				}
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initUser();
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (loadThread != null)
		{
			// The running flag is cleared as well as the thread interrupted, so runLoadTask will
			// not treat the thread as still running.
			loadThread.running = false;
			loadThread.interrupt();
		}
		userManager.setCheckNetwork(true);
		activity.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return this.createView(inflater, container, savedInstanceState);
	}

}
