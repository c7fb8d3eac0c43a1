/*
 * Single shared adapter that lists recording entries and labels each row with its name, its start
 * (and end) time and either its origin or its download status. instance() creates or rebinds the
 * one static copy and always empties its list; callers then add entries with addItmeData, and the
 * ListView renders them through getView. Download updates pushed from outside reach
 * onProgressUpdate, which redraws only the visible rows whose entry equals the bean's record.
 * G.ISPLAT chooses the row renderer, and both renderers read live status from FileDownloadService
 * and the adapter-wide source value.
 */
package com.garmevan.videoQuery.server;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Html.TagHandler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garmevan.common.G;
import com.garmevan.videoQuery.model.FileDownLoadBean;
import com.garmevan.videoQuery.service.FileDownloadService;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xml.sax.XMLReader;

import vfm.views.R;

public class ListAdapterVideo extends BaseAdapter {

	/**
	 * The only copy handed out by instance(); being static, it outlives any one screen and keeps
	 * its entries until the next instance() call clears them.
	 */
	public static ListAdapterVideo listAdapterVideo = null;
	private Context context = null;
	private List<RecordBean> listData = new ArrayList<RecordBean>();
	private LayoutInflater inflater = null;
	private int layout = 0;
	private Object _nowObj = null;
	/**
	 * Held weakly so the static adapter does not keep a discarded list view alive;
	 * onProgressUpdate checks for null before using it.
	 */
	private WeakReference<ListView> _recodeListViewRef;
	/**
	 * Adapter-wide origin of the listed entries: 1 selects the rendering that parses the local
	 * file name, 2 and 3 the rendering built from start and end times.
	 */
	private int source;

