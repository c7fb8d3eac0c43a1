/*
 * Pager screen showing up to three images passed in as a URL list extra. onCreate shows a
 * non-cancelable progress dialog and inflates one page view per image, and onStart attaches the
 * adapter. The first page to be built dismisses the dialog. A type extra of 12 or 13 loads each
 * URL through Picasso, while any other type shows the error drawable.
 */
package com.garmevan.setting.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garmevan.common.activity.BaseActivity;
import com.garmevan.common.service.VFMService;
import com.garmevan.login.activity.LoginActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import vfm.views.R;

public class ImageActivity extends BaseActivity {
    private ArrayList<String> urlList;
    /**
     * Page cap: the number of pages is min(count, urlList.size()), so 5 URLs give 3 pages and 2
     * URLs give 2.
     */
    private int count = 3;//查看几张图 0 ~ 2
    private ArrayList<View> list;
    private MyViewPagerAdapter adapter;
    private ViewPager viewPager;
    private ProgressDialog progress;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        new VFMService();
        progress = new ProgressDialog(ImageActivity.this);
        progress.setMessage("图片加载....");
        progress.setIndeterminate(true); // 设置进度条是否为不明确
        progress.setCancelable(false); // 设置进度条是否可以按退回键取消
        progress.show();
        urlList = (ArrayList<String>) getIntent().getSerializableExtra("urlList");
        type = getIntent().getIntExtra("type", 0);
        // Requires a non-null, non-empty urlList, because get(0) throws on an empty list.
        Log.e("yuyuntao", urlList.get(0));
        viewPager = (ViewPager) findViewById(R.id.vp);
        initImageViewItem(Math.min(count, urlList.size()));
        // The adapter is only built here. It is attached in onStart, which runs after onCreate and
        // again each time the activity returns to the foreground.
        adapter = new MyViewPagerAdapter(list);

    }


    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        switch (netMobile) {
            case ConnectivityManager.TYPE_WIFI:
                break;
            case ConnectivityManager.TYPE_MOBILE:
                break;
            // Only -1 acts, opening LoginActivity as a new task with serverDrops set to "Y".
            case -1:
                Intent intent = new Intent(getBaseContext() , LoginActivity.class);
                intent.putExtra("serverDrops","Y");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(intent);
                break;
        }
    }

    private void initImageViewItem(int count) {
        list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = getLayoutInflater().inflate(R.layout.image_item, null);
            list.add(view);
        }
    }

    @Override
    protected void onStart() {
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Because getItemPosition returns POSITION_NONE, this call makes the pager discard and
        // re-create every page.
        adapter.notifyDataSetChanged();
        super.onStart();
    }

    //ViewPager适配器
    public class MyViewPagerAdapter extends PagerAdapter {
        private final ArrayList<View> list;

        public MyViewPagerAdapter(ArrayList<View> list) {
            this.list = list;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each position owns one fixed view from the list, so removing it here lets
            // instantiateItem add the same view back later.
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView tv = (ImageView) list.get(position).findViewById(R.id.iv_image);
            //类型为12/13时从网络加载图片
            if (type == 12 || type == 13) {
                Picasso.with(ImageActivity.this).load(urlList.get(position)).error(R.drawable.image_error).into(tv);
            } else {
                Picasso.with(ImageActivity.this).load(R.drawable.image_error).error(R.drawable.image_error).into(tv);
            }
            // The dialog is dismissed as soon as any page is created, without waiting for
            // Picasso's load to finish.
            progress.dismiss();
            container.addView(list.get(position), 0);
            return list.get(position);
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        @Override
        public int getItemPosition(Object object) {

            return POSITION_NONE;
        }
    }

}
