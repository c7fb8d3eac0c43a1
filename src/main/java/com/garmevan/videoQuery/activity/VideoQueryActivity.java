/*
 * Lists recorded video found by a query and lets the user play, download or delete a chosen entry.
 * Work runs through MyHandler, which onCreate registers with APP under the layout id, so numbered
 * messages start queries, receive results, show download progress and act on the tapped row. In
 * platform mode (G.ISPLAT 1) myAsyncTask runs the query, messages 17 and 18 show and hide a dialog
 * around it, and the rows come back through message 346. In device mode local files are queried at
 * once, while other sources log into the device on a worker thread. The last platform query and
 * its rows are stored in RuntimeDataCenter so that messages 27 and 34 can rebuild the list.
 */
package com.garmevan.videoQuery.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garmevan.common.APP;
import com.garmevan.common.G;
import com.garmevan.common.JsonUtils;
import com.garmevan.common.RuntimeDataCenter;
import com.garmevan.common.VFMAndroidUtils;
import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.dialog.VFMDialogActivity;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.activity.SysApplication;
import com.garmevan.playBack.activity.PlayBackActivity;
import com.garmevan.realPlay.Utils.DeviceNetSdk;
import com.garmevan.realPlay.service.RealPlayServer;
import com.garmevan.videoQuery.activity.popupWindow.OperationPlayBackPopupWindow;
import com.garmevan.videoQuery.activity.popupWindow.VideoQueryPopupWindow;
import com.garmevan.videoQuery.model.FileDownLoadBean;
import com.garmevan.videoQuery.model.QueryBean;
import com.garmevan.videoQuery.receiver.MyReceiver;
import com.garmevan.videoQuery.server.ListAdapterVideo;
import com.garmevan.videoQuery.server.ListDownLoadAdapterVideo;
import com.garmevan.videoQuery.server.LocalVideoQueryServer;
import com.garmevan.videoQuery.service.FileDownloadService;
import com.platform.net.NetSdk;
import com.platform.protocol.monitor.response.cms.RecordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import util.DataCenter;

import vfm.views.R;

