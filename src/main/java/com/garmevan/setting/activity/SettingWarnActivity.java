/*
 * Hosts a two-page alarm settings screen: a TabLayout bound to a ViewPager whose pages are a
 * MainFragment and a JgSecFragment, plus a back button that finishes the activity. onCreate must
 * run init, then initTablayout, then build the adapter, because each step reads fields the step
 * before it set. The incoming intent is copied into one Bundle shared by both fragments, with keys
 * chosen by G.ISPLAT. When the network callback reports a drop, the login screen is started.
 */
package com.garmevan.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;

import com.garmevan.common.G;
import com.garmevan.common.service.VFMService;
import com.garmevan.common.util.Direction;
import com.garmevan.dbUtils.DeviceConnect;
import com.garmevan.login.activity.LoginActivity;
import com.garmevan.login.checkNet.NetBroadcastReceiver;
import com.garmevan.setting.adapter.SettingWarnPagerAdapter;
import com.garmevan.setting.fragment.JgSecFragment;
import com.garmevan.setting.fragment.MainFragment;
import com.platform.protocol.monitor.response.cms.ChannelBean;
import com.platform.protocol.monitor.response.cms.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import vfm.views.R;

public class SettingWarnActivity extends FragmentActivity implements NetBroadcastReceiver.NetEvevt {
    /**
     * Created once when the class loads and shared by every instance of this activity.
     */
    static VFMService service = new VFMService();
    private TabLayout tablayout;
    private ViewPager viewpager;
    private MainFragment mainFragment;
    private JgSecFragment jgSecFragment;

    private List<Fragment> list_fragment; //存储Fragment页面
    private List<String> list_title; //存储Title标题

    private PagerAdapter adapter;
    private DeviceConnect deviceConnect;
    private DeviceBean device;
    private ArrayAdapter channelsAdapter;
    private List<ChannelBean> channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_warn);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingWarnActivity.this.finish();
            }
        });
        // Resets the shared static Direction.isFirst to 0 each time this screen is created, before
        // the fragments exist.
        Direction.isFirst=0;
        // Must follow setContentView, since init looks up the tab and pager views, and must come
        // before initTablayout, which adds the fragments init creates; in the other order null
        // entries would go into the page list.
        init();
        initTablayout();
        //初始化适配器
        adapter = new SettingWarnPagerAdapter(getSupportFragmentManager(), list_fragment, list_title);
        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager); //将TabLayout和ViewPager关联起来
        // The platform branch passes the channel as "chanStart", the device branch as "channelnum"
        // (the fragments take the device channel from the "CHN" preferences).
        if(G.ISPLAT==1){
            Intent intent=getIntent();
            device= (DeviceBean) intent.getSerializableExtra("bean3");
            Bundle bundle=new Bundle();
            bundle.putSerializable("devicebean1",device);
            // If the intent has no "channum" extra the default 10 is used, so chanStart becomes
            // 10.
            int channelnum=intent.getIntExtra("channum",10);
            bundle.putInt("chanStart",channelnum);
            // The same Bundle instance is given to both fragments, so they read identical
            // arguments.
            mainFragment.setArguments(bundle);
            jgSecFragment.setArguments(bundle);
        }else{
            Intent intent=getIntent();
            int channelnum=intent.getIntExtra("channum",10);
            Log.e("SettingWarn", "onCreate:chnnum "+channelnum );
            // Null if the starting intent carried no "beanconnect" extra; it is passed on
            // unchanged.
            deviceConnect= (DeviceConnect) intent.getSerializableExtra("beanconnect");
            Bundle bundle=new Bundle();
            bundle.putSerializable("beanconnect",deviceConnect);
            bundle.putInt("channelnum",channelnum);
            Log.e("SettingWarn", "onCreate: channumbundle"+channelnum );
            mainFragment.setArguments(bundle);
            jgSecFragment.setArguments(bundle);
        }
    }

    //创建Tablayout
    private void initTablayout() {
        //数据
        list_fragment = new ArrayList<>();
        // Index order matters: position 0 pairs mainFragment with the FirstCode title and position
        // 1 pairs jgSecFragment with SecCode, so both lists must change together.
        list_fragment.add(mainFragment);
        list_fragment.add(jgSecFragment);

        list_title = new ArrayList<>();
        list_title.add(getResources().getString(R.string.FirstCode));
        list_title.add(getResources().getString(R.string.SecCode));
        //设置TabLayout模式
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addTab(tablayout.newTab().setText(list_title.get(0)));
        tablayout.addTab(tablayout.newTab().setText(list_title.get(1)));
    }


    private void init() {
        tablayout = (TabLayout) findViewById(R.id.sw_tablelayout);
        viewpager = (ViewPager) findViewById(R.id.sw_viewpager);

        mainFragment = new MainFragment();
        jgSecFragment = new JgSecFragment();
    }
    @Override
    public void onNetChange(int netMobile) {
        // 网络断开时回到登录页
        if (netMobile == -1) {
            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
            intent.putExtra("serverDrops", "Y");
            // Needed because the start goes through the application context rather than an
            // activity; this activity itself is not finished here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
        }
    }
}
