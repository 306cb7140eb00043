/*
 * Full-screen, swipeable gallery of image URLs taken from the launching intent, with zoomable
 * PhotoView pages, a FlowIndicator showing the current page, and a button that saves the current
 * image to the public Pictures folder under Baobao. All wiring happens in onCreate; the
 * BaseActivity init hooks are left empty. The page listener updates currentPosition and the save
 * button reads it. Saving runs ImageFileLoader on a background executor: Glide supplies the image
 * file, onFileReady copies it under a timestamp name, and a message to messageHandler shows the
 * success toast on the activity's thread.
 */
package com.alnedor.android.baobao.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnedor.android.baobao.R;
import com.alnedor.android.baobao.base.BaseActivity;
import com.alnedor.android.baobao.util.ImageLoader;
import com.alnedor.android.baobao.view.FlowIndicator;
import com.alnedor.android.baobao.view.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图模式查看图片
 */
public class ScanBigPictureActivity extends BaseActivity {
    /**
     * onSaveInstanceState stores the pager index under this key; on recreation onCreate reads it
     * back and it overrides the position from the intent.
     */
    private static final String positionKey = "STATE_POSITION"; //用于配置屏幕旋转等变形
    private HackyViewPager viewPager;
    /**
     * Index of the page on screen; the page listener keeps it current and the save button uses it
     * to choose which URL to save.
     */
    private int currentPosition;
    private String[] imageUrls;
    private ImageLoader imageLoader;
    private FlowIndicator flowIndicator;
    private TextView saveButton;
    private TextView backTextView;
    Context activityContext = this;

    /**
     * Posted to from the executor thread after a file copy, because the toast has to be shown from
     * the thread that created the handler.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Drops any other queued save notices, so saves that finish close together can produce
            // a single toast.
            messageHandler.removeMessages(0);
            Toast.makeText(getApplicationContext(), "保存成功,保存在Baobao文件夹下", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_big_picture);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        flowIndicator = (FlowIndicator) findViewById(R.id.myView);
        saveButton = (TextView) findViewById(R.id.save_native);
        backTextView = (TextView) findViewById(R.id.back_tv);

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Bundle bundle = getIntent().getExtras();
        assert bundle != null;
        imageLoader = new ImageLoader(this);//通过工具类来加载网络图片数据
        // The URL array and the start index arrive under these two intent keys. The array must be
        // present, since both the adapter and the indicator read its length.
        imageUrls = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");//获取显示图片的地址
        int pagerPosition = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);//获取点击图片的位置

        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(positionKey);
        }

        viewPager.setAdapter(new ImagePagerAdapter(imageUrls));
        viewPager.setCurrentItem(pagerPosition);
        currentPosition = pagerPosition;
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                if (imageUrls != null && imageUrls.length > 0) {
                    // Maps the page index into the URL range. Because the adapter count equals the
                    // array length, an index is already in range; for example page 2 of 5 stays 2.
                    int newI = i % imageUrls.length;
                    flowIndicator.setSeletion(newI);
                } else if (flowIndicator != null) {
                    flowIndicator.setSeletion(i);
                }
                currentPosition = i;
            }
        });
        // The indicator gets one position per URL and starts at the same page as the pager.
        flowIndicator.setCount(imageUrls.length);
        flowIndicator.setSeletion(pagerPosition);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveImage(imageUrls[currentPosition]);
            }
        });

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initEvent() {

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the pager's own current item, which the page listener also mirrors into
        // currentPosition.
        outState.putInt(positionKey, viewPager.getCurrentItem());
    }

    /**
     * 图片加载适配器
     */
    private class ImagePagerAdapter extends PagerAdapter {

        private String[] imageUrls;
        private LayoutInflater inflater;

        public ImagePagerAdapter(String[] imageUrls) {
            this.imageUrls = imageUrls;
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            return loadItemView(view, position);
        }

        /**
         * Inflates the page layout without attaching it, starts loading the URL into the PhotoView
         * with a placeholder, then adds the layout to the pager and returns it as the page key.
         */
        public View loadItemView(final ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            imageLoader.loadImageAllCache(imageView, imageUrls[position], R.mipmap.loding_productlist);
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * 保存图片入口
     */
    private void saveImage(String url) {
        // Glide's blocking download must stay off the main thread, so the whole save runs on an
        // executor.
        runInBackground(new ImageFileLoader(this, url, new ImageSaveCallback() {

            /**
             * 保存已缓存的图片文件
             */
            @Override
            public void onFileReady(File file) {
                try {
                    String targetPath = null;
                    // Writing happens only when external storage is mounted; otherwise targetPath
                    // stays null and the no-SD-card branch below is taken.
                    if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                        File sdcardDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
                        targetPath = sdcardDir.getAbsoluteFile().toString();
                    } else {
                        Toast.makeText(getApplicationContext(), "未检测到SDcard", Toast.LENGTH_SHORT);
                    }

                    if (null != targetPath && targetPath.length() > 0) {
                        targetPath = targetPath + "/Baobao";
                        // The file name is the current epoch time in milliseconds plus .jpg, so
                        // successive saves get distinct names. The Baobao directory is created
                        // when needed.
                        File targetFile = new File(targetPath, System.currentTimeMillis() + ".jpg");
                        if (!targetFile.exists()) targetFile.getParentFile().mkdirs();

                        InputStream is = new FileInputStream(file);
                        OutputStream os = new FileOutputStream(targetFile);
                        // Copies the cached file to the target in 1000-byte chunks until read
                        // returns -1, then flushes and closes both streams before the success
                        // message is posted.
                        byte[] byt = new byte[1000];
                        int len;
                        int loadedSum = 0;
                        while ((len = is.read(byt)) != -1) {
                            loadedSum = loadedSum + len;
                            os.write(byt, 0, len);
                        }
                        os.flush();
                        os.close();
                        is.close();
                        // This runs on the executor thread, so the success toast is handed to
                        // messageHandler.
                        messageHandler.sendEmptyMessageDelayed(0, 0);
                    } else {
                        Toast.makeText(getApplicationContext(), "未检测到SDcard", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onBitmapReady(Bitmap bitmap) {

            }
        }));

    }

    /**
     * Each call creates a new single-thread executor and submits one task to it.
     */
    public void runInBackground(final Runnable runnable) {
        ExecutorService executor = null;
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(); // 这里可以换其他类型的线程池
        }
        executor.submit(runnable);
    }

    /**
     * Gets the image as a local file through Glide and reports the outcome to its callback on the
     * executor thread.
     */
    class ImageFileLoader implements Runnable {
        private String url;

        private ImageSaveCallback callback;

        public ImageFileLoader(ScanBigPictureActivity activity, String rUrl, ImageSaveCallback rCallback) {
            url = rUrl;
            callback = rCallback;
        }

        @Override
        public void run() {
            File bitmapFile = null;
            try {
                // Integer.MIN_VALUE for both dimensions is Glide's original-size value, and get()
                // blocks until the file is available or the request fails.
                bitmapFile = Glide.with(activityContext)
                        .load(url)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Running in finally means exactly one callback fires: onFileReady with the file,
                // or onLoadFailed when the download threw or produced no file.
                if (null != bitmapFile) {
                    callback.onFileReady(bitmapFile);
                } else {
                    callback.onLoadFailed();
                }
            }
        }
    }

    /**
     * ImageFileLoader reports only through onFileReady or onLoadFailed.
     */
    public interface ImageSaveCallback {
        void onLoadFailed();

        void onBitmapReady(Bitmap bitmap);

        void onFileReady(File file);
    }

}
