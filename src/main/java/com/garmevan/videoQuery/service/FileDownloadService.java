/*
 * Runs a queue of recording downloads held in static fields, so static methods called from the
 * query screen and the running service share one list and one active entry. onStart resets the
 * active entry and starts a one-second timer whose tick polls the current download, marks it done
 * or failed, starts the first queued entry and pushes the list to the adapter. Entries are matched
 * by show name and start time; addDownFile toggles an entry in or out of the queue. Entry states
 * are 0 done, 1 downloading, 2 queued and -1 failed, and changes reach the query screen through
 * APP.SendMessage codes.
 */
package com.garmevan.videoQuery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.V_Setting;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.garmevan.videoQuery.model.FileDownLoadBean;
import com.garmevan.videoQuery.server.ListDownLoadAdapterVideo;
import com.platform.media.NetPlaybackController;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.PlaybackBean;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import util.DateUtil;

import vfm.views.R;

/**  
 *  
 * 文件下载服务功能
 */
public class FileDownloadService extends Service
{
	//保存文件下载队列
	private static List<FileDownLoadBean> downloadList = new ArrayList<FileDownLoadBean>();
	
	//标记是否有文件正在下载
	private static boolean haveDowLoadFile = false;
	
	//记录最后一个下载的文件
	private static FileDownLoadBean lastDownLoadFileDownLoadBean;
	
	//文件回放播放控制工具
	private NetPlaybackController netPlaybackController;
	
	//文件下载基本信息对象
	private PlaybackBean playbackBean;
	
	//系统生成定时器
	private Timer timer;
	
	//下载文件的长度
	private int fileLeng = -1;
	
	//保存最后一次文件获取的长度
	private int lastGetFileLength = -1;
	
	//保存最后一次文件获取的长度的时间
	private long lastGetFileLengthTime = 0;
	
	//保存的唯一实例
	public static FileDownloadService fileDownloadService = null;
	
	//借一个静态的属性保存列表的适配器
	private static ListDownLoadAdapterVideo listDownLoadAdapterVideo = null;
	
	public FileDownloadService()
	{
		// The static removeDownFile stops the active download through this reference, so it needs
		// the service to have been created.
		fileDownloadService = this;
	}
	
	/**
	 * 循环下载文件
	 */
	private void circulationDownLoadFile()
	{
		if(haveDowLoadFile && null != lastDownLoadFileDownLoadBean)
		{
			// Runs on the timer thread each second; the progress is stored and sent with code 29
			// on every tick, even when unchanged.
			int progress = getDownloadProgress();
			lastDownLoadFileDownLoadBean.setDownloadProgress(progress);
			APP.SendMessage(R.layout.activity_video_query, 29, lastDownLoadFileDownLoadBean);
			// Both end paths clear the active entry so the queue scan below can start the next
			// download in the same tick.
			if(progress == 100)
			{
				StopNetDownload();
				lastDownLoadFileDownLoadBean.setState(0);
				lastDownLoadFileDownLoadBean = null;
				haveDowLoadFile = false;
			}
			else if(progress == -1)
			{
				// No data arrived at all, so the entry is marked failed and the queue moves on.
				StopNetDownload();
				lastDownLoadFileDownLoadBean.setState(-1);
				lastDownLoadFileDownLoadBean = null;
				haveDowLoadFile = false;
			}
		}
		
		//是否有要下载的文件
		if(!haveDowLoadFile)
		{
			// The first entry still queued in insertion order is taken, so downloads run one at a
			// time in the order they were added.
			for(int i = 0; i < downloadList.size(); i++)
			{
				//查找一个未下载的
				if(downloadList.get(i).getState() == 2)
				{
					lastDownLoadFileDownLoadBean = downloadList.get(i);
					haveDowLoadFile = true;
					lastDownLoadFileDownLoadBean.setState(1);
					StartNetDownload(lastDownLoadFileDownLoadBean.getRecordBean());
					break;
				}
			}
		}
		
		//刷新ui界面列表
		if(listDownLoadAdapterVideo != null)
		{
			listDownLoadAdapterVideo.setListData(downloadList);
		}
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId) 
	{
		// Only the active-download state is reset; entries already in downloadList survive a
		// restart, and an entry left downloading is queued again.
		StopNetDownload();
		if(lastDownLoadFileDownLoadBean != null && lastDownLoadFileDownLoadBean.getState() == 1)
			lastDownLoadFileDownLoadBean.setState(2);
		lastDownLoadFileDownLoadBean = null;
		haveDowLoadFile = false;
		startTimer();
		super.onStart(intent, startId);
	}
	