	private ListAdapterVideo(Context context, int layout, int source, ListView recodeList) {
		this.source = source;
		// The application context is stored rather than the caller's, since the object lives in a
		// static field.
		this.context = context.getApplicationContext();
		this.layout = layout;
		_recodeListViewRef = new WeakReference<ListView>(recodeList);
		listData.clear();
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public boolean clearThisInfo() {
		listData.clear();
		return true;
	}

	public boolean addItmeData(RecordBean obj) {
		listData.add(obj);
		return true;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * Reusing the existing object keeps references others hold valid; whether new or reused, the
	 * result always has an empty list, so entries must be added after this call.
	 */
	public static ListAdapterVideo instance(Context context, int layout, int source, ListView recodeList) {
		if (listAdapterVideo == null) {
			listAdapterVideo = new ListAdapterVideo(context, layout, source, recodeList);
		} else {
			listAdapterVideo.source = source;
			listAdapterVideo.context = context.getApplicationContext();
			listAdapterVideo.layout = layout;
			listAdapterVideo._recodeListViewRef = new WeakReference<ListView>(recodeList);
		}
		listAdapterVideo.clearThisInfo();
		return listAdapterVideo;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so each row is built
		// from scratch by the chosen renderer.
		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_recode, null);
		if (G.ISPLAT == 1) {
			upadteRow((RecordBean) getItem(position), convertView);
		} else {
			upadteRowdev((RecordBean) getItem(position), convertView);
		}
		return convertView;
	}

	/**
	 * This method and the next do the same thing and always return false; a null bean is ignored.
	 */
	public boolean updateDownloadProgressByFileDownLoadBean(FileDownLoadBean fileDownLoadBean) {
		if (fileDownLoadBean != null) {
			onProgressUpdate(fileDownLoadBean);
		}
		return false;
	}

	public boolean updateDownloadStateByFileDownLoadBean(FileDownLoadBean fileDownLoadBean) {
		if (fileDownLoadBean != null) {
			onProgressUpdate(fileDownLoadBean);
		}
		return false;
	}

	protected void onProgressUpdate(FileDownLoadBean fileDownLoadBean) {
		ListView listView = _recodeListViewRef.get();
		if (listView == null) {
			return;
		}
		// Child views exist only for visible rows, so list position i maps to child index i -
		// first; e.g. first 5 and i 7 gives child 2.
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();
		// 只刷新当前可见的行
		for (int i = first; i <= last && i < getCount(); i++) {
			// Matching uses RecordBean.equals, so every visible row whose entry equals the bean's
			// record is redrawn; the i < getCount() bound stops the loop at the end of the data.
			if (getItem(i).equals(fileDownLoadBean.getRecordBean())) {
				View v = (View) listView.getChildAt(i - first);
				if (G.ISPLAT == 1) {
					upadteRow((RecordBean) getItem(i), v);
				} else {
					upadteRowdev((RecordBean) getItem(i), v);
				}
			}
		}
	}

	/**
	 * Renderer used when G.ISPLAT is not 1. Unlike upadteRow, its time-based branch tests the
	 * record's own source rather than the adapter's and shows getName() instead of getShowName();
	 * the label inside that branch still follows the adapter's source.
	 */
	private void upadteRowdev(final RecordBean obj, View convertView) {
		TextView text = (TextView) convertView.findViewById(R.id.showText);
		TextView textinfo = (TextView) convertView.findViewById(R.id.textInfo);
		Log.e("RecordList", "upadteRowdev:aaaa " + obj.toString());
		if (source == 1) {
			String fileNameTmp = obj.getShowName();
			// The show name must be a path, a name, a separator, 14 digits and a four-character
			// suffix; e.g. "dir/cam_12345678901234.xyz" gives fileNametmp "cam_12345678901234",
			// fileName "cam" (last 15 chars dropped) and sss "12345678901234", shown as
			// "1234-56-78 90:12:34". Shorter names make substring throw.
			String fileNametmp = fileNameTmp.substring(fileNameTmp.lastIndexOf("/") + 1, fileNameTmp.length() - 4);
			String fileName = fileNametmp.substring(0, (fileNametmp.length() - 15));
			Log.e("RecordList", "upadteRow:gagagagagaga开始时间 " + obj.getStartTime());
			Log.e("RecordList", "upadteRow:gagagagagag结束时间 " + obj.getEndTime());
			String sss = fileNametmp.substring(fileNametmp.length() - 14, fileNametmp.length());
			String starStrDate = sss.substring(0, 4) + "-" + sss.substring(4, 6) + "-" + sss.substring(6, 8) + " " + sss.substring(8, 10)
					+ ":" + sss.substring(10, 12) + ":" + sss.substring(12, 14);
			Log.e("RecordList", "upadteRow: " + starStrDate + "----  " + sss);
			String sText = "<span style=\"line-height:3px;\"><strong>" + fileName + "</strong>:<" + "br>" + "<small>"
					+ context.getResources().getString(R.string.starttime) + ":" + starStrDate + "</small></span>";
			text.setText(Html.fromHtml(sText, null, new TagHandler() {

				@Override
				public void handleTag(boolean arg0, String arg1, Editable arg2, XMLReader arg3) {

				}
			}));
			textinfo.setText(R.string.Local);
		} else if (obj.getSource() == 2 || obj.getSource() == 3) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Start and end times are seconds, multiplied by 1000L in long arithmetic for Date;
			// SimpleDateFormat formats them in the device's default time zone.
			String starStrDate = sdf.format(new Date(obj.getStartTime() * 1000L));
			String endStrDate = sdf.format(new Date(obj.getEndTime() * 1000L));
			String sText = "<span style=\"line-height:3px;\"><strong>" + obj.getName() + "</strong>:<" + "br>" + "<small>"
					+ context.getResources().getString(R.string.starttime) + ":" + starStrDate + "</small></span>" + "<" + "br>"
					+ "<small>" + context.getResources().getString(R.string.endtime) + ":" + endStrDate + "</small></span>";
			text.setText(Html.fromHtml(sText, null, new TagHandler() {

				@Override
				public void handleTag(boolean arg0, String arg1, Editable arg2, XMLReader arg3) {

				}
			}));

			if (source == 1) {
				textinfo.setText(R.string.Local);
			} else if (source == 2) {
				textinfo.setText(R.string.divce);
			} else if (source == 3) {
				textinfo.setText(R.string.plat);
			} else {
				textinfo.setText(R.string.plat);
			}
		}

		// Download status overrides the origin label set above; the progress check runs first and
		// the state check second, so a matching state wins over progress.
		int progress = FileDownloadService.getDownloadProgressByRecordBean(obj);
		Integer dowstatic = FileDownloadService.getDownloadStaticByRecordBean(obj);
		if (progress == 100) {
			// 返回100的进度表示下载完成
			textinfo.setText(R.string.finish);
		} else if (progress == -1) {
			// 返回-1的进度表示等待下载
			textinfo.setText(R.string.waiting);
		}

		if (dowstatic == 0) {
			// 返回0的状态表示下载完成
			textinfo.setText(R.string.finish);
		} else if (dowstatic == -1) {
			// 返回-1的状态表示下载失败
			textinfo.setText(R.string.down_file_error);
		} else if (dowstatic == 1) {
			// 返回1的状态表示等待下载前的准备
			textinfo.setText(R.string.do_download);
		} else if (dowstatic == 2) {
			// 返回2的状态表示等待下载
			textinfo.setText(R.string.waiting);
		} else if (dowstatic == -2) {
			// State -2 restores the origin label with the same mapping as above, any unknown
			// source showing as plat.
			if (source == 1) {
				textinfo.setText(R.string.Local);
			} else if (source == 2) {
				textinfo.setText(R.string.divce);
			} else if (source == 3) {
				textinfo.setText(R.string.plat);
			} else {
				textinfo.setText(R.string.plat);
			}
		}
	}

