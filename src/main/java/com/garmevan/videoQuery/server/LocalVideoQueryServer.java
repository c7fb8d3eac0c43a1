/*
 * Lists the recording directory and returns the files that fit a query. A file fits when it has a
 * known extension, ends in an underscore and a 14-digit yyyyMMddHHmmss time inside the query's
 * begin and end times, and has a name prefix equal to a device name, an underscore and the channel
 * title. Both query methods parse the query times and pass each plain file to matchFile for the
 * extension, length and time checks, then compare the prefix themselves. They share
 * recordBeanList, which every call clears and refills, so a caller holding an earlier result sees
 * it replaced by the next query.
 */
package com.garmevan.videoQuery.server;

import com.garmevan.common.V_Setting;
import com.garmevan.videoQuery.model.QueryBean;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalVideoQueryServer
{
	
	private List<RecordBean> recordBeanList = new ArrayList<RecordBean>();
	
	public LocalVideoQueryServer()
	{
		recordBeanList = new ArrayList<RecordBean>();
	}
	
	/**
	 * 查询本地录像文件
	 * @param queryBean 查询条件
	 * @return 返回查询结果
	 */
	public List<RecordBean> QueryRecodeFile(QueryBean queryBean)
	{
		recordBeanList.clear();
		
		String path = V_Setting.rcordPath ;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date st = new Date();
		Date et = new Date();
		try
		{
			// If either string fails to parse, the stack trace is printed and that bound keeps the
			// time at which its Date was created.
			st = sdf.parse(queryBean.getBegintime());
			et = sdf.parse(queryBean.getEndtime());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		File dir = new File(path); 
		// listFiles gives null when the path is not a directory or cannot be read, and then the
		// cleared list is returned empty.
		File file[] = dir .listFiles(); 
		if(file != null)
		{
			for (int i = 0; i < file.length; i++) 
			{
				if (file[i].isFile())
				{
					String name = file[i].getName();

					XFile xf = matchFile(path, name, st, et);
					if(xf == null)
						continue;
					
					//文件名去掉时间后应为 设备名_通道名
					if(xf.fileNameNoTime.trim().equals(queryBean.getDeviceBean().getTitle().trim() +"_" + queryBean.getChannelBean().getTitle()))
					{
						RecordBean recordBean = new RecordBean();
						// The show name is the full path made by joining rcordPath and the name
						// directly, so rcordPath is expected to end with a separator.
						recordBean.setShowName(path+name);
						recordBeanList.add(recordBean);
					}
				}
			}
		}
		
		return recordBeanList;
	}
	
	/**
	 * 按设备连接查询本地录像文件
	 * @param queryBean 查询条件
	 * @return 返回查询结果
	 */
	public List<RecordBean> QueryRecodeFiledev(QueryBean queryBean)
	{
		recordBeanList.clear();
		
		String path = V_Setting.rcordPath ;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date st = new Date();
		Date et = new Date();
		try
		{
			st = sdf.parse(queryBean.getBegintime());
			et = sdf.parse(queryBean.getEndtime());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		File dir = new File(path); 
		File file[] = dir .listFiles(); 
		if(file != null)
		{
			for (int i = 0; i < file.length; i++)
			{
				if (file[i].isFile())
				{
					String name = file[i].getName();
					
					XFile xf = matchFile(path, name, st, et);
					if(xf == null)
						continue;
					
					if(queryBean.getDeviceConnect() == null)
						continue;
					
					//文件名去掉时间后应为 设备名_通道名
					if(xf.fileNameNoTime.trim().equals(queryBean.getDeviceConnect().getDevicename().trim() + "_" + queryBean.getChannelBean().getTitle()))
					{
						RecordBean recordBean = new RecordBean();
						recordBean.setShowName(path + name);
						recordBean.setSource(1);
						recordBeanList.add(recordBean);
					}
				}
			}
		}
		
		return recordBeanList;
	}
	
	/**
	 * 对查询条件和结果进行比较
	 * @param path 路径
	 * @param fileName 文件名字
	 * @param st 开始时间
	 * @param et 结束时间
	 * @return 返回比较的文件
	 */
	XFile matchFile(String path,String fileName,Date st,Date et)
	{
		XFile ff = new XFile();
		ff.name = fileName;
		ff.path = path;
		if (fileName.endsWith(".dav"))//DAV
		{
			ff.type = 0;
		}
		else if (fileName.endsWith(".bmp"))//BMP
		{
			ff.type = 1;
		}
		else if (fileName.endsWith(".jpg"))//JPG
		{
			ff.type = 1;
		}
		else
		{
			return null;
		}
		
		//文件名过短时不含 _yyyyMMddHHmmss 时间部分
		if (fileName.length() < 19)
		{
			// 19 is the underscore, the 14 time digits and a four-character extension.
			return null;
		}
		
		// For "dev_ch_" followed by 14 digits and ".dav" (25 characters), info is the first 21
		// characters, infoNoTime is the first 6 ("dev_ch") and infoTime is characters 7 to 20, the
		// 14 digits, with the underscore at index 6 between them.
		String info = fileName.substring(0, fileName.length() - 4);
		String infoNoTime = fileName.substring(0, fileName.length() - 19);
		ff.fileNameNoTime = infoNoTime;
		String infoTime = fileName.substring(fileName.length() - 18, fileName.length() - 4);

		if (info == null)
		{
			ff = null;
		}
		else
		{
			String[] ss = info.split("_");
			// Fewer than three underscore-separated parts cannot supply device, channel and time,
			// so the file is rejected; these parts fill devName, chnName and st, while the query
			// methods compare fileNameNoTime.
			if (ss.length < 3)
			{
				ff = null;
			}
			else
			{
			
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date tt = new Date();
				try
				{
					// On a parse failure the stack trace is printed and tt keeps the current time,
					// which is then checked against the range.
					tt = sdf.parse(infoTime);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				
				//文件时间不在查询范围内
				if(tt.before(st) || tt.after(et)) 
				{  
					// before and after are strict, so a file time equal to st or et is kept.
					ff = null;
				}
				else
				{
					ff.devName = ss[0];
					ff.chnName = ss[1];
					ff.st = this.StrForamt0(ss[2]);
				}
			}
		}
		return ff;
	}
	
	//yyyyMMddhhmmss
	Date ToDate0(String str)
	{
		if (str.length() != 14)
			return null;
		byte[] bs = str.getBytes();
		Date date = new Date(StrToInt(bs, 0, 4), StrToInt(bs, 4, 2), StrToInt(bs, 6, 2), StrToInt(bs, 8, 2), StrToInt(bs, 10, 2), StrToInt(bs, 12, 2));
		return date;
	}

	int StrToInt(byte[] bs, int start, int len)
	{
		String str = new String(bs, start, len);
		return Integer.valueOf(str);
	}

	String StrForamt0(String str)
	{
		if (str.length() != 14)
			return null;
		byte[] bs = str.getBytes();
		// For yyyyMMddHHmmss digits this yields the "yyyy-MM-dd HH:mm:ss" layout the query times
		// use, and the padding restores leading zeros lost by the int conversion.
		String info = String.format("%04d-%02d-%02d %02d:%02d:%02d", StrToInt(bs, 0, 4), StrToInt(bs, 4, 2), StrToInt(bs, 6, 2), StrToInt(bs, 8, 2), StrToInt(bs, 10, 2), StrToInt(bs, 12, 2));
		return info;
	}
	
	/**
	 * Holds the parsed parts of a matched file name; type is 0 for .dav and 1 for .bmp or .jpg.
	 */
	public class XFile
	{
		public String name;
		public String path;
		public String devName;
		public String chnName;
		public String fileNameNoTime;
		public String st;
		public int type;
		public long Length()
		{
			File file = new File(path + name);
			return file.length();
		}
	}

}