	/**
	 * 判断文件是否已在下载队列中
	 * @param recordBean 一个字节的文件名称和开始时间用于标记是否为相同的文件
	 * @return 已在队列中返回true
	 */
	public static boolean haveFile(RecordBean recordBean)
	{
		boolean res = false;
		for(FileDownLoadBean fileDownLoadBean : downloadList)
		{
			if(fileDownLoadBean.getRecordBean().getShowName().equals(recordBean.getShowName())
					&& fileDownLoadBean.getRecordBean().getStartTime() == recordBean.getStartTime())
			{
				res = true;
				break;
			}
		}
		return res;
	}
	
	/**
	 * 把要下载的文件加入队列，已存在则从队列移除
	 * @param recordBean 一个字节的文件名称和开始时间用于标记是否为相同的文件
	 * @return 加入时返回-1，移除时返回移除的结果
	 */
	public static int addDownFile(RecordBean recordBean)
	{
		// Returns -1 after adding and 0 after removing, so callers can tell which way the toggle
		// went.
		int res = -1;
		
		for(FileDownLoadBean fileDownLoadBean : downloadList)
		{
			if(fileDownLoadBean.getRecordBean().getShowName().equals(recordBean.getShowName())
					&& fileDownLoadBean.getRecordBean().getStartTime() == recordBean.getStartTime())
			{
				res = removeDownFile(recordBean);
				return res;
			}
		}
		
		//不存在则添加一个下载的文件
		if(res != 1)
		{
			FileDownLoadBean fileDownLoadBean = new FileDownLoadBean();
			fileDownLoadBean.setAddTime(System.currentTimeMillis());
			fileDownLoadBean.setDownloadProgress(0);
			fileDownLoadBean.setRecordBean(recordBean);
			fileDownLoadBean.setState(2);
			downloadList.add(fileDownLoadBean);
			APP.SendMessage(R.layout.activity_video_query, 32, fileDownLoadBean);
		}
		return res;
	}
	
	/**
	 * 删除一个下载文件的文件
	 * @param recordBean 一个字节的文件名称和开始时间用于标记是否为相同的文件
	 * @return 返回0
	 */
	public static int removeDownFile(RecordBean recordBean)
	{
		int res = 0;
		boolean isDownFile = false;
		// Any exception while comparing, such as a null record or show name on the active entry,
		// is swallowed and the entry is treated as not active.
		try
		{
			//判断删除的文件是否为正在下载的文件
			if(lastDownLoadFileDownLoadBean != null
					&& lastDownLoadFileDownLoadBean.getRecordBean().getShowName().equals(recordBean.getShowName())
					&& lastDownLoadFileDownLoadBean.getRecordBean().getStartTime() == recordBean.getStartTime())
				isDownFile = true;
			else
				isDownFile = false;
		}
		catch (Exception e)
		{
		}
		
		//如果是正在下载的，则先停止
		if(isDownFile)
		{
			// The active download is stopped and cleared before removal so the next tick can pick
			// another queued entry.
			fileDownloadService.StopNetDownload();
			lastDownLoadFileDownLoadBean.setState(0);
			lastDownLoadFileDownLoadBean = null;
			haveDowLoadFile = false;
		}
		
		//把正要操作的文件移除
		for(int i = 0; i < downloadList.size(); i++)
		{
			// Each matching entry is removed and announced with code 32; the result is 0 whether
			// or not anything matched.
			FileDownLoadBean fileDownLoadBean = downloadList.get(i);
			if(fileDownLoadBean.getRecordBean().getShowName().equals(recordBean.getShowName())
					&& fileDownLoadBean.getRecordBean().getStartTime() == recordBean.getStartTime())
			{
				downloadList.remove(i);
				APP.SendMessage(R.layout.activity_video_query, 32, fileDownLoadBean);
			}
			
		}
		return res;
	}
	