public class VideoQueryActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    // ############View
    private ListView _recodeList;
    /**
     * Anchor view for the query-condition popup; it is looked up in onStart, so it is null until
     * the first start.
     */
    private TextView tv;
    // ############PopupWindow
    private VideoQueryPopupWindow _videoQueryPopupWindow;// 查询条件弹窗
    private OperationPlayBackPopupWindow _operationPlayBackPopupWindow;// 列表操作弹窗
    // ############Adapter
    private ListAdapterVideo _listAdapterVideo;// 查询列表适配器
    /**
     * Handed to FileDownloadService in onCreate so the service can reach the download list.
     */
    private ListDownLoadAdapterVideo _listDownLoadAdapterVideo;
    // ############Handler
    private MyHandler _hander = new MyHandler();
    // ############other
    private List<RecordBean> _recordBeanList;// 查询出来的数据
    /**
     * Record the user last tapped; messages 30 and 31 act on it, so it must be set by onItemClick
     * before either arrives.
     */
    private RecordBean _recordBean;
    private VFMDialogActivity mydialog;
    /**
     * Adapter position of the last tapped row, stored together with _recordBean.
     */
    private int position;
    /**
     * Source of the current query: 1 selects local file queries and playback progressType 3, while
     * 2 and 3 select network queries and progressType 1.
     */
    private int source;

    /**
     * Playback login id from getId; the device-mode query sets it, and it is stamped on each
     * record the device returns.
     */
    Long idpl;
    // the last device-mode query, which message 27 runs again
    QueryBean devQuery;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.activity_video_query);
        // Registers the handler before anything below can send a message under this layout id.
        APP.RegHandler(R.layout.activity_video_query, _hander);

        /**
         * 停止实时播放
         */
        new Thread(){
            @Override
            public void run() {
                super.run();
                for(int i = 0;i<4;i++){
                    // Real-play servers are looked up by slot keys 0 to 3 and stopped on a
                    // separate thread so the UI thread is not held up.
                    RealPlayServer realPlayServer = RuntimeDataCenter.instance().getRealPlayServerMap().get(i);
                    if (realPlayServer != null){
                        realPlayServer.realStop();
                    }
                }
            }
        }.start();



        mydialog = new VFMDialogActivity(this, R.style.dialog);
        _recordBeanList = new ArrayList<RecordBean>();
        _recodeList = (ListView) this.findViewById(R.id.recode_list);
        // source is still the field default 0 here; message 23, 27 or 34 later sets the real value
        // through setSource.
        _listAdapterVideo = ListAdapterVideo.instance(this, R.layout.activity_video_query,source, _recodeList);
        _listDownLoadAdapterVideo = new ListDownLoadAdapterVideo(this, R.layout.activity_video_query, source);
        FileDownloadService.setListDownLoadAdapterVideo(_listDownLoadAdapterVideo);
        // The service is started only when its static instance is null, so re-entering this screen
        // does not start a second copy.
        if (FileDownloadService.fileDownloadService == null) {
            startService(new Intent(this, FileDownloadService.class));
        }

        this.activity = this;
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);

        // Values 1 and 0 leave the screen as it is; only -1 leads to the login screen.
        if (netMobile == 1) {
        } else if (netMobile == 0) {
        } else if (netMobile == -1) {

            // The extra serverDrops=Y goes to LoginActivity, and FLAG_ACTIVITY_NEW_TASK is
            // required because the intent is started from the application context instead of an
            // activity.
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("serverDrops", "Y");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only item clicks are wired here; onItemLongClick is never registered as a listener in
        // this class.
        _recodeList.setAdapter(_listAdapterVideo);
        _recodeList.setOnItemClickListener(this);

        tv = (TextView) findViewById(R.id.query_tv);
        // Empties the adapter on each start; onResume then sends message 34, which refills it from
        // RuntimeDataCenter.
        _listAdapterVideo.clearThisInfo();
        _listAdapterVideo.notifyDataSetChanged();
        _listDownLoadAdapterVideo.notifyDataSetChanged();

        int width = getWidth();
        int height = getHeight();
        // 查询条件页面
        _videoQueryPopupWindow = new VideoQueryPopupWindow(this, width, height);
        // 搜索到的内容列表操作页面
        _operationPlayBackPopupWindow = new OperationPlayBackPopupWindow(this, width, height);
        // Sends clicks on the return and query buttons to onClick.
        int[] lsnID = { R.id.returnButton, R.id.queryButton };
        for (int i = 0; i < lsnID.length; i++) {
            View listener = this.findViewById(lsnID[i]);
            listener.setOnClickListener(this);
        }
        _listAdapterVideo.notifyDataSetChanged();

        // The receiver from an earlier start is unregistered here; the last one in onDestroy.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        // The receiver listens only for this action string, which is the name of the download
        // service class.
        filter.addAction("com.garmevan.videoQuery.service.FileDownloadService");
        registerReceiver(receiver, filter);// 注册广播监听
    }



    @Override
    protected void onResume() {
        // Message 34 refills the list from the stored query and rows, so returning to this screen
        // shows the last results without a new query.
        APP.SendMessage(R.layout.activity_video_query, 34, null);
        super.onResume();
    }

    @Override
    public void onClick(View vw) {
        switch (vw.getId()) {
            // Opens PlayBackActivity as a new activity; this screen stays on the back stack.
            case R.id.returnButton:
                Intent intent = new Intent(this, PlayBackActivity.class);
                startActivity(intent);
                break;
            case R.id.queryButton:
                _videoQueryPopupWindow.show(tv,null);
                break;
        }
    }
    int sum = 0;
    /**
     * Returns a new id on each call by incrementing sum and parsing it back, so the first call
     * gives 1 and the second gives 2.
     */
    private Long getId(){
        sum++;
        String s = "" +sum;
        Long id = Long.valueOf(s);
        return  id;
    }




    /**
     * 修改单个列表项
     *
     * @param itemIndex
     */
    public void updateListViewItem(int itemIndex,int type,int progress) {
        // Only rows on screen have child views; rows outside the visible range are left untouched.
        int first = _recodeList.getFirstVisiblePosition();

        int last = _recodeList.getLastVisiblePosition();

        if (itemIndex >= first && itemIndex <= last) {
            // Child views are numbered from the first visible row, so with first 5 and itemIndex 7
            // the child at index 2 gets the new progress.
            View convertView = _recodeList.getChildAt(itemIndex - first);
            ProgressBar vh2 = (ProgressBar) convertView.findViewById(R.id.btnBar);
            vh2.setProgress(progress);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in the latest onStart.
        unregisterReceiver(receiver);// 取消广播监听
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same steps as onItemClick: stores the row and record, then opens the operation popup for
        // that record.
        RecordBean recordBean = (RecordBean) (_listAdapterVideo.getItem(position));
        this.position = position;
        this._recordBean = recordBean;
        _operationPlayBackPopupWindow.show(this.getView(), recordBean);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row and record first, because the popup's later messages 30 and 31 read them
        // from these fields.
        RecordBean recordBean = (RecordBean) (_listAdapterVideo.getItem(position));
        this.position = position;
        this._recordBean = recordBean;
        _operationPlayBackPopupWindow.show(this.getView(), recordBean);
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordBean recordBean = null;
            QueryBean queryBean = null;
            int id = 0;
            switch (msg.what) {
                // Starts a query; the value of G.ISPLAT selects the platform path or the device
                // path.
                case 23:// 查询录像
                    if(G.ISPLAT ==1){
                        VideoQueryActivity.this.findViewById(R.id.queryButton)
                                .setVisibility(View.VISIBLE);
                        // A null msg.obj falls back to the query last stored in RuntimeDataCenter,
                        // which myAsyncTask saved on an earlier run.
                        queryBean = (QueryBean) msg.obj;
                        if (queryBean == null) {
                            queryBean = RuntimeDataCenter.instance().getQueryBean();
                        }
                        if (queryBean != null) {
                            source = queryBean.getSource();
                            _listAdapterVideo.setSource(queryBean.getSource());
                            _operationPlayBackPopupWindow.setSource(queryBean.getSource());

                            _listAdapterVideo.clearThisInfo();
                            _listAdapterVideo.notifyDataSetChanged();

                            // The query runs on an AsyncTask, and its onPostExecute sends the rows
                            // back through message 346.
                            myAsyncTask myTask = new myAsyncTask();
                            myTask.execute(queryBean);
                        }

                    }else{

                        // Keeps this query in devQuery, so the next message 27 can run the same
                        // search again.
                        final QueryBean query = (QueryBean) msg.obj;
                        devQuery = query;
                        Log.e("Lihuan", "handleMessage:idsp " +idpl );
                        if(query != null && query.getChannelBean() != null){
                            if (query.getSource() == 1) {
                                source = query.getSource();
                                _listAdapterVideo.setSource(query.getSource());
                                _operationPlayBackPopupWindow.setSource(query.getSource());
                                _listAdapterVideo.clearThisInfo();
                                _listAdapterVideo.notifyDataSetChanged();
                                LocalVideoQueryServer localVideoQueryServer = new LocalVideoQueryServer();
                                _recordBeanList.clear();
                                // Local-file results are fetched on the handler thread and added
                                // straight to the adapter, without a worker thread or message 346.
                                _recordBeanList = localVideoQueryServer.QueryRecodeFiledev(query);
                                _listAdapterVideo.clearThisInfo();
                                for (int i = 0; i < _recordBeanList.size(); i++) {
                                    recordBean = _recordBeanList.get(i);
                                    _listAdapterVideo.addItmeData(recordBean);
                                }
                                _listAdapterVideo.notifyDataSetChanged();
                            }else{
                                _listAdapterVideo.setSource(query.getSource());
                                _operationPlayBackPopupWindow.setSource(query.getSource());
                                _listAdapterVideo.clearThisInfo();
                                _listAdapterVideo.notifyDataSetChanged();
                                // Every network query takes a fresh login id, so each device
                                // session is distinct: 1, 2, 3 and so on.
                                idpl = getId();
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        String begintime = query.getBegintime();
                                        String endtime = query.getEndtime();
                                        String channel = query.getChannelBean().getId();

                                        List<RecordBean> _recordBeanList = new ArrayList<>();
                                        source = query.getSource();
                                        // The camera id joins the login id and channel, so login
                                        // id 4 and channel "2" give "4$2".
                                        String cameraIdForQuery = idpl + "$" + channel;
                                        int res,res2;
                                        // Logs into the device at port 9000 with the query's user
                                        // name and password; the records are queried only when the
                                        // login returns 0.
                                        res = DeviceNetSdk.getInstance().login(idpl, query.getDevip(), 9000, query.getDeviceConnect().getUsername(), query.getDeviceConnect().getPwd());
                                        Log.e("Lihuan", "run:res666 " + res);
                                        if(res == 0 ){
                                            Log.e("Lihuan", "handleMessage:querybean " + query.toString() );
                                            Log.e("Lihuan", "handleMessage:idplidpl " +idpl );
                                            res2 =DeviceNetSdk.getInstance().queryRecord(idpl,_recordBeanList,begintime,endtime,cameraIdForQuery,3,1,"");
                                            if(res2 == 0 ){
                                                Log.e("Lihuan", "handleMessage:chan " + query.getChannelBean().toString() );
                                                Log.e("Lihuan", "handleMessage:websize " + _recordBeanList.size());
                                                // Rows are listed only for sources 2 and 3. Message
                                                // 346 adds them and refreshes the list on the handler thread.
                                                if(_recordBeanList.size() >0 && (query.getSource() == 3 || query.getSource() ==2)){
                                                    for(RecordBean recordBean : _recordBeanList){
                                                        String name = DataCenter.instance()
                                                                .getNameByChanneliddev(query.getDevip(), activity, query.getChannelBean().getTitle());
                                                        recordBean.setShowName(name);
                                                        recordBean.setPlaybackid(idpl);
                                                        recordBean.setdevId(query.getDeviceConnect().getDevid());
                                                        String cameraid = query.getCameraid();
                                                        String[] ss;
                                                        if (cameraid == null) {
                                                            ss = null;
                                                        } else {
                                                            ss = cameraid.split("[$]");
                                                        }
                                                        if (ss != null && ss.length == 2) {
                                                            // The camera id's second part is one-based here:
                                                            // cameraid "x$3" gives channelNo 2.
                                                            int chn =  (Integer.parseInt(ss[1]) - 1);
                                                            recordBean.setchannelNo(chn);
                                                        }
                                                        Log.e("Lihuan", "handleMessage:recordbean " + recordBean.toString());
                                                    }
                                                    _hander.obtainMessage(346, _recordBeanList).sendToTarget();
                                                }




                                            }

                                        }



                                    }
                                }.start();
                            }
                        } else {
                            // Shown when the query is null or has no channel, so no search runs.
                            Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.query_video_error), Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                // Progress reports are passed to the adapter, which finds the matching row from
                // the FileDownLoadBean.
                case 29:// 播放行为列表下载进度
                    FileDownLoadBean fileDownLoadBean = (FileDownLoadBean) msg.obj;
                    _listAdapterVideo.updateDownloadProgressByFileDownLoadBean(fileDownLoadBean);
                    break;
                case 32:// 播放行为列表下载完成
                    FileDownLoadBean fileDownLoadBean2 = (FileDownLoadBean) msg.obj;
                    _listAdapterVideo.updateDownloadStateByFileDownLoadBean(fileDownLoadBean2);
                    break;
                case 24:// 列表项操作
                    RecordBean recordBean2 = (RecordBean) msg.obj;
                    // arg1 selects the action; the record to act on comes in msg.obj and not from
                    // _recordBean.
                    int _postion = msg.arg2;
                    int what = msg.arg1;
                    switch (what) {
                        case 1:// 回放
                            Intent intent = new Intent(activity, PlayBackActivity.class);
                            intent.putExtra("queryResultBean", JsonUtils.getJsonFromObject(recordBean2));
                            intent.putExtra("queryResultBeanType", source);
                            // Each source maps to a progressType: 1 gives 3, and 2 or 3 give 1;
                            // any other source adds no progressType extra.
                            if(source == 1){
                                intent.putExtra("progressType", 3);
                            }else if(source == 2 || source ==3){
                                intent.putExtra("progressType", 1);
                            }

                            startActivity(intent);
                            break;
                        case 2:// 下载到本地，用于查看
                            // Queues the record with the download service, whose progress comes
                            // back through messages 29 and 32.
                            FileDownloadService.addDownFile(recordBean2);
                            break;
                        case 3:// 删除本地录像
                            // For local records the show name holds the file path; the file is
                            // deleted only if that path is a regular file.
                            File file = new File(recordBean2.getShowName());
                            if (file.isFile()) {
                                file.delete();
                            }
                            // Message 27 runs the query again so the list stops showing the
                            // deleted file.
                            APP.SendMessage(R.layout.activity_video_query, 27, null);
                    }
                    break;
                case 30://删除本地录像或下载录像
                    // The action depends on source: local records are deleted and queried again,
                    // while network records are queued for download.
                    if(source == 1){
                        File file = new File(_recordBean.getShowName());
                        if (file.isFile()) {
                            file.delete();
                            _listAdapterVideo.notifyDataSetChanged();
                        }
                        APP.SendMessage(R.layout.activity_video_query, 27, null);
                    }else if (source == 3 || source ==2){
                        // _recordBean is the row stored by the last item click.
                        FileDownloadService.addDownFile(_recordBean);
                    }





                    break;
                case 31:// 播放
                    // Plays the record from the last item click, with the same progressType
                    // mapping as action 1 of message 24.
                    Intent intent = new Intent(activity, PlayBackActivity.class);
                    intent.putExtra("queryResultBean", JsonUtils.getJsonFromObject(_recordBean));
                    intent.putExtra("queryResultBeanType", source);
                    if(source == 1){
                        Log.e("Lihuan", "handleMessage:query " +source );
                        intent.putExtra("progressType", 3);
                    }else if(source == 2 || source ==3){
                        Log.e("Lihuan", "handleMessage:query " +source );
                        intent.putExtra("progressType", 1);
                    }
                    startActivity(intent);
                    break;
                case 27:// 查询
                    // Outside platform mode the query is re-sent as message 23 using devQuery, the
                    // last device-mode query.
                    if (G.ISPLAT != 1) {
                        APP.SendMessage(R.layout.activity_video_query, 23, devQuery);
                        break;
                    }
                    VideoQueryActivity.this.findViewById(R.id.queryButton)
                            .setVisibility(View.VISIBLE);
                    // Platform mode always reuses the query stored in RuntimeDataCenter and runs
                    // it again in the background.
                    queryBean = RuntimeDataCenter.instance().getQueryBean();
                    if (queryBean != null) {
                        source = queryBean.getSource();
                        _listAdapterVideo.setSource(queryBean.getSource());
                        _operationPlayBackPopupWindow.setSource(queryBean.getSource());
                        _listAdapterVideo.clearThisInfo();
                        _listAdapterVideo.notifyDataSetChanged();
                        myAsyncTask myTask = new myAsyncTask();
                        myTask.execute(queryBean);
                    }
                    break;
                case 34://查询结果返回
                    // Rebuilds the list from the stored query and rows without querying again;
                    // nothing happens when no query is stored.
                    QueryBean queryBean2 = RuntimeDataCenter.instance().getQueryBean();
                    if (queryBean2 != null) {
                        source = queryBean2.getSource();
                        _listAdapterVideo.setSource(queryBean2.getSource());
                        _listAdapterVideo.clearThisInfo();
                        _listAdapterVideo.notifyDataSetChanged();
                        _operationPlayBackPopupWindow.setSource(queryBean2.getSource());
                        // Replaces the field with the stored list, which onPostExecute saved after
                        // the last successful query.
                        _recordBeanList = RuntimeDataCenter.instance().getRecordBeanList();
                        if (_recordBeanList != null && _recordBeanList.size()>0) {
                            for (RecordBean data : _recordBeanList) {
                                _listAdapterVideo.addItmeData(data);
                            }
                            _listAdapterVideo.notifyDataSetChanged();
                        }

                    }
                    break;
                case 35://下载失败
                    // arg1 carries the failure code; 535 has its own message and any other code
                    // shows the general download error.
                    id = msg.arg1;
                    switch (id) {
                        case 535:
                            showToastText(R.string.video_error_535);
                            break;
                        default:
                            showToastText(R.string.down_file_error);
                            break;
                    }
                    break;
                case 17:
                    // A new dialog is made for each query, and the query button is hidden until
                    // message 18 restores it.
                    mydialog = new VFMDialogActivity(VideoQueryActivity.this, R.style.dialog);
                    mydialog.showDialog(R.string.videoQuery);
                    findViewById(R.id.queryButton).setVisibility(View.GONE);
                    break;
                case 18:
                    // Closes the dialog created by the latest message 17 and shows the query
                    // button again.
                    mydialog.dismissDialog();
                    findViewById(R.id.queryButton).setVisibility(View.VISIBLE);
                    break;
                case 346:
                    // msg.obj must be a List of RecordBean; its rows are added after the existing
                    // ones, so senders clear the adapter first.
                    for (RecordBean record : (List<RecordBean>) msg.obj) {
                        _listAdapterVideo.addItmeData(record);
                    }
                    _listAdapterVideo.notifyDataSetChanged();
                    break;


            }
        }

    }

    /**
     * Returns 0 when records were fetched and -1 otherwise. The rows are fetched in the background
     * and listed through message 346 by onPostExecute.
     */
    class myAsyncTask extends AsyncTask<QueryBean, Integer, Integer> {

        @Override
        protected Integer doInBackground(QueryBean... params) {
            // Message 17 shows the wait dialog; onPostExecute ends it with message 18, whatever
            // the result.
            APP.SendMessage(R.layout.activity_video_query, 17, 0);
            int res = -1;
            boolean boo = (params != null) & (params.length > 0);
            if (boo) {
                QueryBean query = params[0];
                Log.e("Lihuan", "doInBackground: " + query.toString());


                // Stores the query so that messages 27 and 34 can reuse it later.
                RuntimeDataCenter.instance().setQueryBean(query);
                // Empties the shared list so earlier rows are not added again.
                if (_recordBeanList != null && _recordBeanList.size() > 0) {
                    _recordBeanList.clear();
                }
                Log.e("Lihuan", "doInBackground: queryBean.getSource()-->" +query.toString());
                if ((query.getSource())==1) {
                    LocalVideoQueryServer localVideoQueryServer = new LocalVideoQueryServer();
                    // A local query replaces the list object; a network query fills the existing
                    // list in place.
                    _recordBeanList = localVideoQueryServer.QueryRecodeFile(query);
                    Log.e("Lihuan", "doInBackground:size " +_recordBeanList.size() );
                    res = 0;

                } else {

                    // NetSdk returns 0 on success, and that 0 is kept as the task result.
                    res = NetSdk.getInstance().queryRecord(_recordBeanList, query.getBegintime(),
                            query.getEndtime(), query.getCameraid(), query.getSource(),
                            query.getType(), query.getCardinfo());
                    Log.e("Lihuan", "doInBackground: query"+query.toString());
                    Log.e("Lihuan", "doInBackground:res "+res );

                }





                // Any result other than 0 ends the task with -1, so onPostExecute shows the query
                // error.
                if (res == 0) {
                    Log.e("Lihuan", "doInBackground:recordlistres " +_recordBeanList.size() );
                    Log.e("Lihuan", "doInBackground:source " +query.getSource() );
                    if (_recordBeanList.size() > 0 && ((query.getSource()==3) || (query.getSource()) == 2)) {
                        for (RecordBean record : _recordBeanList) {
                            String name = DataCenter.instance()
                                    .getNameByChannelid(query.getChannelBean() == null ? "" : query.getChannelBean().getId());

                            record.setShowName(name);
                            Log.e("Lihuan", "doInBackground:record " +record.toString() );
                            record.setdevId(query.getDeviceBean().getId());
                            String cameraid = query.getCameraid();
                            String[] ss;
                            if (cameraid == null) {
                                ss = null;
                            } else {
                                ss = cameraid.split("[$]");
                            }
                            if (ss != null && ss.length == 2) {
                                // Here the second part is used as it stands: cameraid "x$3" gives
                                // channelNo 3.
                                record.setchannelNo(Integer.parseInt(ss[1]));
                            }
                        }
                    }
                } else {
                    return -1;
                }

            }

            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Message 18 is sent before the result is checked, so the dialog closes even when the
            // query fails.
            APP.SendMessage(R.layout.activity_video_query, 18, 0);
            Log.e("Lihuan", "onPostExecute: luxiangchaxun" +result );
            if (result == 0) {
                // message 346 adds the rows (sources 1 to 3 all list them) and refreshes the list on the UI thread
                _hander.obtainMessage(346, _recordBeanList).sendToTarget();
                // Stores the rows for message 34, so onResume can rebuild the list later.
                RuntimeDataCenter.instance().setRecordBeanList(_recordBeanList);
                Log.e("Lihuan", "onPostExecute: zoumeisize"+_recordBeanList.size() );
            } else {
                Toast.makeText(activity, VFMAndroidUtils.getStringById(activity, R.string.query_video_error), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }

    }
    /**
     * Registered in onStart; the previous one is unregistered there before a new one is made, and
     * the last one in onDestroy.
     */
    MyReceiver receiver;
}