	/**
	 * Renderer used when G.ISPLAT is 1; every branch follows the adapter's source field, so a
	 * source other than 1, 2 or 3 leaves both text views as the layout set them unless a status
	 * below applies.
	 */
	private void upadteRow(final RecordBean obj, View convertView) {
		TextView text = (TextView) convertView.findViewById(R.id.showText);
		TextView textinfo = (TextView) convertView.findViewById(R.id.textInfo);
		if (source == 1) {
			String fileNameTmp = obj.getShowName();
			Log.e("RecordList", "upadteRow:filename " + fileNameTmp);
			// Same file-name parsing as in upadteRowdev: strip the path and four-character suffix,
			// then split off the trailing 14-digit stamp and its separator.
			String fileNametmp = fileNameTmp.substring(fileNameTmp.lastIndexOf("/") + 1, fileNameTmp.length() - 4);
			String fileName = fileNametmp.substring(0, (fileNametmp.length() - 15));
			Log.e("RecordList", "upadteRow:fileNameNoTime " + fileName);
			Log.e("RecordList", "upadteRow:gagagagagaga开始时间 " + obj.getStartTime());
			Log.e("RecordList", "upadteRow:gagagagagag结束时间 " + obj.getEndTime());
			String sss = fileNametmp.substring(fileNametmp.length() - 14, fileNametmp.length());
			String starStrDate = sss.substring(0, 4) + "-" + sss.substring(4, 6) + "-" + sss.substring(6, 8) + " " + sss.substring(8, 10)
					+ ":" + sss.substring(10, 12) + ":" + sss.substring(12, 14);
			Log.e("RecordList", "upadteRow: " + starStrDate + "----  " + sss);
			String sText = "<span style=\"line-height:3px;\"><strong>" + fileName + "</strong>:<" + "br>" + "<small>"
					+ context.getResources().getString(R.string.starttime) + ":" + starStrDate + "</small></span>";
			text.setText(Html.fromHtml(sText, null, new TagHandler() {

				@Override
				public void handleTag(boolean arg0, String arg1, Editable arg2, XMLReader arg3) {

				}
			}));
			textinfo.setText(R.string.Local);
		} else if (source == 2 || source == 3) {
			Log.e("RecordList", "upadteRow: " + obj.getShowName());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String starStrDate = sdf.format(new Date(obj.getStartTime() * 1000L));
			String endStrDate = sdf.format(new Date(obj.getEndTime() * 1000L));
			String sText = "<span style=\"line-height:3px;\"><strong>" + obj.getShowName() + "</strong>:<" + "br>"
					+ "<small>" + context.getResources().getString(R.string.starttime) + ":" + starStrDate + "</small></span>" + "<"
					+ "br>" + "<small>" + context.getResources().getString(R.string.endtime) + ":" + endStrDate + "</small></span>";
			text.setText(Html.fromHtml(sText, null, new TagHandler() {

				@Override
				public void handleTag(boolean arg0, String arg1, Editable arg2, XMLReader arg3) {

				}
			}));

			// Inside this branch source is 2 or 3, so only those two cases can be reached.
			if (source == 1) {
				textinfo.setText(R.string.Local);
			} else if (source == 2) {
				textinfo.setText(R.string.divce);
			} else if (source == 3) {
				textinfo.setText(R.string.plat);
			} else {
				textinfo.setText(R.string.plat);
			}
		}

		// Same status precedence as in upadteRowdev: a matching state overrides the progress
		// label.
		int progress = FileDownloadService.getDownloadProgressByRecordBean(obj);
		Integer dowstatic = FileDownloadService.getDownloadStaticByRecordBean(obj);
		if (progress == 100) {
			// 返回100的进度表示下载完成
			textinfo.setText(R.string.finish);
		} else if (progress == -1) {
			// 返回-1的进度表示等待下载
			textinfo.setText(R.string.waiting);
		}

		if (dowstatic == 0) {
			// 返回0的状态表示下载完成
			textinfo.setText(R.string.finish);
		} else if (dowstatic == -1) {
			// 返回-1的状态表示下载失败
			textinfo.setText(R.string.down_file_error);
		} else if (dowstatic == 1) {
			// 返回1的状态表示等待下载前的准备
			textinfo.setText(R.string.do_download);
		} else if (dowstatic == 2) {
			// 返回2的状态表示等待下载
			textinfo.setText(R.string.waiting);
		} else if (dowstatic == -2) {
			if (source == 1) {
				textinfo.setText(R.string.Local);
			} else if (source == 2) {
				textinfo.setText(R.string.divce);
			} else if (source == 3) {
				textinfo.setText(R.string.plat);
			} else {
				textinfo.setText(R.string.plat);
			}
		}
	}
}