	/**
	 * 获取文件服务的基本信息并开始下载
	 * @param recordBean 一个字节的文件名称和开始时间用于标记是否为相同的文件
	 */
	private String StartNetDownload(RecordBean recordBean)
	{
		String resStr = "";
		if (recordBean != null)
		{
			if (netPlaybackController == null)
				netPlaybackController = new NetPlaybackController();
			
			// If the recording directory cannot be created, "" is returned without touching the
			// entry, which stays in state 1.
			if (!APP.CreatePath(V_Setting.rcordPath))
			{
				return resStr;
			}
			
			// G.ISPLAT equal to 1 selects the platform SDK, otherwise the device SDK with the
			// record's playback id; either fills playbackBean and returns 0 on success.
			playbackBean = new PlaybackBean();
			// In device mode the URL comes from the device connection the query logged in with.
			int res = G.ISPLAT == 1 ? NetSdk.getInstance().getPlaybackInfo(playbackBean, recordBean)
					: DeviceNetSdk.getInstance().getPlaybackInfo(recordBean.getPlaybackid(), playbackBean, recordBean);
			if (res == 0)
			{
				String startTimeStr = DateUtil.intToDatetime(recordBean.getStartTime());
				String endTimeStr = DateUtil.intToDatetime(recordBean.getEndTime());
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
				// The start time is in seconds, hence the multiplication by 1000L into
				// milliseconds before formatting.
				String starStrDate = format.format(recordBean.getStartTime() * 1000L);
				// Show name, underscore, 14-digit start time and ".dav" is the layout that
				// LocalVideoQueryServer.matchFile splits back into a name prefix and a time.
				String fileName = V_Setting.rcordPath + recordBean.getShowName() + "_" + starStrDate + ".dav";

				// The show name is joined into the path as given, so the resolved file must lie
				// inside the recording directory or the download is refused with -1.
				if (isInRecordPath(fileName))
					res = netPlaybackController.startDownload(playbackBean.getUrl(), startTimeStr + "-" + endTimeStr, fileName, recordBean.getLength());
				else
					res = -1;
				
				if (res == 0)
				{
					resStr = fileName;
					fileLeng = recordBean.getLength();
				}
				else
				{
					StopNetDownload();
					// The failure branches rely on the caller having set
					// lastDownLoadFileDownLoadBean; the entry is marked -1 and cleared, and code
					// 35 carries the SDK result.
					lastDownLoadFileDownLoadBean.setState(-1);
					lastDownLoadFileDownLoadBean = null;
					haveDowLoadFile = false;
					APP.SendMessage(R.layout.activity_video_query, 35, res);
				}
			}
			else
			{
				StopNetDownload();
				lastDownLoadFileDownLoadBean.setState(-1);
				lastDownLoadFileDownLoadBean = null;
				haveDowLoadFile = false;
				APP.SendMessage(R.layout.activity_video_query, 35, res);
			}
		}
		return resStr;
	}
	
	/**
	 * 判断文件路径是否位于录像目录内
	 * @param fileName 文件路径
	 * @return 位于录像目录内返回true
	 */
	private static boolean isInRecordPath(String fileName)
	{
		try
		{
			String base = new File(V_Setting.rcordPath).getCanonicalPath();
			String target = new File(fileName).getCanonicalPath();
			// Appending the separator keeps a sibling such as "/rec2" from matching the base
			// "/rec"; an IOException while resolving also refuses the path.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * 停止文件下载
	 *@return 表示成功
	 */
	private int StopNetDownload()
	{
		int res = -1;
		if (netPlaybackController != null)
		{
			// fileLeng and the stall-tracking fields are reset only when the controller reports
			// success; with no controller -1 is returned and nothing changes.
			res = netPlaybackController.stopDownload();
			if (res == 0)
			{
				haveDowLoadFile = false;
				fileLeng = -1;
				lastGetFileLength = -1;
				lastGetFileLengthTime = 0;
			}
		}
		return res;
	}
	
	/**
	 * 获取当前文件下载的进度
	 * 	进度获取存在bug，如果返回没有进度会一直保持100，但实际未下载完
	 * @return 返回一个进度
	 */
	private int getDownloadProgress()
	{
		int res = -1;
		if (netPlaybackController != null)
		{
			int havLeng = netPlaybackController.getDownloadProgress();
			if(havLeng == 0)
			{
				// Returns early on zero, before the division; if no data arrives for over 5
				// seconds, -1 is reported, which fails the download.
				if(lastGetFileLength != 0)
				{
					lastGetFileLength = 0;
					lastGetFileLengthTime = System.currentTimeMillis();
				}
				else if(System.currentTimeMillis() - lastGetFileLengthTime > 5 * 1000)
					return -1;
				return 0;
			}
			
			// The controller's count is divided by 1024 before comparing with fileLeng, e.g.
			// 512000 and 1000 give 512000 / 1024 = 500, 500 * 100 = 50000, 50000 / 1000 = 50;
			// integer division makes counts under 1024 yield 0.
			res =  (havLeng / 1024) * 100 / fileLeng;
			
			// A changed count restarts the stall clock; the same non-zero count for over 5 seconds
			// reports 100, which the tick treats as finished.
			if(lastGetFileLength != havLeng)
			{
				lastGetFileLength = havLeng;
				lastGetFileLengthTime = System.currentTimeMillis();
			}
			else 
			{
				if(System.currentTimeMillis() - lastGetFileLengthTime > 5 * 1000)
					return 100;
			}
			
			// An overshoot above 100 is held at 99, so completion comes only from an exact 100 or
			// the stall rule.
			if(res > 100)
			{
				res = 99;
			}
			if(res > 105)
			{
				res = 100;
			}
		}
		return res;
	}
	
	private void startTimer() 
	{
		// Any earlier timer is cancelled first so repeated onStart calls leave a single task,
		// first run after one second and then every second.
		if (timer != null)
		{
			stopTimer();
		}
		timer = new Timer();

		TimerTask task = new TimerTask() 
		{
			@Override
			public void run() 
			{
				circulationDownLoadFile();
			}
		};

		if (timer != null) 
		{
			timer.schedule(task, 1000, 1000);
		}
	}

	private void stopTimer() 
	{
		if (timer != null) 
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}
	
	@Override
	public void onDestroy()
	{
		// The timer is cancelled before stopping the download so no further ticks are scheduled to
		// start a queued entry.
		stopTimer();
		StopNetDownload();
		super.onDestroy();
	}
	
	/**
	 * 获取下载列表的适配器
	 * @return 返回一个适配器对象
	 */
	public static ListDownLoadAdapterVideo getListDownLoadAdapterVideo() {
		return listDownLoadAdapterVideo;
	}

	/**
	 * 设置下载列表的适配器
	 * @param listDownLoadAdapterVideo 适配器对象
	 */
	public static void setListDownLoadAdapterVideo(ListDownLoadAdapterVideo listDownLoadAdapterVideo) {
		FileDownloadService.listDownLoadAdapterVideo = listDownLoadAdapterVideo;
	}

	/**
	 * 获取下载列表对应的一个录像文件的下载进度
	 * @param recordBean 一个字节的文件名称和开始时间用于标记是否为相同的文件
	 * @return 返回该文件的进度，-2未找到,-1为准备开始下载,0-100为下载中,100为下载完成
	 */
	public static int getDownloadProgressByRecordBean(RecordBean recordBean)
	{
		// -2 when nothing matches; a done entry reports 100 and a queued one -1 whatever its
		// stored progress, a failed one keeps its last progress, and with several matches the last
		// one wins.
		int progress = -2;
		
		for(FileDownLoadBean fileDownLoadBean : downloadList)
		{
			RecordBean recordBean1 = fileDownLoadBean.getRecordBean();
			if(recordBean1.getShowName().equals(recordBean.getShowName())
					&& recordBean1.getStartTime() == recordBean.getStartTime())
			{
				progress = fileDownLoadBean.getDownloadProgress();
				
				if(fileDownLoadBean.getState() == 0)
					progress = 100;
				else if(fileDownLoadBean.getState() == 2)
					progress = -1;
			}
		}
		
		return progress;
	}
	
	/**
	 * 获取下载列表对应的一个录像文件的下载的状态
	 * @param recordBean 一个字节的文件名称和开始时间用于标记是否为相同的文件
	 * @return 返回该文件的状态，0,已下载,1,正在下载,2,准备下载,-1,出错,-2,未找到
	 */
	public static int getDownloadStaticByRecordBean(RecordBean recordBean)
	{
		int state = -2;
		
		for(FileDownLoadBean fileDownLoadBean : downloadList)
		{
			RecordBean recordBean1 = fileDownLoadBean.getRecordBean();
			if(recordBean1.getShowName().equals(recordBean.getShowName())
					&& recordBean1.getStartTime() == recordBean.getStartTime())
			{
				fileDownLoadBean.getDownloadProgress();
				state = fileDownLoadBean.getState();
			}
		}
		
		return state;
	}
	
	//广播通知
	private void broadcastDownLoadInfo()
	{
		Log.v("CountService", "Count is 1");
		Intent intent = new Intent();
		intent.putExtra("count", 1);
		intent.setAction("com.garmevan.videoQuery.service.FileDownloadService");
		sendBroadcast(intent);
	}
	
}
